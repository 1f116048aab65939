/*
 * Runs MainActivity and then PictureSlideActivity through setup, a pause and resume, and teardown.
 * After the resume, assertQuiet checks that no dialog appeared, no activity was started and the
 * screen is not finishing.
 */
package com.quadelia.zys.view.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.quadelia.zys.R;
import com.quadelia.zys.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 20: MainActivity's online-config and update calls and the session reports of BaseActivity
 * and PictureSlideActivity run against the Umeng stand-ins through a whole lifecycle, with no
 * dialog, no screen opened and nothing closed.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Rule
    public final TestRule server = TestSupport.server();

    @Test
    public void umengCallsHaveNoEffect() {
        // setup runs create, start and resume, so the calls made at resume time happen here.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause().resume();
        assertQuiet(main.get());
        main.pause().stop().destroy();

        String picture = "http://service.example/ThreePigEducation/upload/seed/q1-1.jpg";
        // The Content extra is the list of picture addresses; two equal addresses make a gallery
        // of two.
        Intent intent = new Intent().putExtra("Content", new ArrayList<>(Arrays.asList(picture, picture)));
        ActivityController<PictureSlideActivity> gallery =
                Robolectric.buildActivity(PictureSlideActivity.class, intent).setup();
        gallery.pause().resume();
        assertQuiet(gallery.get());
        // The title counts from one, so the first of two pictures reads (1/2).
        assertEquals("相册 (1/2)", ((TextView) gallery.get().findViewById(R.id.tv_title)).getText().toString());
        gallery.pause().stop().destroy();
    }

    private static void assertQuiet(Activity activity) {
        // Idles first so that anything the lifecycle posted has run before the checks.
        TestSupport.idle();
        assertNull(ShadowDialog.getLatestDialog());
        // Pops the next started activity; null means nothing was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
