/*
 * Exercises the user centre. open builds the screen and keeps its list. The header and the tab row
 * sit inside that list, so text and tab look views up through it. rows and ids read the list's
 * items through TestSupport.rows, and ids(long...) builds the expected lists to compare against.
 * Each test logs a user in before open, apart from the last, which caches a user the server
 * doesn't know.
 */
package com.quadelia.zys.view.impl;

import static com.quadelia.zys.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.quadelia.zys.R;
import com.quadelia.zys.TestSupport;
import com.quadelia.zys.business.model.ResponseResult;
import com.quadelia.zys.business.model.product.QuestionEntity;
import com.quadelia.zys.business.model.product.RequestQuestionAdd;
import com.quadelia.zys.business.model.user.ResponseUserInfo;
import com.quadelia.zys.business.service.ProductService;
import com.quadelia.zys.cache.UserCache;
import com.quadelia.zys.support.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 11, the user centre: UserCenterActivity, its header and tabs and UserCenterPresenter against
 * the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @Rule
    public final TestRule server = TestSupport.server();

    private UserCenterActivity activity;
    private LoadMoreListView list;

    @Test
    public void showsTheRefreshedHeaderAndOpensTheScreens() {
        TestSupport.login(2, "qq-laoyi");
        // A stale cached name; the header must switch to the server's name once it has refreshed.
        UserCache.instance().setNickName("旧名字");
        open();
        waitFor(() -> "老易".equals(text(R.id.tv_name)));
        assertEquals("2赞", text(R.id.tv_favorite_count));
        assertEquals("8评论", text(R.id.tv_comment_count));
        // User 2 has one question in the first tab.
        waitFor(() -> rows().size() == 1);

        // Position getHeaderViewsCount() is the first data row after the headers; tapping it opens
        // the detail screen with that question, id 3.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        QuestionEntity opened = next(QuestionDetailActivity.class).getParcelableExtra("question_detail");
        assertEquals(3, opened.id);
        click(R.id.ib_favorite);
        next(FavoriteActivity.class);
        click(R.id.ib_wallet);
        next(WalletActivity.class);
        click(R.id.ib_setting);
        next(SettingsActivity.class);
        click(R.id.tv_name);
        next(ModifyNameActivity.class);
        click(R.id.sdv_head_thumbnail);
        next(MultiImageSelectorActivity.class);
    }

    @Test
    public void eachTabListsItsQuestionTypeOrItsEmptyText() {
        TestSupport.login(1, "wx-xiaozhu");
        open();
        // User 1 lists questions 4 and 1 in the first tab, 3 and 1 under comments, and 3 under
        // favourites.
        waitFor(() -> rows().size() == 2);
        assertEquals(ids(4, 1), ids());
        tab(R.id.ll_comment);
        waitFor(() -> ids().equals(ids(3, 1)));
        // The pinned copy of the tab row switches tabs too.
        activity.findViewById(R.id.utv_stop_tab).findViewById(R.id.ll_favorite).performClick();
        TestSupport.idle();
        waitFor(() -> ids().equals(ids(3)));
        // The pinned copy shows the selection as well.
        assertTrue(activity.findViewById(R.id.utv_stop_tab).findViewById(R.id.ll_favorite).isSelected());

        // The cache is cleared before the second login, so nothing of user 1 reaches a user with
        // empty lists; each tab then has its own empty text.
        UserCache.instance().clear();
        TestSupport.login(2, "qq-newcomer");
        open();
        waitFor(() -> "看看漫画，听听课，提问就在手旁边".equals(text(R.id.tv_empty)));
        tab(R.id.ll_comment);
        waitFor(() -> "快参加讨论吧".equals(text(R.id.tv_empty)));
        tab(R.id.ll_favorite);
        waitFor(() -> "Wooo，没有一个赞".equals(text(R.id.tv_empty)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void eachTabPagesOnItsOwn() {
        TestSupport.login(2, "qq-laoyi");
        // 21 new questions on content 2 plus user 2's one earlier question make 22; the first page
        // shows 20.
        for (int i = 0; i < 21; i++) {
            RequestQuestionAdd request = new RequestQuestionAdd();
            request.imgtextid = 2;
            request.questioncontent = "问题" + i;
            TestSupport.<ResponseResult>call(cb -> new ProductService().api().addQuestion(request, cb));
        }
        open();
        waitFor(() -> rows().size() == 20);
        tab(R.id.ll_comment);
        waitFor(() -> ids().equals(ids(1)));
        tab(R.id.ll_question);
        // Going back to the question tab keeps its 20 rows at once, with no reload to wait for.
        assertEquals(20, rows().size());

        // First visible 19 with 4 visible reaches the end; the idle state loads page 2, giving 22
        // rows whose last is question 3, the oldest.
        list.onScroll(list, 19, 4, list.getAdapter().getCount());
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> rows().size() == 22);
        assertEquals(3, rows().get(21).id);
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_no_more_result).getVisibility());
        tab(R.id.ll_comment);
        // The comment tab is unchanged by the question tab's paging.
        assertEquals(ids(1), ids());
    }

    @Test
    public void anUnknownUserClosesTheScreen() {
        ResponseUserInfo gone = new ResponseUserInfo();
        gone.userid = "u-gone";
        UserCache.instance().setUserInfo(gone);
        open();
        // A user id the server doesn't know closes the screen.
        waitFor(() -> activity.isFinishing());
    }

    private void open() {
        activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        list = (LoadMoreListView) activity.findViewById(R.id.lv_content);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        TestSupport.idle();
    }

    private void tab(int id) {
        list.findViewById(id).performClick();
        TestSupport.idle();
    }

    private String text(int id) {
        return ((TextView) list.findViewById(id)).getText().toString();
    }

    private Intent next(Class<?> screen) {
        // Asserts which screen was started and returns its intent, so extras can be read from it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private List<QuestionEntity> rows() {
        List<QuestionEntity> rows = new ArrayList<>();
        for (int i = 0; i < TestSupport.rows(list).getCount(); i++) {
            rows.add((QuestionEntity) TestSupport.rows(list).getItem(i));
        }
        return rows;
    }

    private List<Long> ids() {
        List<Long> ids = new ArrayList<>();
        for (QuestionEntity row : rows()) {
            ids.add(row.id);
        }
        return ids;
    }

    /**
     * Boxes the longs into a List<Long>, so it compares equal with ids().
     */
    private static List<Long> ids(long... values) {
        List<Long> ids = new ArrayList<>();
        for (long v : values) {
            ids.add(v);
        }
        return ids;
    }
}
