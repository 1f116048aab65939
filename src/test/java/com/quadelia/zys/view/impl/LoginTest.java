/*
 * Signs in through QQ and WeChat on LoginActivity and checks the result in UserCache and on the
 * server. QQ's reply is fed straight into onActivityResult as a JSON response. WeChat's reply is
 * fed by starting WXEntryActivity with the extras its SDK reads. Each sign-in clears UserCache and
 * builds a new LoginActivity first, and a finishing activity marks a completed sign-in.
 * sexOnServer reads the signed-in user's profile back to check how each provider's gender was
 * mapped.
 */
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
import com.quadelia.zys.wxapi.WXEntryActivity;
import com.tencent.tauth.Tencent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 10, signing in: LoginActivity, LoginPresenter, QQLogin, WXWrapper and WXEntryActivity against
 * the server replacement and the stand-in of WeChat's open API.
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
        // Feeds a cancelled QQ result: the user stays signed out and the screen stays open.
        activity.onActivityResult(11101, Activity.RESULT_CANCELED, null);
        TestSupport.idle();
        assertFalse(UserCache.instance().isLogin());
        assertFalse(activity.isFinishing());

        // A new attempt on a fresh screen still succeeds after the cancel.
        signInWithQQ("qq-laoyi", "男");
        assertEquals("u1", UserCache.instance().getUserId());
        assertEquals("老易", UserCache.instance().getNickName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatReplySignsInThroughWeChatsApi() {
        signInWithWeChat("wxcode-xiaozhu");
        assertEquals("u2", UserCache.instance().getUserId());
        assertEquals("小猪", UserCache.instance().getNickName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatRefusedOrUnknownCodeFails() {
        open();
        click(R.id.ll_weixin_login);
        // The toast for errcode -2 is read with no wait, so it is already shown once the reply
        // activity is set up.
        Robolectric.buildActivity(WXEntryActivity.class, wxReply(-2, "wxcode-xiaozhu")).setup();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());

        // WeChat's API refuses a code it didn't give.
        ShadowToast.reset();
        click(R.id.ll_weixin_login);
        Robolectric.buildActivity(WXEntryActivity.class, wxReply(0, "wxcode-nobody")).setup();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(UserCache.instance().isLogin() || activity.isFinishing());
    }

    @Test
    public void maleIsSexZeroForBothProviders() {
        signInWithQQ("qq-he", "男");
        // QQ's "男" is stored as 0 and "女" as 1.
        assertEquals(0, sexOnServer());
        signInWithQQ("qq-she", "女");
        assertEquals(1, sexOnServer());
        // WeChat's user info gives sex 1 (male) or 2 (female).
        signInWithWeChat("wxcode-he");
        assertEquals(0, sexOnServer());
        signInWithWeChat("wxcode-she");
        assertEquals(1, sexOnServer());
    }

    private void signInWithQQ(String openid, String gender) {
        open();
        click(R.id.ll_qq_login);
        // A QQ login reply as JSON; only openid and gender vary, and the openid picks which server
        // account signs in.
        activity.onActivityResult(11101, Activity.RESULT_OK, new Intent().putExtra(Tencent.KEY_RESPONSE,
                "{\"access_token\":\"t\",\"expires_in\":\"7776000\",\"openid\":\"" + openid
                        + "\",\"nickname\":\"QQ用户\",\"gender\":\"" + gender
                        + "\",\"figureurl_qq_2\":\"http://q.example/head.jpg\"}"));
        // A successful sign-in finishes the screen, so finishing marks completion.
        waitFor(() -> activity.isFinishing());
    }

    /** WeChat's button, then WeChat's reply with the code of one of its accounts. */
    private void signInWithWeChat(String code) {
        open();
        click(R.id.ll_weixin_login);
        Robolectric.buildActivity(WXEntryActivity.class, wxReply(0, code)).setup();
        waitFor(() -> activity.isFinishing());
    }

    private void open() {
        // Clearing UserCache makes each sign-in start signed out, even the second one in a test.
        UserCache.instance().clear();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // idle runs the work the click posts before the reply is fed in.
        TestSupport.idle();
    }

    private static int sexOnServer() {
        // Reads the signed-in user's profile from the server through UserService.
        ResponseUserInfo user = TestSupport.<ResponseUserInfo>call(
                cb -> new UserService().api().center(new RequestUserCenter(), cb));
        return user.sex;
    }

    private static Intent wxReply(int errCode, String code) {
        // The extras WXEntryActivity reads back as WeChat's auth reply: an errcode, the code and
        // the state.
        return new Intent().putExtra("_wxapi_command_type", 1).putExtra("_wxapi_baseresp_errcode", errCode)
                .putExtra("_wxapi_sendauth_resp_token", code).putExtra("_wxapi_sendauth_resp_state", "zys_login");
    }
}
