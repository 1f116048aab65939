// Stand-in for the QQ sign-in SDK: the session handle that Tencent.getQQToken() hands to UserInfo.
// The session itself is kept by Tencent.
package com.tencent.connect.auth;

/**
 * Empty here, while the QQ SDK's QQToken holds the app id, access token and openid.
 */
public class QQToken {
}
