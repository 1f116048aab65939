/*
 * Profile reply of the WeChat user-info request, parsed field by field.
 */
package com.quadelia.zys.support.weixin;

public class WXUserInfo {

    public String openid;
    public String nickname;
    public int sex;
    public String language;
    public String province;
    public String city;
    public String country;
    public String headimgurl;

}
