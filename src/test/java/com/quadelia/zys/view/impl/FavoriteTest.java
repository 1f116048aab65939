/*
 * Checks the favorites screen by favoriting contents through ProductService first, then opening
 * FavoriteActivity and watching its LoadMoreListView fill, page, switch tabs and open rows. Rows
 * are read through TestSupport.rows. Each step waits for a row count because the list loads from
 * the server off the UI calls.
 */
package com.quadelia.zys.view.impl;

import static com.quadelia.zys.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.quadelia.zys.R;
import com.quadelia.zys.TestSupport;
import com.quadelia.zys.business.model.ResponseResult;
import com.quadelia.zys.business.model.product.ContentEntity;
import com.quadelia.zys.business.model.product.RequestContentLike;
import com.quadelia.zys.business.service.ProductService;
import com.quadelia.zys.support.widget.LoadMoreListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 12, favorites: FavoriteActivity and FavoritePresenter against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

    @Rule
    public final TestRule server = TestSupport.server();

    private FavoriteActivity activity;
    private LoadMoreListView list;

    @Before
    public void setUp() throws Exception {
        // The favorite calls below run as account 2, which is signed in before each test.
        TestSupport.login(2, "qq-laoyi");
    }

    @Test
    public void favoritesPageAndARowOpensItsContent() {
        // Favorites 119 down to 101 (19 contents), then 2 and 1, for 21 in all; id 1, favorited
        // last, heads the list.
        for (long id = 119; id > 100; id--) {
            favorite(id);
        }
        favorite(2);
        favorite(1);
        open();
        waitFor(() -> TestSupport.rows(list).getCount() == 20);
        // First visible row 17 with 4 visible, against a total of 20, reports the end as reached;
        // the idle state that follows asks for the next page.
        list.onScroll(list, 17, 4, list.getAdapter().getCount());
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second page holds only the 21st favorite, and that short page brings up the no-more
        // footer.
        waitFor(() -> TestSupport.rows(list).getCount() == 21);
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_no_more_result).getVisibility());

        list.performItemClick(null, 0, 0);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentDetailActivity.class.getName(), intent.getComponent().getClassName());
        ContentEntity content = intent.getParcelableExtra("content_detail");
        // Row 0 is id 1, the last one favorited, and its full content is fetched before the detail
        // screen starts.
        assertEquals(1, content.id);
        assertNotNull(content.content);
    }

    @Test
    public void eachTabShowsItsOwnEmptyView() {
        favorite(5);
        open();
        waitFor(() -> TestSupport.rows(list).getCount() == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.view_empty).getVisibility());

        // The payment tab has no rows here, so the empty view shows its payment variant and hides
        // the favorite one.
        activity.findViewById(R.id.ll_payment).performClick();
        waitFor(() -> TestSupport.rows(list).getCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_empty).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_payment_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_favorite_empty).getVisibility());

        // Going back to the favorites tab reloads its single row.
        activity.findViewById(R.id.ll_favorite).performClick();
        waitFor(() -> TestSupport.rows(list).getCount() == 1);
        assertEquals(5, ((ContentEntity) TestSupport.rows(list).getItem(0)).id);
    }

    @Test
    public void anUnboughtRowStartsAPurchaseAndAFailureShowsAToast() {
        favorite(6);
        open();
        waitFor(() -> TestSupport.rows(list).getCount() == 1);
        list.performItemClick(null, 0, 0);
        // Content 6 is not bought, so a tap opens the purchase dialog with its bean price instead
        // of the detail.
        waitFor(() -> "花费：神秘豆20个".equals(TestSupport.dialogText(R.id.tv_price)));

        // With the server stopped the detail request fails, so the second tap ends in a toast
        // instead of a dialog.
        TestSupport.stopServer();
        list.performItemClick(null, 0, 0);
        waitFor(() -> "无法获取详细信息".equals(ShadowToast.getTextOfLatestToast()));
    }

    private void open() {
        activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        list = (LoadMoreListView) activity.findViewById(R.id.lv_content);
    }

    private static void favorite(long id) {
        RequestContentLike request = new RequestContentLike();
        request.imgtextid = id;
        // TestSupport.call returns the callback's result, so the favorite is stored before any
        // screen opens.
        TestSupport.<ResponseResult>call(cb -> new ProductService().api().likeContent(request, cb));
    }
}
