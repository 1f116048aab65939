/*
 * Checks the exchange record list. Each test logs in user 2, makes paid orders through
 * TestSupport.paidBeans, opens RecordActivity and reads its rows. paidOn fixes Joda's clock at
 * noon on a chosen day before making orders, so the orders carry known times; tearDown puts the
 * system clock back even when a test fails.
 */
package com.quadelia.zys.view.impl;

import static com.quadelia.zys.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import com.quadelia.zys.R;
import com.quadelia.zys.TestSupport;
import com.quadelia.zys.support.widget.LoadMoreListView;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 19, the exchange records: the user's paid orders, newest first, under date headers, 20 a
 * page; a date that runs on into the next page keeps one header.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {

    @Rule
    public final TestRule server = TestSupport.server();

    @Before
    public void setUp() throws Exception {
        TestSupport.login(2, "qq-laoyi");
    }

    @After
    public void tearDown() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void ordersUnderDateHeadersAcrossPages() {
        // Paid on three days (the server stamps orders with the time): 1 on June 1, 2 on June 2
        // and 19 on June 3. Newest first, page 1 ends with one of June 2 and page 2 holds the other.
        paidOn(1, 1);
        paidOn(2, 2);
        paidOn(3, 19);
        // Returns to real time before the screen opens, so only the orders carry the fixed times.
        DateTimeUtils.setCurrentMillisSystem();

        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
        LoadMoreListView list = (LoadMoreListView) activity.findViewById(R.id.lv_record);
        waitFor(() -> TestSupport.rows(list).getCount() > 0);
        // The first page holds 20 orders (19 of day 3, 1 of day 2) plus one header row for each of
        // those two days: 22 rows.
        assertEquals(22, TestSupport.rows(list).getCount());

        // First visible row 20 with 3 visible reaches the end of the adapter; the idle state that
        // follows makes the list load page 2.
        list.onScroll(list, 20, 3, list.getAdapter().getCount());
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> TestSupport.rows(list).getCount() > 22);

        Adapter rows = TestSupport.rows(list);
        StringBuilder layout = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, list);
            // A row whose date bar is visible is a header and prints as [date]; an order row
            // prints as a dot.
            layout.append(row.findViewById(R.id.ll_date).getVisibility() == View.VISIBLE
                    ? "[" + text(row, R.id.tv_date) + "]" : ".");
        }
        // Header, 19 orders, header, 2 orders, header, 1 order: 25 rows. Day 2's second order
        // comes with page 2 and joins the existing header instead of adding another.
        assertEquals("[2024-06-03]..................." + "[2024-06-02]..[2024-06-01].", layout.toString());

        // Row 1 is the first order under the top header: 60 beans, priced 6.00, stamped at the
        // fixed noon time.
        View order = rows.getView(1, null, list);
        assertEquals("60神秘豆", text(order, R.id.tv_title));
        assertEquals("￥6.00", text(order, R.id.tv_amount));
        assertEquals("12:00", text(order, R.id.tv_time));
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_no_more_result).getVisibility());
    }

    @Test
    public void aShortFirstPageSaysThereIsNoMore() {
        // One order gives a header and a row: 2 rows, fewer than a page, so the footer says no
        // more and the loading view is hidden.
        TestSupport.paidBeans(300);
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
        LoadMoreListView list = (LoadMoreListView) activity.findViewById(R.id.lv_record);
        waitFor(() -> TestSupport.rows(list).getCount() > 0);
        assertEquals(2, TestSupport.rows(list).getCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_no_more_result).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.ll_loading).getVisibility());
    }

    private static void paidOn(int day, int count) {
        // Noon in the default time zone on the given day.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2024, 6, day, 12, 0).getMillis());
        for (int i = 0; i < count; i++) {
            TestSupport.paidBeans(60);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
