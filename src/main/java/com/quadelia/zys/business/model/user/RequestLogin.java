package com.quadelia.zys.business.model.user;

/**
 * Login request body; unlike the other requests it does not extend RequestBase, so Gson writes
 * only the five fields declared here.
 */
public class RequestLogin {

    public int logintype;

    public String loginid;

    public String nickname;

    public String headimg;

    public int sex;

}
