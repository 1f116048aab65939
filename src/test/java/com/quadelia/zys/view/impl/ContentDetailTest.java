/*
 * Opens ContentDetailActivity with a content fetched from the detail query and checks what each
 * kind shows. Content 1 has lessons, a voice and a paged question list; content 7 is a page in a
 * WebView; content 9 shows plain details. Where the app hands a URL or a title to a WebView, the
 * test calls the view's client methods itself. After each click it waits on toasts, dialogs or
 * started activities for the server's replies.
 */
package com.quadelia.zys.view.impl;

import static com.quadelia.zys.TestSupport.click;
import static com.quadelia.zys.TestSupport.content;
import static com.quadelia.zys.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadelia.zys.R;
import com.quadelia.zys.TestSupport;
import com.quadelia.zys.business.model.ResponseResult;
import com.quadelia.zys.business.model.product.ContentEntity;
import com.quadelia.zys.business.model.product.QuestionEntity;
import com.quadelia.zys.business.model.product.RequestQuestionAdd;
import com.quadelia.zys.business.service.ProductService;
import com.quadelia.zys.support.widget.LoadMoreListView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Jobs 4, 5 and 9: a content's detail screen, with the content as the detail query gives it;
 * favoriting it; the web page a link in its body opens. Where a WebView loads, the test plays the
 * web engine.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentDetailTest {

    @Rule
    public final TestRule server = TestSupport.server();

    private ContentDetailActivity activity;

    @Test
    public void detailsOverPagedQuestions() {
        TestSupport.login(2, "qq-laoyi");
        // 21 questions by this user; with the 2 already there that makes 23, a first page of 20
        // and a second page of 3.
        for (int i = 1; i <= 21; i++) {
            RequestQuestionAdd question = new RequestQuestionAdd();
            question.imgtextid = 1;
            question.questioncontent = "第" + i + "问";
            TestSupport.<ResponseResult>call(callback -> new ProductService().api().addQuestion(question, callback));
        }
        open(1);
        // A content with questions hides both the link page and the plain details.
        assertEquals(View.GONE, activity.findViewById(R.id.wv_link).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sv_content_detail).getVisibility());
        LoadMoreListView questions = (LoadMoreListView) activity.findViewById(R.id.lv_question);
        // The title sits in a list header, so findViewById on the list finds it.
        assertEquals("老易课堂：易经入门", text(questions.findViewById(R.id.tv_content_title)));
        waitFor(() -> TestSupport.rows(questions).getCount() == 20);
        // Scrolls that end while the page is loading ask nothing more.
        waitFor(() -> {
            // First visible row count-3, three rows visible, total count: the last row is on
            // screen.
            questions.onScroll(questions, questions.getCount() - 3, 3, questions.getCount());
            questions.onScrollStateChanged(questions, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            return TestSupport.rows(questions).getCount() != 20;
        });
        assertEquals(23, TestSupport.rows(questions).getCount());
        // After the short second page, the no-more footer shows.
        assertEquals(View.VISIBLE, questions.findViewById(R.id.tv_no_more_result).getVisibility());

        // Row 22, the last row, is expected to carry question 1.
        TestSupport.tapRow(questions, 22);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, ((QuestionEntity) intent.getParcelableExtra("question_detail")).id);
        click(activity.findViewById(R.id.iv_question_add));
        // The add-question screen receives the content's id, 1.
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getLongExtra("content_id", 0));
    }

    @Test
    public void aLinkContentIsThePageItselfAndBackWalksItsHistory() {
        open(7);
        WebView web = (WebView) activity.findViewById(R.id.wv_link);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_content_detail_with_question).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sv_content_detail).getVisibility());
        String about = "http://service.example/ThreePigEducation/page/about.html";
        assertEquals(about, shadowOf(web).getLastLoadedUrl());
        // A history entry is pushed by hand for each page the engine would have shown.
        shadowOf(web).pushEntryToHistory(about);
        String next = about + "?next";
        // true means the app took the link and loaded it in this same view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next));
        assertEquals(next, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(next);

        // With two entries in the history, the first back steps the page back and keeps the screen
        // open.
        back();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // No earlier page is left, so back now closes the screen.
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPlainContentShowsItsDetailsAloneAndALinkInItsBodyOpensTheTitledWebPage() throws Exception {
        open(9);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_content_detail_with_question).getVisibility());
        View details = activity.findViewById(R.id.ll_content_detail);
        assertEquals("读者来信", text(details.findViewById(R.id.tv_content_title)));
        WebView body = (WebView) details.findViewById(R.id.wv_content_detail);
        // The HTML goes in as it is, not as an encoded data URL (where '#' or '%' would break it).
        assertEquals(content(9).content, shadowOf(body).getLastLoadDataWithBaseURL().data);

        String link = "http://service.example/ThreePigEducation/page/about.html";
        // The app takes the link and opens it in WebActivity instead of in the body view.
        assertTrue(shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, link));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.wv_link);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        String html;
        // The page is fetched from the server to learn the title the engine would report.
        try (InputStream in = new URL(link).openStream()) {
            html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        // (?s) lets .* span lines, so the group is the text between the title tags.
        String title = html.replaceAll("(?s).*<title>(.*)</title>.*", "$1");
        // Called the way the engine would call it once the page has loaded.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, title);
        assertEquals("关于老易", text(page.findViewById(R.id.tv_title)));
    }

    @Test
    public void lessonsShowPaidAndBoughtAndOpenTheirDetailOrAPurchase() {
        TestSupport.login(2, "qq-laoyi");
        // 60 beans, enough for lesson 1 at 30.
        TestSupport.paidBeans(60);
        open(1);

        assertEquals("老易课堂：第二课 八卦", text(lesson(1).findViewById(R.id.tv_name)));
        // Lesson 0 is open to this user; lessons 1 and 2 show gray icons and the not-paid mark.
        assertLesson(0, "ic_class_0", false);
        assertLesson(1, "ic_class_gray_0", true);
        assertLesson(2, "ic_class_gray_1", true);

        click(lesson(0));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The lesson's detail arrives in the content_detail extra with its own body.
        ContentEntity opened = shadowOf(activity).getNextStartedActivity().getParcelableExtra("content_detail");
        assertEquals("<p>太极生两仪。</p>", opened.content);

        click(lesson(1));
        waitFor(() -> "花费：神秘豆30个".equals(TestSupport.dialogText(R.id.tv_price)));
        TestSupport.confirm();
        waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the purchase, lesson 1 switches to the paid icon and loses its mark.
        assertLesson(1, "ic_class_0", false);

        click(activity.findViewById(R.id.ll_buy_all));
        // Buy-all now prices only lesson 2, at 50 beans.
        waitFor(() -> "花费：神秘豆50个".equals(TestSupport.dialogText(R.id.tv_price)));
    }

    @Test
    public void theVoicePlaysAndPauses() {
        // Registers a 60,000 ms track with no preparation delay for the voice address, so the
        // shadow player can load it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(content(1).voiceaddress)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Collects each player the screen creates, so the test can ask whether it is playing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        open(1);
        View voice = activity.findViewById(R.id.view_content_voice);
        assertEquals("开篇导读", text(activity.findViewById(R.id.tv_voice_name)));

        // The first click starts the voice and shows the pause icon; the second click pauses it.
        click(voice);
        assertTrue(players.get(0).isPlaying());
        assertIcon(activity.findViewById(R.id.iv_play), "ic_content_detail_voice_pause");
        click(voice);
        assertFalse(players.get(0).isPlaying());
        assertIcon(activity.findViewById(R.id.iv_play), "ic_content_detail_voice_play");
    }

    @Test
    public void favoriteTogglesWithItsToastsAndAGuestIsSentToLogIn() {
        // No one is signed in, because each test starts with an empty UserCache.
        open(2);
        View favorite = activity.findViewById(R.id.ib_favorite);
        click(favorite);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        TestSupport.login(2, "qq-laoyi");
        click(favorite);
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The star on screen and the server's record must both show the favorite.
        assertTrue(favorite.isSelected() && content(2).isLiked());
        click(favorite);
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(favorite.isSelected() || content(2).isLiked());

        // A link content, favorited and opened again, starts with the star on.
        open(7);
        click(activity.findViewById(R.id.ib_favorite));
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Opening content 7 again fetches it afresh, so the star's state must come from the
        // server's record.
        open(7);
        View star = activity.findViewById(R.id.ib_favorite);
        assertTrue(star.isSelected());
        click(star);
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(star.isSelected() || content(7).isLiked());
    }

    private void open(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentDetailActivity.class);
        // Each open queries the detail anew, so the screen gets the server's current state of the
        // content.
        activity = Robolectric.buildActivity(ContentDetailActivity.class, intent.putExtra("content_detail", content(id)))
                .setup().get();
    }

    private void back() {
        // Down then up, as a real key press sends them; both go through the activity's key
        // handling.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private View lesson(int i) {
        return ((ViewGroup) activity.findViewById(R.id.ll_lesson)).getChildAt(i);
    }

    private void assertLesson(int i, String icon, boolean unpaid) {
        assertIcon(lesson(i).findViewById(R.id.iv_lesson), icon);
        assertEquals(unpaid ? View.VISIBLE : View.GONE, lesson(i).findViewById(R.id.iv_no_paid).getVisibility());
    }

    private static void assertIcon(View image, String drawable) {
        // The drawable's shadow knows the resource id it was made from, and that resource's entry
        // name is what gets compared.
        assertEquals(drawable, RuntimeEnvironment.getApplication().getResources().getResourceEntryName(
                shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId()));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
