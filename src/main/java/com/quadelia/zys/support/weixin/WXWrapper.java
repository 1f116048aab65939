/*
 * Wraps the WeChat SDK for sign-in and payment. login sends an authorization request, and
 * queryUserInfo takes the SDK's authorization reply, exchanging its code for an access token and
 * then the token for the user's profile. pay sends a payment request built from server-issued
 * order data, and queryWeiXinPay asks the backend to confirm the result. The listeners are static,
 * so callbacks from any instance reach the listener set by login or pay, even when another
 * instance set it.
 */
package com.quadelia.zys.support.weixin;

import android.content.Context;
import android.content.Intent;

import com.quadelia.zys.business.FilterCallback;
import com.quadelia.zys.business.RequestError;
import com.quadelia.zys.business.model.ResponseResult;
import com.quadelia.zys.business.model.order.RequestWeiXinPay;
import com.quadelia.zys.business.model.order.ResponseCreateExchangeOrder;
import com.quadelia.zys.business.service.OrderService;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Hashtable;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class WXWrapper {

    private Context context;
    private final IWXAPI api;
    private WXService wxService;
    private OrderService orderService;

    private static OnLoginListener loginListener;
    private static OnPayListener payListener;

    public WXWrapper(Context context) {
        this.context = context;
        // Creates the SDK handle and registers the app id before any request is sent.
        this.api = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID");
        this.api.registerApp("YOUR_WEIXIN_APP_ID");

        this.wxService = new WXService();
        this.orderService = new OrderService();
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        api.handleIntent(intent, handler);
    }

    /**
     * Only one login is tracked at a time: a new call replaces the stored listener. The state
     * value travels with the request so the reply can be matched to it.
     */
    public void login(OnLoginListener listener) {
        loginListener = listener;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo,snsapi_base";
        req.state = "zys_login";
        api.sendReq(req);
    }

    public void queryUserInfo(SendAuth.Resp resp) {
        // A nonzero errCode is any outcome other than success; the listener hears failure and the
        // static field is cleared.
        if (resp.errCode != 0) {
            getLoginListener().onLoginFailure();
            releaseLoginListener();
        } else {
            // Authorization-code grant: the one-time code from the reply, together with the app id
            // and secret, is traded for an access token.
            Map<String, String> queryOptions = new Hashtable<>();
            queryOptions.put("appid", "YOUR_WEIXIN_APP_ID");
            queryOptions.put("secret", "YOUR_WEIXIN_APP_SECRET");
            queryOptions.put("code", resp.code);
            queryOptions.put("grant_type", "authorization_code");

            wxService.api().queryAccessToken(
                    queryOptions,
                    new Callback<WXAuthInfo>() {
                        @Override
                        public void success(WXAuthInfo wxAuthInfo, Response response) {
                            // Chains to the private overload, which fetches the profile with the
                            // new token and openid.
                            queryUserInfo(wxAuthInfo);
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            getLoginListener().onLoginFailure();
                            releaseLoginListener();
                        }
                    }
            );
        }

    }

    /**
     * Second step of login; each outcome notifies the listener once and then clears the static
     * field.
     */
    private void queryUserInfo(WXAuthInfo authInfo) {
        Map<String, String> queryOptions = new Hashtable<>();
        queryOptions.put("access_token", authInfo.access_token);
        queryOptions.put("openid", authInfo.openid);
        wxService.api().queryUserInfo(queryOptions,
                new Callback<WXUserInfo>() {
                    @Override
                    public void success(WXUserInfo wxUserInfo, Response response) {
                        getLoginListener().onLoginSuccess(wxUserInfo);
                        releaseLoginListener();
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        getLoginListener().onLoginFailure();
                        releaseLoginListener();
                    }
                });
    }

    /**
     * Copies the fields of the server-created order unchanged into the SDK request; the listener
     * is stored for the later confirmation step.
     */
    public void pay(ResponseCreateExchangeOrder.WeiXinEntity weiXinEntity, OnPayListener listener) {
        payListener = listener;
        PayReq request = new PayReq();
        request.appId = "YOUR_WEIXIN_APP_ID";
        request.partnerId = weiXinEntity.partnerId;
        request.prepayId = weiXinEntity.prepayId;
        request.packageValue = weiXinEntity.packageValue;
        request.nonceStr = weiXinEntity.nonceStr;
        request.timeStamp = weiXinEntity.timeStamp;
        request.sign = weiXinEntity.sign;
        api.sendReq(request);
    }

    public void queryWeiXinPay(PayResp resp) {
        // The SDK's payment reply is not taken as final: the backend is asked about the prepay id,
        // and only its answer decides success or failure.
        RequestWeiXinPay request = new RequestWeiXinPay();
        request.prepayid = resp.prepayId;
        orderService.api().queryWeiXinPay(request, new FilterCallback<ResponseResult>() {
            @Override
            public void onSuccess(ResponseResult responseResult, Response response) {
                getPayListener().onPaySuccess();
                releasePayListener();
            }

            @Override
            public void onFailure(ResponseResult responseResult, RequestError error) {
                getPayListener().onPayFailure();
                releasePayListener();
            }
        });
    }

    /**
     * Static accessors let code outside this class reach or clear the pending listeners.
     */
    public static OnLoginListener getLoginListener() {
        return loginListener;
    }

    public static void releaseLoginListener() {
        loginListener = null;
    }

    public static OnPayListener getPayListener() {
        return payListener;
    }

    public static void releasePayListener() {
        payListener = null;
    }

    public interface OnLoginListener {
        void onLoginSuccess(WXUserInfo userInfo);

        void onLoginFailure();
    }

    public interface OnPayListener {
        void onPaySuccess();

        void onPayFailure();
    }

}
