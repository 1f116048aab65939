/*
 * Drives QQ sign-in through the Tencent SDK and then fetches the user's profile. login either
 * starts the SDK login with this object as the reply listener or, while a session is still valid,
 * goes straight to the profile request. The hosting activity must forward its results through
 * onActivityResult so the login reply reaches onComplete. onComplete stores the token, expiry and
 * openId, and getUserInfo hands them to the SDK before asking for the profile, whose reply goes to
 * the listener given to login.
 */
package com.quadelia.zys.support.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import junit.framework.Assert;

import org.json.JSONObject;

public class QQLogin implements IUiListener {

    public static final String SCOPE = "get_simple_userinfo";

    private IUiListener listener;
    private Context context;
    private Tencent tencent;

    private String openId;
    private String token;
    private String expires;

    public QQLogin(Context context) {
        this.context = context;
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID",
                context.getApplicationContext());
    }

    /**
     * Stores the caller's listener first, because both branches end in getUserInfo, which reports
     * to it.
     */
    public void login(Activity activity, IUiListener listener) {
        this.listener = listener;
        if (!tencent.isSessionValid()) {
            tencent.login(activity, SCOPE, this);
        } else {
            getUserInfo();
        }
    }

    private void getUserInfo() {
        if (tencent != null) {
            // A fresh instance has no login reply of its own: it keeps the SDK's stored session.
            if (token != null) {
                tencent.setAccessToken(token, expires);
                tencent.setOpenId(openId);
            }
            // Reads the openId back from the SDK so getOpenId also has a value on the
            // stored-session path.
            openId = tencent.getOpenId();
            if (tencent.isSessionValid()) {
                // Nothing is requested when the session is invalid, so the listener then receives
                // no call.
                UserInfo userInfo = new UserInfo(context, tencent.getQQToken());
                userInfo.getUserInfo(listener);
            }
        }
    }

    public void logout() {
        tencent.logout(context);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }

    @Override
    public void onComplete(Object response) {
        Assert.assertTrue(response instanceof JSONObject);
        JSONObject jsonObject = (JSONObject) response;
        try {
            token = jsonObject.getString("access_token");
            expires = jsonObject.getString("expires_in");
            openId = jsonObject.getString("openid");
            getUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }

    public String getOpenId() {
        return openId;
    }
}
