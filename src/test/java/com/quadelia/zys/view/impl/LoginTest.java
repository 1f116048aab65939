package com.quadelia.zys.view.impl;

import static com.quadelia.zys.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.quadelia.zys.R;
import com.quadelia.zys.TestSupport;
import com.quadelia.zys.business.model.user.RequestUserCenter;
import com.quadelia.zys.business.model.user.ResponseUserInfo;
import com.quadelia.zys.business.service.UserService;
import com.quadelia.zys.cache.UserCache;
import com.quadelia.zys.support.weixin.WXUserInfo;
import com.quadelia.zys.support.weixin.WXWrapper;
import com.quadelia.zys.wxapi.WXEntryActivity;
import com.tencent.tauth.Tencent;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 10, signing in: LoginActivity, LoginPresenter, QQLogin, WXWrapper and WXEntryActivity against
 * the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public final TestRule server = TestSupport.server();

    private LoginActivity activity;

    @Test
    public void qqReplySignsInAfterACancelledOne() {
        open();
        click(R.id.ll_qq_login);
        activity.onActivityResult(11101, Activity.RESULT_CANCELED, null);
        TestSupport.idle();
        assertFalse(UserCache.instance().isLogin());
        assertFalse(activity.isFinishing());

        signInWithQQ("qq-laoyi", "男");
        assertEquals("u1", UserCache.instance().getUserId());
        assertEquals("老易", UserCache.instance().getNickName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatRefusedOrUnreachableFails() throws IOException {
        // WeChat's own server isn't here: its calls go to a closed local port and fail at once.
        int closed;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closed = socket.getLocalPort();
        }
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(closed));
        try {
            open();
            click(R.id.ll_weixin_login);
            Robolectric.buildActivity(WXEntryActivity.class, wxReply(-2)).setup();
            assertEquals("登录失败", ShadowToast.getTextOfLatestToast());

            ShadowToast.reset();
            click(R.id.ll_weixin_login);
            Robolectric.buildActivity(WXEntryActivity.class, wxReply(0)).setup();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
            assertFalse(UserCache.instance().isLogin());
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    @Test
    public void maleIsSexZeroForBothProviders() {
        signInWithQQ("qq-he", "男");
        assertEquals(0, sexOnServer());
        signInWithQQ("qq-she", "女");
        assertEquals(1, sexOnServer());
        // WeChat's user info (sex 1 male, 2 female) reaches the listener the presenter gave it.
        signInWithWeChat("wx-he", 1);
        assertEquals(0, sexOnServer());
        signInWithWeChat("wx-she", 2);
        assertEquals(1, sexOnServer());
    }

    private void signInWithQQ(String openid, String gender) {
        open();
        click(R.id.ll_qq_login);
        activity.onActivityResult(11101, Activity.RESULT_OK, new Intent().putExtra(Tencent.KEY_RESPONSE,
                "{\"access_token\":\"t\",\"expires_in\":\"7776000\",\"openid\":\"" + openid
                        + "\",\"nickname\":\"QQ用户\",\"gender\":\"" + gender
                        + "\",\"figureurl_qq_2\":\"http://q.example/head.jpg\"}"));
        waitFor(() -> activity.isFinishing());
    }

    private void signInWithWeChat(String openid, int sex) {
        open();
        click(R.id.ll_weixin_login);
        WXUserInfo info = new WXUserInfo();
        info.openid = openid;
        info.nickname = "微信用户";
        info.sex = sex;
        WXWrapper.getLoginListener().onLoginSuccess(info);
        waitFor(() -> activity.isFinishing());
    }

    private void open() {
        UserCache.instance().clear();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        TestSupport.idle();
    }

    private static int sexOnServer() {
        ResponseUserInfo user = TestSupport.<ResponseUserInfo>call(
                cb -> new UserService().api().center(new RequestUserCenter(), cb));
        return user.sex;
    }

    private static Intent wxReply(int errCode) {
        return new Intent().putExtra("_wxapi_command_type", 1).putExtra("_wxapi_baseresp_errcode", errCode)
                .putExtra("_wxapi_sendauth_resp_token", "code1").putExtra("_wxapi_sendauth_resp_state", "zys_login");
    }
}
