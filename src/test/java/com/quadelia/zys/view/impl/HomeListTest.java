package com.quadelia.zys.view.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.quadelia.zys.TestSupport.waitFor;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 2, the home list: MainActivity and MainPresenter against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeListTest {

    private MainActivity activity;
    private LoadMoreListView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (LoadMoreListView) activity.findViewById(R.id.lv_content);
        waitFor(() -> !rows().isEmpty());
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void showsTheFirstPageNewestFirst() {
        List<ContentEntity> rows = rows();
        assertEquals(20, rows.size());
        assertEquals("老易课堂：易经入门", rows.get(0).title);
        for (int i = 1; i < rows.size(); i++) {
            assertFalse(rows.get(i).updatetime.isAfter(rows.get(i - 1).updatetime));
        }
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        List<ContentEntity> firstPage = rows();
        list.onScroll(list, 17, 4, list.getAdapter().getCount());
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> rows().size() > 20);

        List<ContentEntity> rows = rows();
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
        activity.findViewById(R.id.ll_filter).performClick();
        LinearLayout types = (LinearLayout) activity.findViewById(R.id.ll_type);
        for (int i = 0; i < types.getChildCount(); i++) {
            View entry = types.getChildAt(i);
            if ("漫画".equals(((TextView) entry.findViewById(R.id.tv_text)).getText().toString())) {
                entry.performClick();
            }
        }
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
        pull();
        waitFor(() -> rows().size() == 20);
        assertEquals("老易课堂：易经入门", rows().get(0).title);
        // The page count starts again: the end of the list asks page 2 once more.
        scrollToEnd();
        waitFor(() -> rows().size() == 30);
    }

    @Test
    public void aFailedPageIsAskedAgainAndTheCacheKeepsTheFirstPage() throws Exception {
        FlakyProxy proxy = new FlakyProxy();
        proxy.failNext("/ImageTextList", 1);
        // A scroll that ends while a page is loading asks nothing more.
        waitFor(() -> {
            scrollToEnd();
            return rows().size() > 20;
        });
        List<String> asked = proxy.requests("/ImageTextList");
        assertEquals(2, asked.size());
        for (String request : asked) {
            assertTrue(request, request.contains("\"pageno\":2"));
        }
        assertEquals(30, new HashSet<>(ids(rows())).size());

        // The next home screen starts from the first page alone, before (here: without) a reply.
        proxy.failNext("/ImageTextList", 1);
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> proxy.requests("/ImageTextList").size() == 3);
        LoadMoreListView nextList = (LoadMoreListView) next.findViewById(R.id.lv_content);
        assertEquals(ids(rows()).subList(0, 20), ids(rows(nextList)));
        proxy.stop();
    }

    private void scrollToEnd() {
        list.onScroll(list, list.getAdapter().getCount() - 3, 3, list.getAdapter().getCount());
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * What SwipeRefreshLayout does when a pull is let go: it calls its listener. (It does so at the
     * end of its spinner's animation, which Robolectric runs without that end callback.)
     */
    private void pull() throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.srl_refresh))).onRefresh();
    }

    private static List<Long> ids(List<ContentEntity> rows) {
        List<Long> ids = new ArrayList<>();
        for (ContentEntity content : rows) {
            ids.add(content.id);
        }
        return ids;
    }

    private List<ContentEntity> rows() {
        return rows(list);
    }

    private static List<ContentEntity> rows(LoadMoreListView list) {
        List<ContentEntity> rows = new ArrayList<>();
        for (int i = 0; i < TestSupport.rows(list).getCount(); i++) {
            rows.add((ContentEntity) TestSupport.rows(list).getItem(i));
        }
        return rows;
    }
}
