package com.quadelia.zys.view.impl;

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
import com.quadelia.zys.business.model.order.RequestCreateExchangeOrder;
import com.quadelia.zys.business.model.order.ResponseCreateExchangeOrder;
import com.quadelia.zys.business.model.product.ContentEntity;
import com.quadelia.zys.business.model.product.QuestionEntity;
import com.quadelia.zys.business.model.product.RequestQuestionAdd;
import com.quadelia.zys.business.service.OrderService;
import com.quadelia.zys.business.service.ProductService;
import com.quadelia.zys.support.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

/**
 * Jobs 4 and 5, a content's detail screen (ContentDetailActivity, ContentDetailView,
 * ContentDetailPresenter) and favoriting it, with the content as the detail query gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentDetailTest {

    private ContentDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void detailsOverPagedQuestionsWhoseRowOpensTheQuestion() {
        TestSupport.login(2, "qq-laoyi");
        for (int i = 1; i <= 21; i++) {
            RequestQuestionAdd question = new RequestQuestionAdd();
            question.imgtextid = 1;
            question.questioncontent = "第" + i + "问";
            TestSupport.Reply<ResponseResult> reply = new TestSupport.Reply<>();
            new ProductService().api().addQuestion(question, reply);
            reply.get();
        }
        open(content(1));
        assertEquals(View.GONE, activity.findViewById(R.id.wv_link).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sv_content_detail).getVisibility());
        LoadMoreListView questions = (LoadMoreListView) activity.findViewById(R.id.lv_question);
        assertEquals("老易课堂：易经入门", text(questions, R.id.tv_content_title));
        waitFor(() -> TestSupport.rows(questions).getCount() == 20);
        // Scrolls that end while the page is loading ask nothing more.
        waitFor(() -> {
            questions.onScroll(questions, questions.getCount() - 3, 3, questions.getCount());
            questions.onScrollStateChanged(questions, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            return TestSupport.rows(questions).getCount() != 20;
        });
        assertEquals(23, TestSupport.rows(questions).getCount());
        assertEquals("初学者先读哪本书？", ((QuestionEntity) TestSupport.rows(questions).getItem(21)).questioncontent);
        assertEquals(View.VISIBLE, questions.findViewById(R.id.tv_no_more_result).getVisibility());

        TestSupport.tapRow(questions, 22);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, ((QuestionEntity) intent.getParcelableExtra("question_detail")).id);
    }

    @Test
    public void aLinkContentIsThePageItselfAndBackWalksItsHistory() {
        ContentEntity link = content(7);
        open(link);
        WebView web = (WebView) activity.findViewById(R.id.wv_link);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_content_detail_with_question).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sv_content_detail).getVisibility());
        // The test plays the web engine: it keeps the history of what the app loads.
        assertEquals(link.linkaddress, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(link.linkaddress);
        String next = "http://service.example/ThreePigEducation/page/next.html";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next));
        assertEquals(next, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(next);

        back();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPlainContentShowsItsDetailsAloneAndItsLinksOpenWebActivity() {
        open(content(9));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_content_detail_with_question).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sv_content_detail).getVisibility());
        ViewGroup details = (ViewGroup) activity.findViewById(R.id.ll_content_detail);
        assertEquals("读者来信", text(details, R.id.tv_content_title));
        assertEquals(View.GONE, details.findViewById(R.id.view_content_lesson).getVisibility());

        WebView body = (WebView) details.findViewById(R.id.wv_content_detail);
        assertTrue(shadowOf(body).getLastLoadData().data.contains("来信选登"));
        String url = "http://service.example/ThreePigEducation/page/about.html";
        assertTrue(shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, url));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("link"));
    }

    @Test
    public void lessonsShowPaidAndBoughtAndOpenTheirDetailOrAPurchase() {
        TestSupport.login(2, "qq-laoyi");
        RequestCreateExchangeOrder order = new RequestCreateExchangeOrder();
        order.paytype = 2;
        order.ordertype = 1;
        order.yimoneycount = 60;
        order.payamount = 600;
        order.paycurrency = 1;
        TestSupport.Reply<ResponseCreateExchangeOrder> reply = new TestSupport.Reply<>();
        new OrderService().api().createExchangeOrder(order, reply);
        assertTrue(StubServer.confirmPayment(reply.get().orderid));
        open(content(1));

        ViewGroup lessons = (ViewGroup) activity.findViewById(R.id.ll_lesson);
        assertEquals(3, lessons.getChildCount());
        assertLesson(lessons.getChildAt(0), "老易课堂：第一课 太极", "ic_class_0", false);
        assertLesson(lessons.getChildAt(1), "老易课堂：第二课 八卦", "ic_class_gray_0", true);
        assertLesson(lessons.getChildAt(2), "视频节目：第三课 六十四卦", "ic_class_gray_1", true);

        TestSupport.click(lessons.getChildAt(0));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        ContentEntity opened = shadowOf(activity).getNextStartedActivity().getParcelableExtra("content_detail");
        assertEquals("<p>太极生两仪。</p>", opened.content);

        TestSupport.click(lessons.getChildAt(1));
        waitFor(() -> TestSupport.dialogWith(R.id.tv_price) != null);
        assertEquals("花费：神秘豆30个", text(TestSupport.dialog().findViewById(R.id.tv_price)));
        TestSupport.confirm();
        waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        assertLesson(lessons.getChildAt(1), "老易课堂：第二课 八卦", "ic_class_0", false);

        TestSupport.click(activity.findViewById(R.id.ll_buy_all));
        waitFor(() -> TestSupport.dialogWith(R.id.tv_price) != null);
        assertEquals("花费：神秘豆50个", text(TestSupport.dialog().findViewById(R.id.tv_price)));
    }

    @Test
    public void theVoicePlaysAndPauses() {
        ContentEntity content = content(1);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(content.voiceaddress)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        open(content);
        View voice = activity.findViewById(R.id.view_content_voice);
        assertEquals("开篇导读", text(activity.findViewById(R.id.tv_voice_name)));

        TestSupport.click(voice);
        assertTrue(players.get(0).isPlaying());
        assertIcon(activity.findViewById(R.id.iv_play), "ic_content_detail_voice_pause");
        TestSupport.click(voice);
        assertFalse(players.get(0).isPlaying());
        assertIcon(activity.findViewById(R.id.iv_play), "ic_content_detail_voice_play");
        TestSupport.click(voice);
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void favoriteTogglesWithItsToastsAndAGuestIsSentToLogIn() {
        open(content(2));
        View favorite = activity.findViewById(R.id.ib_favorite);
        TestSupport.click(favorite);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        TestSupport.login(2, "qq-laoyi");
        TestSupport.click(favorite);
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(favorite.isSelected());
        assertTrue(content(2).isLiked());
        TestSupport.click(favorite);
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(favorite.isSelected());
        assertFalse(content(2).isLiked());
    }

    private void open(ContentEntity content) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentDetailActivity.class);
        activity = Robolectric.buildActivity(ContentDetailActivity.class, intent.putExtra("content_detail", content))
                .setup().get();
    }

    private void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static void assertLesson(View row, String title, String icon, boolean unpaid) {
        assertEquals(title, text(row.findViewById(R.id.tv_name)));
        assertIcon(row.findViewById(R.id.iv_lesson), icon);
        assertEquals(unpaid ? View.VISIBLE : View.GONE, row.findViewById(R.id.iv_no_paid).getVisibility());
    }

    private static void assertIcon(View image, String drawable) {
        assertEquals(drawable, RuntimeEnvironment.getApplication().getResources().getResourceEntryName(
                shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId()));
    }

    private static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
