/*
 * Helpers shared by the Robolectric tests. server and startServer give each test a fresh
 * StubServer and an empty UserCache. call sends one request and spins waitFor, which runs the main
 * looper and sleeps briefly in turn until the reply lands. login, paidBeans and content are built
 * on call. The tap, click and dialog helpers drive screens the same way and idle after each
 * action.
 */
package com.quadelia.zys;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quadelia.zys.business.FilterCallback;
import com.quadelia.zys.business.RequestError;
import com.quadelia.zys.business.model.ResponseBase;
import com.quadelia.zys.business.model.order.RequestCreateExchangeOrder;
import com.quadelia.zys.business.model.order.ResponseCreateExchangeOrder;
import com.quadelia.zys.business.model.product.ContentEntity;
import com.quadelia.zys.business.model.product.RequestContentDetail;
import com.quadelia.zys.business.model.product.ResponseContentDetail;
import com.quadelia.zys.business.model.user.RequestLogin;
import com.quadelia.zys.business.model.user.ResponseUserInfo;
import com.quadelia.zys.business.service.OrderService;
import com.quadelia.zys.business.service.ProductService;
import com.quadelia.zys.business.service.UserService;
import com.quadelia.zys.cache.UserCache;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.shadows.ShadowDialog;

import retrofit.client.Response;
import stubserver.StubServer;

/**
 * What the Robolectric tests share: the server replacement with a fresh app state, waiting for
 * Retrofit's callbacks (they arrive on the main looper), and signing in a seeded user.
 */
public class TestSupport {

    /** A rule that runs each test against a freshly started server (startServer, stopServer). */
    public static TestRule server() {
        // ExternalResource runs before ahead of each test and after once the test ends, whether it
        // passed or failed.
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                startServer();
            }

            @Override
            protected void after() {
                stopServer();
            }
        };
    }

    /** Starts a freshly seeded server and forgets the cached user and home page. */
    public static void startServer() throws Exception {
        StubServer.start();
        // UserCache is one shared instance, so without these clears a user or home page left by an
        // earlier test would carry over.
        UserCache.instance().clear();
        UserCache.instance().setMainContents(null);
        UserCache.instance().setProduct(null);
    }

    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Polls the condition every 20 ms for up to 10 seconds. It runs the main looper before each
     * sleep so that Retrofit's callbacks can change what the condition checks.
     */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                // fail throws, which ends the loop.
                fail("timed out");
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs whatever the callback that met the condition posted.
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in a seeded user (e.g. logintype 2, "qq-laoyi") as LoginPresenter does. */
    public static void login(int loginType, String loginId) {
        RequestLogin request = new RequestLogin();
        request.logintype = loginType;
        request.loginid = loginId;
        ResponseUserInfo user = call(callback -> new UserService().api().login(request, callback));
        // The reply is stored in UserCache as the signed-in user.
        UserCache.instance().setUserInfo(user);
    }

    /** The rows of a list, without its headers and footer. */
    public static Adapter rows(ListView list) {
        // Assumes the ListView has wrapped its adapter, which it does once it has headers or
        // footers.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Credits the signed-in user as a paid order would: orders the seeded bean product with that
     * many beans (10 fen a bean) and confirms its payment at the server.
     */
    public static void paidBeans(int beans) {
        RequestCreateExchangeOrder request = new RequestCreateExchangeOrder();
        request.paytype = 2;
        request.ordertype = 1;
        request.yimoneycount = beans;
        // At 10 fen a bean, 60 beans gives a payamount of 600.
        request.payamount = beans * 10;
        request.paycurrency = 1;
        ResponseCreateExchangeOrder reply =
                call(callback -> new OrderService().api().createExchangeOrder(request, callback));
        // The test fails here if confirmPayment returns false.
        assertTrue(StubServer.confirmPayment(reply.orderid));
    }

    /** Sends one request through an app service and waits for its successful reply. */
    public static <T extends ResponseBase> T call(Consumer<FilterCallback<T>> request) {
        // A one-slot array, because the anonymous callback cannot assign a local variable; the
        // slot stays null until onSuccess runs.
        Object[] reply = new Object[1];
        request.accept(new FilterCallback<T>() {
            @Override
            public void onSuccess(T t, Response response) {
                reply[0] = t;
            }

            @Override
            public void onFailure(T t, RequestError error) {
                // The callback runs during idle on the test thread, so this assertion error
                // surfaces out of waitFor.
                fail(error.code + " " + error.message);
            }
        });
        // A success that carries null never fills the slot, so in that case waitFor times out.
        waitFor(() -> reply[0] != null);
        @SuppressWarnings("unchecked")
        T t = (T) reply[0];
        return t;
    }

    /** A content as the detail query gives it to the signed-in user (or guest). */
    public static ContentEntity content(long id) {
        RequestContentDetail request = new RequestContentDetail();
        request.id = id;
        ResponseContentDetail reply =
                call(callback -> new ProductService().api().queryContentDetail(request, callback));
        return reply.imagetext;
    }

    /** Taps the list's row at the adapter position (headers not counted). */
    public static void tapRow(ListView list, int position) {
        // List positions count headers and adapter positions don't: with one header, row 2 is list
        // position 3.
        int at = position + list.getHeaderViewsCount();
        // The row view is built from the adapter as the list would build it, and the position also
        // serves as the id.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
    }

    /** The text of a view in the dialog shown last, while that shows; else null. */
    public static String dialogText(int viewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as no dialog, so text is never read from a closed one.
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(viewId) : null;
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /**
     * Taps a view and lets the main looper run: ButterKnife's click listeners take no click until
     * a runnable that their last click posted has run, and that flag is static.
     */
    public static void click(View view) {
        // performClick returns true only when a click listener handled the tap.
        assertTrue(view.performClick());
        idle();
    }

    /** Taps the positive button of the v7 AlertDialog shown last, which must be showing. */
    public static void confirm() {
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // getButton needs the v7 AlertDialog; any other dialog type makes this cast fail.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    }
}
