/*
 * Checks the settings screen. setUp logs in, opens the user centre, taps its settings button and
 * builds settings from the started intent, keeping the user centre around so the logout test can
 * see it finish. One test fills the cache, reopens settings and clears the cache through the
 * confirm dialog; the other logs out.
 */
package com.quadelia.zys.view.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.quadelia.zys.R;
import com.quadelia.zys.TestSupport;
import com.quadelia.zys.cache.UserCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 13, settings: SettingsActivity and SettingsPresenter, opened from the user centre.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public final TestRule server = TestSupport.server();

    private UserCenterActivity userCentre;
    private SettingsActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.login(2, "qq-laoyi");
        userCentre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        userCentre.findViewById(R.id.ib_setting).performClick();
        TestSupport.idle();
        Intent intent = shadowOf(userCentre).getNextStartedActivity();
        activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheUserAndClearsTheCacheAfterTheConfirm() throws IOException {
        assertEquals("老易", text(R.id.tv_name));
        // 3 * 1024 * 1024 = 3,145,728 zero bytes in a subdirectory; showing 3.00M means the size
        // is counted in 1024 * 1024 units and includes subdirectories.
        File cached = new File(activity.getCacheDir(), "pages/page.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        // Builds a new settings screen after the file exists, so the size it shows includes the
        // file.
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("3.00M", text(R.id.tv_cache));

        activity.findViewById(R.id.ll_cache).performClick();
        TestSupport.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("0.00M", text(R.id.tv_cache));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
        // The cache directory itself is kept; only what is inside it goes.
        assertTrue(activity.getCacheDir().exists());
    }

    @Test
    public void logoutOpensTheLoginScreenAndClosesTheUserCentre() {
        // Logout starts the login screen, finishes both settings and the user centre behind it,
        // and logs the cache out.
        activity.findViewById(R.id.tv_logout).performClick();
        TestSupport.idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(userCentre.isFinishing());
        assertFalse(UserCache.instance().isLogin());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
