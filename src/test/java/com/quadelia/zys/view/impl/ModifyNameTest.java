/*
 * Checks the name editor from end to end. setUp logs in user 2, opens settings, taps the name row
 * and builds the editor from the intent that settings started, so the editor gets whatever
 * settings passes it. Each test types through submit, which clears the last error before tapping
 * done. serverName reads the user-centre record back through the service API, so a test can check
 * what the server saved and what it left alone.
 */
package com.quadelia.zys.view.impl;

import static com.quadelia.zys.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.quadelia.zys.R;
import com.quadelia.zys.TestSupport;
import com.quadelia.zys.business.model.user.RequestUserCenter;
import com.quadelia.zys.business.model.user.ResponseUserInfo;
import com.quadelia.zys.business.service.UserService;
import com.quadelia.zys.cache.UserCache;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 15, modifying the name: ModifyNameActivity (opened from settings) and ModifyNamePresenter
 * against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyNameTest {

    @Rule
    public final TestRule server = TestSupport.server();

    private ModifyNameActivity activity;
    private EditText name;

    @Before
    public void setUp() throws Exception {
        // Logs in before any screen is built; the first test expects the editor to start with this
        // user's name.
        TestSupport.login(2, "qq-laoyi");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.ll_user_name).performClick();
        // Idles so the work queued by the click runs before the started intent is read.
        TestSupport.idle();
        // The intent is taken from settings and not built here, so the editor gets the same extras
        // settings gives it in the app.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        activity = Robolectric.buildActivity(ModifyNameActivity.class, intent).setup().get();
        name = (EditText) activity.findViewById(R.id.cet_name);
    }

    @Test
    public void aGoodNameIsSavedOnTheServerAndInTheCache() {
        assertEquals("老易", name.getText().toString());
        // Ten characters mixing Chinese, an underscore, letters and digits: the top of the 2 to 10
        // range, with every allowed kind of character.
        submit("易学_Yi20245");
        // Waits for the screen to finish, so the toast, cache and server checks run after the save
        // has come back.
        waitFor(() -> activity.isFinishing());

        assertEquals("用户名修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("易学_Yi20245", UserCache.instance().getNickName());
        assertEquals("易学_Yi20245", serverName());
    }

    @Test
    public void badOrUnchangedNamesAreRefusedHere() {
        // Each pair is an input and its expected error: empty, 1 character (below 2), 11 letters
        // (above 10), a space, a punctuation mark, and the current name unchanged.
        String[][] cases = {
                {"", "请输入要修改的用户名"},
                {"易", "请填写2~10个字符"},
                {"abcdefghijk", "请填写2~10个字符"},
                {"老 易", "仅允许汉字、字母、数字、下划线"},
                {"易学!", "仅允许汉字、字母、数字、下划线"},
                {"老易", "用户名未改变"},
        };
        for (String[] c : cases) {
            submit(c[0]);
            // The input is the failure message, so a failing case names itself; String.valueOf
            // turns a missing error into "null", so the assert fails instead of throwing.
            assertEquals(c[0], c[1], String.valueOf(name.getError()));
        }
        // After six refusals the screen is still open and the server keeps the old name, so none
        // of them was sent.
        assertFalse(activity.isFinishing());
        assertEquals("老易", serverName());
    }

    private void submit(String text) {
        name.setText(text);
        // Clears the error left by the last case; otherwise a case that set no error would read
        // the previous one.
        name.setError(null);
        activity.findViewById(R.id.ib_done).performClick();
        TestSupport.idle();
    }

    private static String serverName() {
        ResponseUserInfo user = TestSupport.<ResponseUserInfo>call(
                cb -> new UserService().api().center(new RequestUserCenter(), cb));
        return user.nickname;
    }
}
