package com.quadelia.zys.view.impl;

import static com.quadelia.zys.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadelia.zys.FlakyProxy;
import com.quadelia.zys.R;
import com.quadelia.zys.TestSupport;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 6, asking a question (QuestionAddActivity, QuestionAddPresenter), as a signed-in user on
 * content 1, with pictures made on the device and picked in the picker.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionAddTest {

    private static final String UPLOAD = "/UploadImg.ashx";

    private QuestionAddActivity activity;
    private EditText text;
    private GridView pictures;
    private FlakyProxy proxy;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.login(2, "qq-laoyi");
        proxy = new FlakyProxy();
        File pictures = Environment.getExternalStorageDirectory();
        pictures.mkdirs();
        for (String name : new String[] {"a.jpg", "b.jpg"}) {
            ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "jpg", new File(pictures, name));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionAddActivity.class);
        activity = Robolectric.buildActivity(QuestionAddActivity.class, intent.putExtra("content_id", 1L))
                .setup().get();
        text = (EditText) activity.findViewById(R.id.et_question_text);
        this.pictures = (GridView) activity.findViewById(R.id.gv_pictures);
    }

    @After
    public void tearDown() {
        proxy.stop();
        TestSupport.stopServer();
    }

    @Test
    public void asksWithTwoShrunkPictures() throws Exception {
        text.setText("这两张图是哪一卦？");
        pick("a.jpg", "b.jpg");
        assertEquals(3, pictures.getAdapter().getCount());
        assertEquals("", pictures.getAdapter().getItem(2));

        TestSupport.click(activity.findViewById(R.id.ib_done));
        waitFor(() -> "添加问题成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        assertEquals(2, proxy.requests(UPLOAD).size());
        String sent = proxy.requests("/QuestionAdd").get(0);
        assertTrue(sent, sent.contains("这两张图是哪一卦？"));
        assertEquals(2, urls(sent).size());
        for (String url : urls(sent)) {
            assertEquals(800, ImageIO.read(new URL(url)).getWidth());
        }
    }

    @Test
    public void aFailedUploadFailsTheQuestionAndARetryReusesWhatWasUploaded() {
        text.setText("这张图是哪一卦？");
        pick("a.jpg", "b.jpg");
        int b = ((String) pictures.getAdapter().getItem(0)).endsWith("b.jpg") ? 0 : 1;
        pictures.performItemClick(null, b, b);
        TestSupport.confirm();
        assertEquals(2, pictures.getAdapter().getCount());
        assertTrue(((String) pictures.getAdapter().getItem(0)).endsWith("a.jpg"));

        proxy.failNext(UPLOAD, 1);
        submitAndFail();
        assertTrue(proxy.requests("/QuestionAdd").isEmpty());

        pick("b.jpg");
        proxy.failNext("/QuestionAdd", 1);
        submitAndFail();
        assertEquals(3, proxy.requests(UPLOAD).size());
        TestSupport.click(activity.findViewById(R.id.ib_done));
        waitFor(() -> "添加问题成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, proxy.requests(UPLOAD).size());
        List<String> sent = proxy.requests("/QuestionAdd");
        assertEquals(urls(sent.get(0)), urls(sent.get(1)));
        assertEquals(2, urls(sent.get(1)).size());
    }

    @Test
    public void theCounterTheChecksTheEmoticonsAndLeavingWithInput() {
        TextView count = (TextView) activity.findViewById(R.id.tv_text_count);
        TestSupport.click(activity.findViewById(R.id.ib_done));
        assertEquals("请填写问题内容", ShadowToast.getTextOfLatestToast());
        text.setText(new String(new char[141]).replace('\0', '易'));
        assertEquals("141/140", count.getText().toString());
        TestSupport.click(activity.findViewById(R.id.ib_done));
        assertEquals("问题内容最多为140个字符", ShadowToast.getTextOfLatestToast());
        assertTrue(proxy.requests("/QuestionAdd").isEmpty());

        text.setText("问");
        View panel = activity.findViewById(R.id.ebw_keyboard);
        TestSupport.click(activity.findViewById(R.id.ib_emoji));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, panel.getVisibility());
        GridView emoticons = (GridView) panel.findViewById(R.id.gv_key);
        emoticons.performItemClick(null, 0, 0);
        assertEquals("问\uD83D\uDE00", text.getText().toString());
        assertEquals("3/140", count.getText().toString());

        TestSupport.click(activity.findViewById(R.id.ib_back));
        assertFalse(activity.isFinishing());
        TestSupport.confirm();
        assertTrue(activity.isFinishing());
    }

    /** Opens the picker from the screen, ticks the named pictures, and hands its result back. */
    private void pick(String... names) {
        TestSupport.click(activity.findViewById(R.id.ib_picture));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(0);
        for (String name : names) {
            for (int i = 0; i < list.getCount(); i++) {
                if (name.equals(list.getItemAtPosition(i))) {
                    list.performItemClick(null, i, i);
                }
            }
        }
        TestSupport.click(root.getChildAt(1));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    private static Set<String> urls(String request) {
        Set<String> urls = new HashSet<>();
        Matcher url = Pattern.compile("http://[^\"]*/upload/question/[0-9]+\\.jpg").matcher(request);
        while (url.find()) {
            urls.add(url.group());
        }
        return urls;
    }

    private void submitAndFail() {
        ShadowToast.reset();
        TestSupport.click(activity.findViewById(R.id.ib_done));
        waitFor(() -> "添加问题失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
