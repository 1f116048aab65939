package com.quadelia.zys;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.quadelia.zys.business.FilterCallback;
import com.quadelia.zys.business.RequestError;
import com.quadelia.zys.business.model.order.RequestCreateExchangeOrder;
import com.quadelia.zys.business.model.order.ResponseCreateExchangeOrder;
import com.quadelia.zys.business.model.user.RequestLogin;
import com.quadelia.zys.business.model.user.ResponseUserInfo;
import com.quadelia.zys.business.service.OrderService;
import com.quadelia.zys.business.service.UserService;
import com.quadelia.zys.cache.UserCache;

import java.util.function.BooleanSupplier;

import retrofit.client.Response;
import stubserver.StubServer;

/**
 * What the Robolectric tests share: the server replacement with a fresh app state, waiting for
 * Retrofit's callbacks (they arrive on the main looper), and signing in a seeded user.
 */
public class TestSupport {

    /** Starts a freshly seeded server and forgets the cached user and home page. */
    public static void startServer() throws Exception {
        StubServer.start();
        UserCache.instance().clear();
        UserCache.instance().setMainContents(null);
        UserCache.instance().setProduct(null);
    }

    public static void stopServer() {
        StubServer.stop();
    }

    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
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
        new UserService().api().login(request, new FilterCallback<ResponseUserInfo>() {
            @Override
            public void onSuccess(ResponseUserInfo responseUserInfo, Response response) {
                UserCache.instance().setUserInfo(responseUserInfo);
            }

            @Override
            public void onFailure(ResponseUserInfo responseUserInfo, RequestError error) {
                fail(error.message);
            }
        });
        waitFor(() -> UserCache.instance().isLogin());
        assertTrue(UserCache.instance().isLogin());
    }

    /** The rows of a list, without its headers and footer. */
    public static Adapter rows(ListView list) {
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
        request.payamount = beans * 10;
        request.paycurrency = 1;
        final long[] orderId = {0};
        new OrderService().api().createExchangeOrder(request,
                new FilterCallback<ResponseCreateExchangeOrder>() {
                    @Override
                    public void onSuccess(ResponseCreateExchangeOrder reply, Response response) {
                        orderId[0] = reply.orderid;
                    }

                    @Override
                    public void onFailure(ResponseCreateExchangeOrder reply, RequestError error) {
                        fail(error.message);
                    }
                });
        waitFor(() -> orderId[0] != 0);
        assertTrue(StubServer.confirmPayment(orderId[0]));
    }
}
