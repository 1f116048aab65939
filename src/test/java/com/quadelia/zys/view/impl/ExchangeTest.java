/*
 * Drives the bean exchange screen in Robolectric against StubServer. Each test signs in, opens
 * ExchangeActivity and waits for the product reply. It then picks a slot, taps exchange and reads
 * the confirm dialog. The payment tests go further: they confirm, read the created order back with
 * StubServer.lastOrder, and feed the payment reply in by hand. For WeChat that means starting
 * WXPayEntryActivity with a reply intent; for Alipay it means setting PayTask's next status. The
 * helpers call TestSupport.idle after each click so that posted work has run before a dialog or
 * view is read.
 */
package com.quadelia.zys.view.impl;

import static com.quadelia.zys.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.quadelia.zys.FlakyProxy;
import com.quadelia.zys.R;
import com.quadelia.zys.TestSupport;
import com.quadelia.zys.business.model.order.ResponseCreateExchangeOrder;
import com.quadelia.zys.support.weixin.WXWrapper;
import com.quadelia.zys.wxapi.WXPayEntryActivity;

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

import stubserver.StubServer;

/**
 * Job 17, exchanging beans: the product slots, the payment type picker, and paying through
 * WeChat (its reply comes back through WXPayEntryActivity) or Alipay. The stand-ins answer
 * unpaid; only the test's own calls make a payment go through.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {

    @Rule
    public final TestRule server = TestSupport.server();

    private ExchangeActivity activity;

    @Before
    public void setUp() throws Exception {
        // Every test starts signed in as account 1, before any activity is built.
        TestSupport.login(1, "wx-xiaozhu");
    }

    private void open() {
        activity = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        // Waits for the membership title, which is set from the product list, so every read that
        // follows sees loaded products.
        waitFor(() -> text(R.id.tv_product_title).equals("年度会员"));
    }

    @Test
    public void productsFillTheSlots() {
        open();
        // Slots 0 to 2 each show a bean count and a price with two decimals, e.g. 60 beans at
        // ￥6.00; the unnumbered slot holds the membership.
        assertEquals("60", text(R.id.tv_product_title_0));
        assertEquals("￥6.00", text(R.id.tv_product_price_0));
        assertEquals("300", text(R.id.tv_product_title_1));
        assertEquals("￥30.00", text(R.id.tv_product_price_1));
        assertEquals("980", text(R.id.tv_product_title_2));
        assertEquals("￥98.00", text(R.id.tv_product_price_2));
        assertEquals("￥198.00", text(R.id.tv_product_price));

        // Each slot hands its own product to the confirm dialog.
        assertEquals("花费：98.00元", exchange(R.id.fl_product_2));
        assertEquals("购买980神秘豆", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.tv_content_title)).getText().toString());
        assertEquals("花费：198.00元", exchange(R.id.fl_product));

        // The next exchange screen fills its slots from the cached list before any reply.
        activity = Robolectric.buildActivity(ExchangeActivity.class).create().get();
        assertEquals("300", text(R.id.tv_product_title_1));
        assertEquals("年度会员", text(R.id.tv_product_title));
    }

    @Test
    public void weChatPayIsCheckedWithTheServer() {
        open();
        // Unpaid: WeChat comes back, the server has no payment, so it failed.
        exchange(R.id.fl_product_1);
        ResponseCreateExchangeOrder order = confirmWeChat();
        // The reply carries errcode 0 as though WeChat had paid; the failure toast shows the app
        // checks with the server instead of trusting that code.
        weChatReplies(order.wechatpay.prepayId);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Paid: the provider confirms the new order before WeChat comes back.
        exchange(R.id.fl_product_1);
        order = confirmWeChat();
        // payamount is in hundredths of the shown price: slot 1 costs ￥30.00, and 30.00 × 100 =
        // 3000.
        assertEquals(3000, order.payamount);
        // confirmPayment must report true here; the success below depends on the server seeing
        // this order paid before the reply arrives.
        assertTrue(StubServer.confirmPayment(order.orderid));
        weChatReplies(order.wechatpay.prepayId);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void alipayIsChosenInThePicker() {
        open();
        // The payment row opens an AlertDialog list; item 1 is Alipay, as the name read back below
        // shows.
        activity.findViewById(R.id.ll_payment_type).performClick();
        TestSupport.idle();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(choices).performItemClick(1);
        TestSupport.idle();
        assertEquals("支付宝", text(R.id.tv_payment_name));

        exchange(R.id.fl_product_0);
        confirm();
        // Alipay's result comes back after the click returns, so the test waits for the toast
        // instead of reading it at once.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The order made for this attempt carries Alipay data, so the picker's choice reached the
        // order request.
        assertNotNull(StubServer.lastOrder().alipay);
        assertFalse(activity.isFinishing());

        // PayTask hands this status to the next payment; with it the app reports success and
        // finishes.
        PayTask.setNextResultStatus("9000");
        exchange(R.id.fl_product_0);
        confirm();
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exchangeWithoutAProductAsksNothing() throws Exception {
        // The proxy exists before the activity, so the screen's first /BuyProduct request goes
        // through it and is failed.
        FlakyProxy proxy = new FlakyProxy();
        proxy.failNext("/BuyProduct", 1);
        activity = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        waitFor(() -> !proxy.requests("/BuyProduct").isEmpty());
        TestSupport.click(activity.findViewById(R.id.fl_product_0));
        TestSupport.click(activity.findViewById(R.id.btn_exchange));
        // With no product list, tapping a slot selects nothing and exchange opens no dialog at
        // all.
        assertNull(ShadowDialog.getLatestDialog());
        proxy.stop();
    }

    @Test
    public void offlineHidesTheContent() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Set before the activity is built, so the screen's first connectivity check already sees
        // no network.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        assertEquals("网络无法连接", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_content).getVisibility());
    }

    /** Picks a slot, taps exchange and returns the price the confirm dialog shows. */
    private String exchange(int slot) {
        // The slot is selected first because the dialog's price comes from the selected product,
        // e.g. "花费：30.00元" for slot 1.
        activity.findViewById(slot).performClick();
        TestSupport.idle();
        activity.findViewById(R.id.btn_exchange).performClick();
        TestSupport.idle();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_price)).getText().toString();
    }

    /**
     * Presses the positive button of the latest dialog, which must be an AlertDialog; the order
     * request starts from this click.
     */
    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Confirms; the app creates the order and hands it to WeChat, which waits for the user. */
    private ResponseCreateExchangeOrder confirmWeChat() {
        confirm();
        // The pay listener is set once the order has been created and handed to WeChat, so after
        // this wait lastOrder is the new order.
        waitFor(() -> WXWrapper.getPayListener() != null);
        return StubServer.lastOrder();
    }

    /** WeChat calls the app back with its PayResp. */
    private void weChatReplies(String prepayId) {
        // These extras are what WeChat's SDK reads back into a response; errcode 0 and the order's
        // prepay id tie the reply to that order.
        Intent reply = new Intent(activity, WXPayEntryActivity.class)
                .putExtra("_wxapi_command_type", 5)
                .putExtra("_wxapi_baseresp_errcode", 0)
                .putExtra("_wxapi_payresp_prepayid", prepayId);
        Robolectric.buildActivity(WXPayEntryActivity.class, reply).setup();
        // The listener is cleared once the reply has been handled, so the toast and finishing
        // state can be checked straight after.
        waitFor(() -> WXWrapper.getPayListener() == null);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
