/*
 * Exercises the home list as a guest. setUp builds MainActivity and waits for its first page. The
 * tests then drive LoadMoreListView by calling its scroll callbacks directly, tap rows by title,
 * and pick a class from the filter. FlakyProxy, created partway through a test, fails or rewrites
 * the next /ImageTextList or /ImageTextDetail reply. It records only the requests made after its
 * creation, which lets the tests check retries, page numbers and the cached first page.
 */
package com.quadelia.zys.view.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.quadelia.zys.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quadelia.zys.FlakyProxy;
import com.quadelia.zys.R;
import com.quadelia.zys.TestSupport;
import com.quadelia.zys.business.model.product.ContentEntity;
import com.quadelia.zys.support.widget.LoadMoreListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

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
 * Jobs 2 and 3, the home list and opening a content from it: MainActivity and MainPresenter
 * against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeListTest {

    @Rule
    public final TestRule server = TestSupport.server();

    private MainActivity activity;
    private LoadMoreListView list;

    @Before
    public void setUp() throws Exception {
        // No login here, so the list loads as a guest; the paid-content test relies on that.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (LoadMoreListView) activity.findViewById(R.id.lv_content);
        waitFor(() -> !rows().isEmpty());
    }

    @Test
    public void showsTheFirstPageNewestFirst() {
        List<ContentEntity> rows = rows();
        // One page is 20 rows, and each row's updatetime is no later than the row above it.
        assertEquals(20, rows.size());
        assertEquals("老易课堂：易经入门", rows.get(0).title);
        for (int i = 1; i < rows.size(); i++) {
            assertFalse(rows.get(i).updatetime.isAfter(rows.get(i - 1).updatetime));
        }
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        List<ContentEntity> firstPage = rows();
        // 17 + 4 reaches past the 20 rows, and the idle state after it starts the load of page 2.
        list.onScroll(list, 17, 4, list.getAdapter().getCount());
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> rows().size() > 20);

        List<ContentEntity> rows = rows();
        // Page 2 adds 10 rows, fewer than 20, so it is the last page; the first 20 keep their
        // places and all 30 ids are distinct.
        assertEquals(30, rows.size());
        assertEquals(firstPage.get(19).id, rows.get(19).id);
        HashSet<Long> ids = new HashSet<>();
        for (ContentEntity content : rows) {
            ids.add(content.id);
        }
        assertEquals(30, ids.size());
        // The short page was the last one: the footer says so.
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_no_more_result).getVisibility());
    }

    @Test
    public void choosingAClassReloadsOnlyThatClass() {
        // Opens the class filter; its entry is found by label, not by position.
        activity.findViewById(R.id.ll_filter).performClick();
        LinearLayout types = (LinearLayout) activity.findViewById(R.id.ll_type);
        for (int i = 0; i < types.getChildCount(); i++) {
            View entry = types.getChildAt(i);
            if ("漫画".equals(((TextView) entry.findViewById(R.id.tv_text)).getText().toString())) {
                entry.performClick();
            }
        }
        // Fewer than 20 rows means the unfiltered list has been replaced by the chosen class's
        // results.
        waitFor(() -> rows().size() < 20);

        assertEquals("漫画", ((TextView) activity.findViewById(R.id.tv_filter)).getText().toString());
        List<ContentEntity> rows = rows();
        assertFalse(rows.isEmpty());
        for (ContentEntity content : rows) {
            assertEquals(3, content.imagetextclass);
        }
        assertEquals("漫画：三只小猪学易经", rows.get(0).title);
    }

    @Test
    public void pullingDownReloadsTheFirstPage() throws Exception {
        scrollToEnd();
        waitFor(() -> rows().size() == 30);
        // What SwipeRefreshLayout does when a pull is let go (at the end of its spinner's
        // animation, which Robolectric runs without that end callback): it calls its listener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.srl_refresh))).onRefresh();
        // The refresh replaces the 30 rows with page 1's 20.
        waitFor(() -> rows().size() == 20);
        // The page count starts again: the end of the list asks page 2 once more.
        scrollToEnd();
        waitFor(() -> rows().size() == 30);
    }

    @Test
    public void aFailedPageIsAskedAgainAndTheCacheKeepsTheFirstPage() throws Exception {
        FlakyProxy proxy = new FlakyProxy();
        // Only the next list request fails; setUp's first-page request came before the proxy, so
        // it isn't recorded.
        proxy.failNext("/ImageTextList", 1);
        // Scrolls that end while a page is loading ask nothing more.
        waitFor(() -> {
            scrollToEnd();
            return rows().size() > 20;
        });
        for (String request : proxy.requests("/ImageTextList")) {
            // Every recorded request asked for page 2, so the failure did not skip ahead to page
            // 3.
            assertTrue(request, request.contains("\"pageno\":2"));
        }
        // Two requests, the failed one and one retry: scrolls made while a load was pending sent
        // nothing.
        assertEquals(2, proxy.requests("/ImageTextList").size());
        assertEquals(30, new HashSet<>(ids(list)).size());

        // The next home screen starts from the first page alone, before (here: without) a reply.
        proxy.failNext("/ImageTextList", 1);
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> proxy.requests("/ImageTextList").size() == 3);
        // The next screen shows exactly the first 20 ids, in order, not the 30 this screen holds.
        assertEquals(ids(list).subList(0, 20), ids((ListView) next.findViewById(R.id.lv_content)));
        proxy.stop();
    }

    @Test
    public void aPageWithoutItsListEndsTheList() throws Exception {
        FlakyProxy proxy = new FlakyProxy();
        // The next list reply is a success code with no list in it.
        proxy.answerNext("/ImageTextList", "{\"code\":0}");
        scrollToEnd();
        waitFor(() -> list.findViewById(R.id.tv_no_more_result).getVisibility() == View.VISIBLE);
        assertEquals(20, rows().size());
        proxy.stop();
    }

    // Job 3, opening a content from the list.

    @Test
    public void aFreeContentOpensWithItsDetail() {
        tap("老易课堂：易经入门");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentDetailActivity.class.getName(), intent.getComponent().getClassName());
        ContentEntity content = intent.getParcelableExtra("content_detail");
        // The detail is fetched before the screen opens: the intent already carries the body text
        // and 3 related contents.
        assertTrue(content.content.contains("从阴阳说起"));
        assertEquals(3, content.relateimagetexts.size());
    }

    @Test
    public void aPaidContentAsksAGuestToLogInAndNotBoughtOpensThePurchase() throws Exception {
        tap("老易课堂：第二课 八卦");
        // A guest tapping paid content gets a login prompt, not the purchase dialog.
        assertEquals("此内容为付费内容，需登录后访问。", TestSupport.dialogText(android.R.id.message));
        TestSupport.confirm();
        // The login screen is read from the application's shadow, not the activity's.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        TestSupport.login(2, "qq-laoyi");
        tap("老易课堂：第二课 八卦");
        // Once signed in, the same tap opens the purchase dialog, priced at 30 beans.
        waitFor(() -> TestSupport.dialogText(R.id.tv_price) != null);
        assertEquals("老易课堂：第二课 八卦", TestSupport.dialogText(R.id.tv_content_title));
        assertEquals("花费：神秘豆30个", TestSupport.dialogText(R.id.tv_price));

        FlakyProxy proxy = new FlakyProxy();
        // A failed detail request for a free content shows a toast and starts no activity.
        proxy.failNext("/ImageTextDetail", 1);
        tap("老易课堂：易经入门");
        waitFor(() -> "无法获取详细信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        proxy.stop();
    }

    private void tap(String title) {
        int at = 0;
        // Linear search by title; a title that isn't among the loaded rows runs past the end and
        // throws.
        while (!title.equals(rows().get(at).title)) {
            at++;
        }
        TestSupport.tapRow(list, at);
    }

    private void scrollToEnd() {
        // Reports the last three rows as visible, e.g. rows 17 to 19 of 20, then the idle state;
        // together these ask for the next page.
        list.onScroll(list, list.getAdapter().getCount() - 3, 3, list.getAdapter().getCount());
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * Collects row ids in list order so lists can be compared across screens.
     */
    private static List<Long> ids(ListView list) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < TestSupport.rows(list).getCount(); i++) {
            ids.add(((ContentEntity) TestSupport.rows(list).getItem(i)).id);
        }
        return ids;
    }

    private List<ContentEntity> rows() {
        List<ContentEntity> rows = new ArrayList<>();
        for (int i = 0; i < TestSupport.rows(list).getCount(); i++) {
            rows.add((ContentEntity) TestSupport.rows(list).getItem(i));
        }
        return rows;
    }
}
