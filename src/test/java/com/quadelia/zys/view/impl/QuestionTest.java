/*
 * Drives the question screens. openAdd logs in, writes two blank 1600x1200 JPEGs to external
 * storage and opens the add screen for content 1. pick runs the picker and feeds its result back
 * to that screen. openDetail fetches a question from the server and passes it to the detail screen
 * as an extra. A FlakyProxy is made fresh for each test and stopped after it; it records requests
 * by path and can fail the next ones, so tests count uploads and read the question body that was
 * sent. Comment rows are read through TestSupport.rows on the load-more list.
 */
package com.quadelia.zys.view.impl;

import static com.quadelia.zys.TestSupport.click;
import static com.quadelia.zys.TestSupport.confirm;
import static com.quadelia.zys.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadelia.zys.FlakyProxy;
import com.quadelia.zys.R;
import com.quadelia.zys.TestSupport;
import com.quadelia.zys.business.model.product.CommentEntity;
import com.quadelia.zys.business.model.product.RequestQuestionDetail;
import com.quadelia.zys.business.model.product.ResponseQuestionDetail;
import com.quadelia.zys.business.service.ProductService;
import com.quadelia.zys.support.widget.LoadMoreListView;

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
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 6, 7 and 8: asking a question on content 1, with pictures made on the device and picked in
 * the picker; a question's detail screen; its gallery. Question 1 is 小猪's: two pictures, 25
 * comments, two likes.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest {

    @Rule
    public final TestRule server = TestSupport.server();

    /**
     * Path under which the proxy records picture uploads; tests count the requests made to it.
     */
    private static final String UPLOAD = "/UploadImg.ashx";

    private Activity activity;
    private FlakyProxy proxy;
    private LoadMoreListView comments;

    @Before
    public void setUp() throws Exception {
        // A new proxy per test, so recorded requests and queued failures never carry over from one
        // test to the next.
        proxy = new FlakyProxy();
    }

    @After
    public void tearDown() {
        proxy.stop();
    }

    @Test
    public void asksWithTwoShrunkPictures() throws Exception {
        EditText text = openAdd();
        text.setText("这两张图是哪一卦？");
        GridView pictures = pick("a.jpg", "b.jpg");
        // Two picked paths, then an empty-string item at position 2, give the grid three items.
        assertEquals(3, pictures.getAdapter().getCount());
        assertEquals("", pictures.getAdapter().getItem(2));

        click(activity.findViewById(R.id.ib_done));
        waitFor(() -> "添加问题成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        // Exactly one upload per picture: two in all.
        assertEquals(2, proxy.requests(UPLOAD).size());
        String sent = proxy.requests("/QuestionAdd").get(0);
        assertTrue(sent, sent.contains("这两张图是哪一卦？"));
        // urls returns a set, so two entries means the body names two different uploaded pictures.
        assertEquals(2, urls(sent).size());
        for (String url : urls(sent)) {
            // Each uploaded copy is downloaded from its URL and is 800 wide against the 1600-wide
            // source, so both were halved.
            assertEquals(800, ImageIO.read(new URL(url)).getWidth());
        }
    }

    @Test
    public void aFailedUploadFailsTheQuestionAndARetryReusesWhatWasUploaded() throws Exception {
        openAdd().setText("这张图是哪一卦？");
        GridView pictures = pick("a.jpg", "b.jpg");
        // Picker order is not fixed, so this finds which of the first two grid items is b.jpg
        // (index 0 if item 0 ends with it, else 1), taps it and confirms the removal, leaving
        // a.jpg and the empty slot: two items.
        int b = ((String) pictures.getAdapter().getItem(0)).endsWith("b.jpg") ? 0 : 1;
        pictures.performItemClick(null, b, b);
        confirm();
        assertEquals(2, pictures.getAdapter().getCount());

        // Fails the next upload; with an upload failed, the question itself is never posted, as
        // the next assert shows.
        proxy.failNext(UPLOAD, 1);
        submitAndFail();
        assertTrue(proxy.requests("/QuestionAdd").isEmpty());
        // Puts b.jpg back, then lets the uploads pass but fails the question post.
        pick("b.jpg");
        proxy.failNext("/QuestionAdd", 1);
        submitAndFail();
        // Three uploads are recorded after two attempts, and the third attempt adds none; the
        // failed post and the one that succeeded carry the same two URLs, so the retry reuses
        // pictures already uploaded.
        assertEquals(3, proxy.requests(UPLOAD).size());
        click(activity.findViewById(R.id.ib_done));
        waitFor(() -> "添加问题成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, proxy.requests(UPLOAD).size());
        List<String> sent = proxy.requests("/QuestionAdd");
        assertEquals(2, urls(sent.get(1)).size());
        assertEquals(urls(sent.get(0)), urls(sent.get(1)));
    }

    @Test
    public void aPictureThatCannotBeShrunkFailsTheQuestion() throws Exception {
        openAdd().setText("这张图是哪一卦？");
        pick("a.jpg");
        // The cache directory can't take the shrunk copy: the system has cleared it away.
        assertTrue(activity.getCacheDir().delete());
        submitAndFail();
        // The shrink fails before anything is sent, so no upload is recorded.
        assertTrue(proxy.requests(UPLOAD).isEmpty());
    }

    @Test
    public void theCounterTheChecksTheEmoticonsAndLeavingWithInput() throws Exception {
        EditText text = openAdd();
        TextView count = (TextView) activity.findViewById(R.id.tv_text_count);
        // With empty text, done only shows a toast.
        click(activity.findViewById(R.id.ib_done));
        assertEquals("请填写问题内容", ShadowToast.getTextOfLatestToast());
        // new char[141] is 141 zero chars, each replaced, giving 141 characters: the counter reads
        // 141/140 and done refuses without posting.
        text.setText(new String(new char[141]).replace('\0', '易'));
        assertEquals("141/140", count.getText().toString());
        click(activity.findViewById(R.id.ib_done));
        assertEquals("问题内容最多为140个字符", ShadowToast.getTextOfLatestToast());
        assertTrue(proxy.requests("/QuestionAdd").isEmpty());

        text.setText("问");
        View panel = activity.findViewById(R.id.ebw_keyboard);
        click(activity.findViewById(R.id.ib_emoji));
        // Runs 100 ms of the main looper's posted work before the panel's visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, panel.getVisibility());
        ((GridView) panel.findViewById(R.id.gv_key)).performItemClick(null, 0, 0);
        // Key 0 inserts an escaped surrogate pair, two UTF-16 units, so the counter reads 1 + 2 =
        // 3: length is counted in chars, not code points.
        assertEquals("问\uD83D\uDE00", text.getText().toString());
        assertEquals("3/140", count.getText().toString());

        // Back with text in the box asks first; the screen finishes only once the dialog is
        // confirmed.
        click(activity.findViewById(R.id.ib_back));
        assertFalse(activity.isFinishing());
        confirm();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void headerPagedCommentsAndTheLoginButtonForAGuest() {
        // No login here, so the screen is seen as a guest. Of question 1's 25 comments the first
        // page shows 20; scrolling to the end loads the other 5 and shows the no-more footer.
        openDetail(1);
        assertEquals("小猪", text(R.id.tv_name));
        assertEquals("阴阳和五行是什么关系？", text(R.id.tv_text));
        assertEquals("25", text(R.id.tv_comment_count));
        assertEquals("2", text(R.id.tv_like_count));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_delete).getVisibility());
        assertEquals(20, count());
        scrollToEnd();
        waitFor(() -> count() == 25);
        assertEquals(View.VISIBLE, comments.findViewById(R.id.tv_no_more_result).getVisibility());

        // A guest has no input row; the login button starts LoginActivity, whose intent is read
        // from the application's shadow.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_input).getVisibility());
        click(activity.findViewById(R.id.btn_login));
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // Question 2 has no comments, so the empty text shows.
        openDetail(2);
        assertEquals("快参加讨论吧", text(R.id.tv_empty));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void commentLikeAndDeleteOnesOwn() {
        // Sending with an empty box only toasts; a real comment lifts the count from 25 to 26,
        // lands at row 0 and clears the box.
        TestSupport.login(2, "qq-laoyi");
        openDetail(1);
        click(activity.findViewById(R.id.ib_send));
        assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_comment)).setText("说得好");
        click(activity.findViewById(R.id.ib_send));
        waitFor(() -> "26".equals(text(R.id.tv_comment_count)) && "说得好".equals(comment(0).content));
        assertEquals("添加评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.et_comment));

        // User 2 already likes question 1, so the icon starts selected and a tap takes the likes
        // from 2 to 1.
        assertTrue(activity.findViewById(R.id.iv_liked).isSelected());
        click(activity.findViewById(R.id.ll_like));
        waitFor(() -> "1".equals(text(R.id.tv_like_count)));
        assertFalse(activity.findViewById(R.id.iv_liked).isSelected());

        // Liking another comment raises its agreecount from 0 to 1 and the row shows it.
        click(row(1).findViewById(R.id.tv_like));
        waitFor(() -> comment(1).agreecount == 1);
        assertEquals("1", ((TextView) row(1).findViewById(R.id.tv_like)).getText().toString());

        // Delete is hidden on row 1 but offered on row 0, the comment just added; deleting it
        // leaves 19 rows.
        assertEquals(View.GONE, row(1).findViewById(R.id.tv_delete).getVisibility());
        long mine = comment(0).commentid;
        click(row(0).findViewById(R.id.tv_delete));
        confirm();
        waitFor(() -> "删除评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(19, count());
        // The deleted comment does not come back with the next page.
        scrollToEnd();
        waitFor(() -> count() > 19);
        for (int i = 0; i < count(); i++) {
            assertTrue(comment(i).commentid != mine);
        }

        // Question 3 can be deleted by this user; after the confirm, the detail screen closes.
        openDetail(3);
        click(activity.findViewById(R.id.iv_delete));
        confirm();
        waitFor(() -> "删除问题成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theGalleryOpensAtTheTappedPictureAndItsTitleFollowsThePaging() {
        openDetail(1);
        // Tapping the second picture opens the gallery at index 1; the title is 1-based, so it
        // reads 2/2, and paging to 0 gives 1/2.
        click(activity.findViewById(R.id.sdv_image_1));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        PictureSlideActivity gallery = Robolectric.buildActivity(PictureSlideActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.viewpager);
        TextView title = (TextView) gallery.findViewById(R.id.tv_title);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("相册 (2/2)", title.getText().toString());
        pager.setCurrentItem(0);
        assertEquals("相册 (1/2)", title.getText().toString());
    }

    private EditText openAdd() throws Exception {
        TestSupport.login(2, "qq-laoyi");
        File pictures = Environment.getExternalStorageDirectory();
        // The result of mkdirs is ignored, since the directory may already exist.
        pictures.mkdirs();
        for (String name : new String[] {"a.jpg", "b.jpg"}) {
            // Blank RGB pictures 1600 wide, so the halving to 800 can be measured after upload.
            ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "jpg", new File(pictures, name));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionAddActivity.class);
        // The content id is passed as a long.
        activity = Robolectric.buildActivity(QuestionAddActivity.class, intent.putExtra("content_id", 1L))
                .setup().get();
        return (EditText) activity.findViewById(R.id.et_question_text);
    }

    /** Opens the picker from the screen, ticks the named pictures, and hands its result back. */
    private GridView pick(String... names) {
        click(activity.findViewById(R.id.ib_picture));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, intent).setup().get();
        // Takes the picker's root view: the list of pictures is child 0 and the confirm control is
        // child 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(0);
        for (String name : names) {
            for (int i = 0; i < list.getCount(); i++) {
                // Names are matched to list items by equality; a name not in the list ticks
                // nothing.
                if (name.equals(list.getItemAtPosition(i))) {
                    list.performItemClick(null, i, i);
                }
            }
        }
        click(root.getChildAt(1));
        // Hands the picker's result intent to the add screen under the original request intent, as
        // if the picker had returned, and returns the add screen's picture grid.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        return (GridView) activity.findViewById(R.id.gv_pictures);
    }

    private static Set<String> urls(String request) {
        Set<String> urls = new HashSet<>();
        // Matches http URLs of numeric .jpg files under /upload/question/, stopping at a quote;
        // the set drops repeats.
        Matcher url = Pattern.compile("http://[^\"]*/upload/question/[0-9]+\\.jpg").matcher(request);
        while (url.find()) {
            urls.add(url.group());
        }
        return urls;
    }

    private void submitAndFail() {
        // Clears old toasts, so a failure toast from an earlier attempt cannot satisfy this wait.
        ShadowToast.reset();
        click(activity.findViewById(R.id.ib_done));
        waitFor(() -> "添加问题失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    private void openDetail(long id) {
        RequestQuestionDetail request = new RequestQuestionDetail();
        request.id = id;
        ResponseQuestionDetail reply =
                TestSupport.call(callback -> new ProductService().api().queryQuestionDetail(request, callback));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionDetailActivity.class);
        intent.putExtra("question_detail", reply.question);
        activity = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
        comments = (LoadMoreListView) activity.findViewById(R.id.lv_comment);
        // Waits for either the empty text or a first row, which covers questions with comments and
        // without.
        waitFor(() -> comments.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE || count() > 0);
    }

    private void scrollToEnd() {
        // Reports the last three rows as visible (first visible is count minus 3, total is count),
        // then an idle scroll state, which is what makes the list load its next page.
        comments.onScroll(comments, comments.getCount() - 3, 3, comments.getCount());
        comments.onScrollStateChanged(comments, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private int count() {
        return TestSupport.rows(comments).getCount();
    }

    private CommentEntity comment(int position) {
        return (CommentEntity) TestSupport.rows(comments).getItem(position);
    }

    private View row(int position) {
        // Builds a fresh row view (no view to recycle) for reading its children.
        return TestSupport.rows(comments).getView(position, null, comments);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
