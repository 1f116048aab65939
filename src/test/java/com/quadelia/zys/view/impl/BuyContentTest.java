/*
 * Drives purchases as a signed-in seeded user: setUp signs in before MainActivity is built and
 * waits for its home rows. The helpers reset ShadowDialog before each step, so a wait sees only
 * the dialog that step opens. confirmDialog taps the positive button and then idles. Waits on
 * toasts and started activities carry each step across the server's asynchronous replies.
 */
package com.quadelia.zys.view.impl;

import static com.quadelia.zys.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quadelia.zys.R;
import com.quadelia.zys.TestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 18, buying a content with beans (OrderPresenter): from the home list and from a content's
 * related lessons, with too few beans (the exchange prompt) and with enough (a paid exchange order
 * credits them first).
 */
@RunWith(RobolectricTestRunner.class)
public class BuyContentTest {

    @Rule
    public final TestRule server = TestSupport.server();

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Signed in before the activity is built, so the screen starts with this user.
        TestSupport.login(2, "qq-laoyi");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> TestSupport.rows(list()).getCount() > 0);
    }

    @Test
    public void fromTheHomeListTooFewBeansThenEnough() {
        // Row 2 is content 3, paid, 30 beans; the user has none.
        tapRow(2);
        assertEquals("老易课堂：第二课 八卦", dialogText(R.id.tv_content_title));
        assertEquals("花费：神秘豆30个", dialogText(R.id.tv_price));
        confirmDialog();
        assertEquals("兑换神秘豆吗？", dialogText(android.R.id.message));
        confirmDialog();
        // The exchange screen's start is read from the application's record rather than from
        // main's.
        Intent exchange = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExchangeActivity.class.getName(), exchange.getComponent().getClassName());

        // 60 beans cover the 30 this content costs.
        TestSupport.paidBeans(60);
        tapRow(2);
        confirmDialog();
        waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));

        // Bought: the content now opens.
        tapRow(2);
        // A bought content opens its detail screen directly, with no dialog.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(ContentDetailActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fromRelatedLessonsOneThenBuyAll() {
        // 300 beans cover both lessons, first 30 and then 50.
        TestSupport.paidBeans(300);
        // Row 0 opens the detail screen without any dialog.
        tapRow(0);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The detail screen is built from the intent that main started.
        Activity detail = Robolectric.buildActivity(ContentDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        LinearLayout lessons = (LinearLayout) detail.findViewById(R.id.ll_lesson);
        View buyAll = detail.findViewById(R.id.ll_buy_all);
        assertEquals(View.VISIBLE, notPaid(lessons, 1));
        assertEquals(View.VISIBLE, buyAll.getVisibility());

        // Lesson 3 (30 beans) alone; lesson 4 stays unbought.
        ShadowDialog.reset();
        lessons.getChildAt(1).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("花费：神秘豆30个", dialogText(R.id.tv_price));
        confirmDialog();
        waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, notPaid(lessons, 1));
        assertEquals(View.VISIBLE, notPaid(lessons, 2));
        assertEquals(View.VISIBLE, buyAll.getVisibility());

        // Buy-all (type 2) prices only what is left: lesson 4, 50 beans.
        ShadowToast.reset();
        // Lets the runnables posted by the last click run, since ButterKnife's listeners ignore
        // taps until then.
        TestSupport.idle();
        buyAll.performClick();
        waitFor(() -> "花费：神秘豆50个".equals(dialogText(R.id.tv_price)));
        confirmDialog();
        waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, notPaid(lessons, 2));
        assertEquals(View.GONE, buyAll.getVisibility());
    }

    private ListView list() {
        return (ListView) main.findViewById(R.id.lv_content);
    }

    private void tapRow(int position) {
        ShadowDialog.reset();
        shadowOf(list()).performItemClick(position);
        // The wait ends on either a purchase dialog or a started screen, because a bought or free
        // row opens directly.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                || shadowOf(main).peekNextStartedActivity() != null);
    }

    private static int notPaid(LinearLayout lessons, int row) {
        return lessons.getChildAt(row).findViewById(R.id.iv_no_paid).getVisibility();
    }

    private static String dialogText(int id) {
        // Unlike TestSupport.dialogText, this reads the latest dialog even after it has closed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView view = dialog == null ? null : (TextView) dialog.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private static void confirmDialog() {
        // Taken before the reset, because the reset clears the latest dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Reset before the tap, so a dialog the tap opens, such as the exchange prompt, becomes
        // the latest one.
        ShadowDialog.reset();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }
}
