/*
 * Reply of the WeChat OAuth token request; fields match its JSON keys.
 */
package com.quadelia.zys.support.weixin;

public class WXAuthInfo {

    public String access_token;
    public int expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;

}
