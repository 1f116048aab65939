/*
 * Checks that the wallet first shows the cached balance and then the server's. The controller is
 * driven by hand: after create only, the amount reads 0; after start and resume it becomes the
 * server's 60. tap clicks a button, idles and returns the class of the screen that was started.
 */
package com.quadelia.zys.view.impl;

import static com.quadelia.zys.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.quadelia.zys.R;
import com.quadelia.zys.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 16, the wallet: the cached balance at once, the server's on resume, and its two buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Rule
    public final TestRule server = TestSupport.server();

    @Test
    public void showsTheBalanceAndOpensExchangeAndRecords() {
        TestSupport.login(2, "qq-laoyi");
        // One paid order of 60 beans before the screen opens, so the server's balance is 60 while
        // the screen starts by showing 0.
        TestSupport.paidBeans(60);

        ActivityController<WalletActivity> controller =
                Robolectric.buildActivity(WalletActivity.class).create();
        WalletActivity activity = controller.get();
        TextView money = (TextView) activity.findViewById(R.id.tv_money);
        assertEquals("0", money.getText().toString());

        // Resuming brings the server's balance; the wait holds until it reads 60.
        controller.start().resume().visible();
        waitFor(() -> "60".equals(money.getText().toString()));

        // Each button opens its own screen: exchange, then records.
        assertEquals(ExchangeActivity.class.getName(), tap(activity, R.id.ll_convert));
        assertEquals(RecordActivity.class.getName(), tap(activity, R.id.ll_record));
    }

    /** Taps a button and returns the screen it opened. */
    private static String tap(WalletActivity activity, int id) {
        activity.findViewById(id).performClick();
        TestSupport.idle(); // ButterKnife takes one click a frame
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
