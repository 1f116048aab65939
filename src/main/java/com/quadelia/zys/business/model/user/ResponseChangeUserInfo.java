/*
 * Response to a user info change, made of the inherited ResponseResult fields plus a message
 * string.
 */
package com.quadelia.zys.business.model.user;

import com.quadelia.zys.business.model.ResponseResult;

public class ResponseChangeUserInfo extends ResponseResult {

    public String message;
}
