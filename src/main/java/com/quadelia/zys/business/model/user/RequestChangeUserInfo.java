/*
 * Request body for the change-user-info call, with infotype holding one of the two constants
 * declared here next to the nickname and headimg values.
 */
package com.quadelia.zys.business.model.user;

import com.quadelia.zys.business.model.RequestBase;

public class RequestChangeUserInfo extends RequestBase {

    public static final int INFO_TYPE_NAME = 1;
    public static final int INFO_TYPE_HEAD = 2;

    public int infotype;

    public String nickname;

    public String headimg;
}
