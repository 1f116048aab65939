/*
 * Signs the user in through QQ or WeChat, then registers that identity with the app's own login
 * API. Each provider's profile (open id, gender, nickname, avatar URL) goes into login. login
 * posts a RequestLogin; on success it stores the returned user info in UserCache, and on failure
 * it clears that cache. The QQ SDK reports back through this class's IUiListener methods, and
 * onActivityResult hands activity results on to the QQ helper, while WeChat reports through an
 * inline listener. The view shows loading before the request and dismisses it in both outcomes.
 */
package com.quadelia.zys.view.presenter;

import android.app.Activity;
import android.content.Intent;

import com.quadelia.zys.business.FilterCallback;
import com.quadelia.zys.business.RequestError;
import com.quadelia.zys.business.model.user.RequestLogin;
import com.quadelia.zys.business.model.user.ResponseUserInfo;
import com.quadelia.zys.business.service.UserService;
import com.quadelia.zys.cache.UserCache;
import com.quadelia.zys.support.qq.QQLogin;
import com.quadelia.zys.support.weixin.WXUserInfo;
import com.quadelia.zys.support.weixin.WXWrapper;
import com.quadelia.zys.view.ILoginView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import junit.framework.Assert;

import org.json.JSONObject;

import retrofit.client.Response;

public class LoginPresenter implements IUiListener {
    private UserService userService;
    private QQLogin qqLogin;
    private WXWrapper wxWrapper;
    private ILoginView loginView;

    public LoginPresenter(ILoginView loginView) {
        this.loginView = loginView;
        this.userService = new UserService();
    }

    public void loginWithQQ(final Activity activity) {
        // The QQ and WeChat helpers are created lazily and reused afterwards, so each is
        // constructed with the activity of its first call only.
        if (qqLogin == null) {
            qqLogin = new QQLogin(activity);
        }
        qqLogin.login(activity, this);
    }

    public void loginWithWeiXin(final Activity activity) {
        if (wxWrapper == null) {
            wxWrapper = new WXWrapper(activity);
        }
        wxWrapper.login(new WXWrapper.OnLoginListener() {
            @Override
            public void onLoginSuccess(WXUserInfo userInfo) {
                // loginType 1 marks WeChat; the numeric sex becomes a string that login maps
                // below.
                login(userInfo.openid, String.valueOf(userInfo.sex), 1, userInfo.nickname, userInfo.headimgurl);
            }

            @Override
            public void onLoginFailure() {
                loginView.onFailure();
            }
        });
    }

    private void login(String openId, String gender, int loginType, String nickName, String thumbnail) {
        loginView.showLoading();
        RequestLogin requestLogin = new RequestLogin();
        requestLogin.loginid = openId;
        // Gender "1" or the literal character in this test maps to sex 0; any other value, such as
        // "2" or an empty string, maps to 1.
        if (gender.equals("男") || gender.equals("1") )
            requestLogin.sex = 0;
        else
            requestLogin.sex = 1;
        requestLogin.headimg = thumbnail;
        requestLogin.logintype = loginType;
        requestLogin.nickname = nickName;

        userService.api().login(requestLogin, new FilterCallback<ResponseUserInfo>() {
            @Override
            public void onSuccess(ResponseUserInfo responseUserInfo, Response response) {
                UserCache.instance().setUserInfo(responseUserInfo);
                loginView.onSuccess();
                loginView.dismissLoading();
            }

            @Override
            public void onFailure(ResponseUserInfo responseUserInfo, RequestError error) {
                UserCache.instance().clear();
                loginView.onFailure();
                loginView.dismissLoading();
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        qqLogin.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onComplete(Object response) {
        // QQ delivers its profile as a JSONObject; a missing key makes getString throw, the trace
        // is printed and no login request or view callback follows.
        Assert.assertTrue(response instanceof JSONObject);
        JSONObject jsonObject = (JSONObject)response;
        try {
            String thumbnail = jsonObject.getString("figureurl_qq_2");
            String nickName = jsonObject.getString("nickname");
            String gender = jsonObject.getString("gender");
            // loginType 2 marks QQ; the open id comes from the QQ helper rather than from the
            // profile JSON.
            login(qqLogin.getOpenId(), gender, 2, nickName, thumbnail);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onError(UiError uiError) {
        loginView.onFailure();
    }

    @Override
    public void onCancel() {
        loginView.onFailure();
    }
}
