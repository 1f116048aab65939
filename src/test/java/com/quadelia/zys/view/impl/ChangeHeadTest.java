/*
 * Signs in the seeded user and taps the head control on SettingsActivity or UserCenterActivity.
 * pick writes a picture file, builds the picker from the intent the screen started for a result,
 * taps its first entry and returns the picker's result to the screen. Success is then read from
 * the toast, the cached head address and the user centre query. Failure is read from the toast and
 * an unchanged head.
 */
package com.quadelia.zys.view.impl;

import static com.quadelia.zys.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quadelia.zys.R;
import com.quadelia.zys.TestSupport;
import com.quadelia.zys.business.model.user.RequestUserCenter;
import com.quadelia.zys.business.model.user.ResponseUserInfo;
import com.quadelia.zys.business.service.UserService;
import com.quadelia.zys.cache.UserCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 14, changing the head image with ChangeHeadPresenter, from settings and from the user
 * centre: the picker replacement, the upload and the profile change on the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeHeadTest {

    @Rule
    public final TestRule server = TestSupport.server();

    /**
     * The head the seeded user starts with, which a failed upload must leave in place.
     */
    private static final String OLD_HEAD = "http://service.example/ThreePigEducation/upload/seed/head1.jpg";

    @Before
    public void setUp() throws Exception {
        TestSupport.login(2, "qq-laoyi");
    }

    @Test
    public void aPickedPictureBecomesTheHeadFromSettings() throws IOException {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.ll_head).performClick();
        // A short non-empty file, which the upload accepts.
        pick(activity, new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        waitFor(() -> "更换头像成功".equals(ShadowToast.getTextOfLatestToast()));

        String head = UserCache.instance().getHeadUrl();
        assertTrue(head, head.startsWith("http://service.example/ThreePigEducation/upload/head/"));
        // Reads the profile back from the server, which shows the head changed there and not only
        // in the cache.
        ResponseUserInfo onServer = TestSupport.<ResponseUserInfo>call(
                cb -> new UserService().api().center(new RequestUserCenter(), cb));
        assertEquals(head, onServer.headimg);
    }

    @Test
    public void aFailedUploadKeepsTheHeadFromTheUserCentre() throws IOException {
        UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        activity.findViewById(R.id.sdv_head_thumbnail).performClick();
        // An empty file, which the upload is expected to reject.
        pick(activity, new byte[0]);
        waitFor(() -> "更换头像失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(OLD_HEAD, UserCache.instance().getHeadUrl());
    }

    /** Picks a new picture with these bytes in the picker that the screen started. */
    private static void pick(Activity screen, byte[] bytes) throws IOException {
        // Runs what the tap posted, so the screen has started the picker before its request is
        // read.
        TestSupport.idle();
        // Written under DCIM in external storage, where the picker lists pictures; the test then
        // takes position 0.
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/head.jpg");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(bytes);
        }
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        MultiImageSelectorActivity picker =
                Robolectric.buildActivity(MultiImageSelectorActivity.class, started.intent).setup().get();
        // The picker's layout root, whose first child this code expects to be the picture list.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView pictures = (ListView) root.getChildAt(0);
        // Taps position 0, the picture written above.
        pictures.performItemClick(null, 0, 0);
        // Hands the picker's result code and data back the way onActivityResult would receive
        // them.
        shadowOf(screen).receiveResult(started.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
    }
}
