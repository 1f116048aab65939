// Stand-in for the QQ sign-in SDK: it never signs in by itself. login() reaches no QQ app and only
// remembers the listener. As with the real SDK the reply comes back through the Activity's
// onActivityResult, which hands it to onActivityResultData (the request code is not checked):
// with RESULT_OK the reply Intent carries the String extra "key_response" (KEY_RESPONSE), a JSON
// object with access_token, expires_in (seconds) and openid, and for UserInfo.getUserInfo also
// nickname, gender and figureurl_qq_2. RESULT_CANCELED or no reply: onCancel; a reply that is not
// such JSON: onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final String KEY_RESPONSE = "key_response";

    private static IUiListener loginListener;
    private static String lastResponse;

    private final QQToken qqToken = new QQToken();
    private String accessToken;
    private String openId;
    private long expiresAt;

    /**
     * appId and context are ignored; the QQ SDK binds the instance to that app id.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }

    /**
     * scope is ignored and no login screen opens; the QQ SDK starts QQ or a web login here.
     */
    public void login(Activity activity, String scope, IUiListener listener) {
        loginListener = listener;
    }

    public void setAccessToken(String token, String expiresIn) {
        accessToken = token;
        try {
            expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        } catch (NumberFormatException e) {
            expiresAt = 0;
        }
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    public void logout(Context context) {
        accessToken = null;
        openId = null;
        expiresAt = 0;
        lastResponse = null;
    }

    /**
     * The last login reply as JSON text, or null; UserInfo reads the user's profile from it.
     */
    public static String getLastResponse() {
        return lastResponse;
    }

    /**
     * Reports the reply to the listener (the one given to login when it is null). Returns false
     * only when there is no listener to report to.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
                                               IUiListener listener) {
        if (listener == null)
            listener = loginListener;
        if (listener == null)
            return false;
        String json = data != null ? data.getStringExtra(KEY_RESPONSE) : null;
        if (resultCode != Activity.RESULT_OK || json == null) {
            listener.onCancel();
            return true;
        }
        JSONObject response;
        try {
            response = new JSONObject(json);
            response.getString("access_token");
            response.getString("expires_in");
            response.getString("openid");
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "bad login reply", json));
            return true;
        }
        lastResponse = json;
        listener.onComplete(response);
        return true;
    }
}
