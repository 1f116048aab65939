package com.quadelia.zys.view.impl;

import static com.quadelia.zys.TestSupport.click;
import static com.quadelia.zys.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.quadelia.zys.R;
import com.quadelia.zys.TestSupport;
import com.quadelia.zys.business.model.product.CommentEntity;
import com.quadelia.zys.business.model.product.RequestQuestionDetail;
import com.quadelia.zys.business.model.product.ResponseQuestionDetail;
import com.quadelia.zys.business.service.ProductService;
import com.quadelia.zys.support.widget.LoadMoreListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 7 and 8: a question's detail screen (QuestionDetailActivity, QuestionDetailView,
 * QuestionDetailPresenter) and the gallery of its pictures (PictureSlideActivity, ImageFragment).
 * Question 1 (by 小猪, two pictures, 25 comments, liked by 老易 and 阿青) is on content 1.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionDetailTest {

    private QuestionDetailActivity activity;
    private LoadMoreListView comments;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void headerPagedCommentsAndTheLoginButtonForAGuest() {
        open(1);
        assertEquals("小猪", text(R.id.tv_name));
        assertEquals("阴阳和五行是什么关系？", text(R.id.tv_text));
        assertEquals("25", text(R.id.tv_comment_count));
        assertEquals("2", text(R.id.tv_like_count));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sdv_image_1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sdv_image_2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_delete).getVisibility());
        assertEquals(20, count());
        scrollToEnd();
        waitFor(() -> count() == 25);
        assertEquals(View.VISIBLE, comments.findViewById(R.id.tv_no_more_result).getVisibility());

        assertEquals(View.GONE, activity.findViewById(R.id.ll_input).getVisibility());
        click(activity.findViewById(R.id.btn_login));
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        open(2);
        assertEquals("快参加讨论吧", text(R.id.tv_empty));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void commentLikeAndDeleteOnesOwn() {
        TestSupport.login(2, "qq-laoyi");
        open(1);
        EditText input = (EditText) activity.findViewById(R.id.et_comment);
        click(activity.findViewById(R.id.ib_send));
        assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());
        input.setText("说得好");
        click(activity.findViewById(R.id.ib_send));
        waitFor(() -> "26".equals(text(R.id.tv_comment_count)) && "说得好".equals(comment(0).content));
        assertEquals("添加评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", input.getText().toString());

        assertTrue(activity.findViewById(R.id.iv_liked).isSelected());
        click(activity.findViewById(R.id.ll_like));
        waitFor(() -> "1".equals(text(R.id.tv_like_count)));
        assertFalse(activity.findViewById(R.id.iv_liked).isSelected());

        click(row(1).findViewById(R.id.tv_like));
        waitFor(() -> comment(1).agreecount == 1);
        assertEquals("1", ((TextView) row(1).findViewById(R.id.tv_like)).getText().toString());

        assertEquals(View.GONE, row(1).findViewById(R.id.tv_delete).getVisibility());
        long mine = comment(0).commentid;
        click(row(0).findViewById(R.id.tv_delete));
        TestSupport.confirm();
        waitFor(() -> "删除评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(19, count());
        // The deleted comment does not come back with the next page.
        scrollToEnd();
        waitFor(() -> count() > 19);
        for (int i = 0; i < count(); i++) {
            assertTrue(comment(i).commentid != mine);
        }

        open(3);
        click(activity.findViewById(R.id.iv_delete));
        TestSupport.confirm();
        waitFor(() -> "删除问题成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theGalleryOpensAtTheTappedPictureAndItsTitleFollowsThePaging() {
        open(1);
        click(activity.findViewById(R.id.sdv_image_1));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        PictureSlideActivity gallery = Robolectric.buildActivity(PictureSlideActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.viewpager);
        TextView title = (TextView) gallery.findViewById(R.id.tv_title);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("相册 (2/2)", title.getText().toString());
        pager.setCurrentItem(0);
        assertEquals("相册 (1/2)", title.getText().toString());
        assertEquals(2, pager.getAdapter().getCount());
    }

    private void open(long id) {
        RequestQuestionDetail request = new RequestQuestionDetail();
        request.id = id;
        TestSupport.Reply<ResponseQuestionDetail> reply = new TestSupport.Reply<>();
        new ProductService().api().queryQuestionDetail(request, reply);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionDetailActivity.class);
        intent.putExtra("question_detail", reply.get().question);
        activity = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
        comments = (LoadMoreListView) activity.findViewById(R.id.lv_comment);
        waitFor(() -> comments.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE || count() > 0);
    }

    private void scrollToEnd() {
        comments.onScroll(comments, comments.getCount() - 3, 3, comments.getCount());
        comments.onScrollStateChanged(comments, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private int count() {
        return TestSupport.rows(comments).getCount();
    }

    private CommentEntity comment(int position) {
        return (CommentEntity) TestSupport.rows(comments).getItem(position);
    }

    /** The comment row at the position as the list's adapter draws it. */
    private View row(int position) {
        return TestSupport.rows(comments).getView(position, null, comments);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
