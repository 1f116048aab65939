/*
 * Runs the exchange purchase flow. It lists the products that can be bought, creates an exchange
 * order on the server, then pays for it through WeChat or Alipay and reports the outcome to an
 * IExchangeView. The product list starts from the copy held in UserCache. queryProduct replaces it
 * both here and in the cache. createOrder copies the chosen product's fields into the order
 * request. The payment type the caller picks decides which wrapper handles the server's reply.
 */
package com.quadelia.zys.view.presenter;

import android.app.Activity;

import com.quadelia.zys.business.FilterCallback;
import com.quadelia.zys.business.RequestError;
import com.quadelia.zys.business.model.config.ProductEntity;
import com.quadelia.zys.business.model.config.RequestProduct;
import com.quadelia.zys.business.model.config.ResponseProduct;
import com.quadelia.zys.business.model.order.RequestCreateExchangeOrder;
import com.quadelia.zys.business.model.order.ResponseCreateExchangeOrder;
import com.quadelia.zys.business.service.ConfigService;
import com.quadelia.zys.business.service.OrderService;
import com.quadelia.zys.cache.UserCache;
import com.quadelia.zys.support.alipay.AlipayWrapper;
import com.quadelia.zys.support.alipay.PayOrder;
import com.quadelia.zys.support.alipay.PayParams;
import com.quadelia.zys.support.weixin.WXWrapper;
import com.quadelia.zys.view.IExchangeView;

import java.util.List;

import retrofit.client.Response;

public class ExchangePresenter {
    /**
     * These values are sent as paytype, and createOrder's success callback compares against them
     * to choose the payment path.
     */
    public static final int PAYMENT_TYPE_WEIXIN = 1;
    public static final int PAYMENT_TYPE_ALIPAY = 2;

    /**
     * Kept for the Alipay wrapper, which receives the activity on each pay call. The WeChat
     * wrapper receives it once, in the constructor.
     */
    private Activity activity;
    private IExchangeView exchangeView;
    private ConfigService configService;
    private OrderService orderService;
    private AlipayWrapper alipayWrapper;
    private WXWrapper wxWrapper;

    /**
     * The last known product reply. It may be null if the cache had none and queryProduct has not
     * succeeded yet.
     */
    private ResponseProduct product;
    private List<ProductEntity> products;

    public ExchangePresenter(Activity activity, IExchangeView exchangeView) {
        this.activity = activity;
        this.exchangeView = exchangeView;
        this.configService = new ConfigService();
        this.orderService = new OrderService();
        this.alipayWrapper = new AlipayWrapper();
        this.wxWrapper = new WXWrapper(activity);

        // Seeds the product reply from the cache so getProducts can answer before any network
        // call.
        product = UserCache.instance().getProduct();
    }

    /**
     * 获取产品列表
     * @return 产品列表
     */
    public List<ProductEntity> getProducts() {
        // Returns null rather than an empty list while no product reply is held.
        return product != null ? product.buyproducts : null;
    }

    /**
     * 查询产品
     */
    public void queryProduct() {
        exchangeView.showLoading();

        RequestProduct request = new RequestProduct();
        configService.api().queryProduct(request, new FilterCallback<ResponseProduct>() {
            @Override
            public void onSuccess(ResponseProduct responseProduct, Response response) {
                exchangeView.dismissLoading();

                // Both the cache and the field are updated, so a presenter built later starts from
                // this reply.
                UserCache.instance().setProduct(responseProduct);
                product = responseProduct;
                exchangeView.onSuccess();
            }

            @Override
            public void onFailure(ResponseProduct responseProduct, RequestError error) {
                exchangeView.dismissLoading();
                exchangeView.onFailure();
            }
        });
    }

    /**
     * The request takes ordertype, payamount, paycurrency and yimoneycount unchanged from
     * productEntity.
     */
    public void createOrder(final int payType,final ProductEntity productEntity){
        exchangeView.showLoading();

        RequestCreateExchangeOrder request = new RequestCreateExchangeOrder();
        request.paytype = payType;
        request.ordertype = productEntity.ordertype;
        request.payamount = productEntity.payamount;
        request.paycurrency = productEntity.paycurrency;
        request.yimoneycount = productEntity.yimoneycount;
        orderService.api().createExchangeOrder(request,new FilterCallback<ResponseCreateExchangeOrder>() {
            @Override
            public void onSuccess(ResponseCreateExchangeOrder responseOrder, Response response) {
                // Picks the payment path from the payType given to createOrder. A value other than
                // the two constants starts no payment.
                if(payType == PAYMENT_TYPE_WEIXIN)
                    payWithWeixin(responseOrder);
                else if(payType == PAYMENT_TYPE_ALIPAY)
                    payWithAlipay(responseOrder,productEntity);
            }

            @Override
            public void onFailure(ResponseCreateExchangeOrder responseOrder, RequestError error) {
                exchangeView.dismissLoading();
            }
        });
    }

    /**
     * 支付宝支付
     * @param responseOrder
     * @param productEntity
     */
    public void payWithAlipay(ResponseCreateExchangeOrder responseOrder,ProductEntity productEntity) {
        ResponseCreateExchangeOrder.AlipayEntity aliPayEntity = responseOrder.alipay;
        // If the reply has no alipay section, no payment starts and no callback reaches the view.
        if (aliPayEntity != null) {
            // The numeric order id is turned into a string. The subject is fixed, and the price
            // comes from the server reply rather than from productEntity.
            PayOrder payOrder = new PayOrder(String.valueOf(responseOrder.orderid), "兑换神秘豆", productEntity.getDescription(), responseOrder.getPrice());
            PayParams payParams = new PayParams(aliPayEntity.notify, "");

            alipayWrapper.pay(activity, payParams, payOrder, new AlipayWrapper.OnPayListener() {
                @Override
                public void onPay(boolean isSuccess) {
                    // The wrapper reports a single boolean, which is mapped to the view's two pay
                    // callbacks.
                    if (isSuccess)
                        exchangeView.onPaySuccess();
                    else
                        exchangeView.onPayFailure();
                }
            });
        }
    }

    /**
     * 微信支付
     * @param responseOrder
     */
    public void payWithWeixin(ResponseCreateExchangeOrder responseOrder) {
        final ResponseCreateExchangeOrder.WeiXinEntity weiXinEntity = responseOrder.wechatpay;
        // As with Alipay, a missing wechatpay section means no payment and no callback.
        if (weiXinEntity != null) {
            wxWrapper.pay(weiXinEntity, new WXWrapper.OnPayListener() {
                @Override
                public void onPaySuccess() {
                    exchangeView.onPaySuccess();
                }

                @Override
                public void onPayFailure() {
                    exchangeView.onPayFailure();
                }
            });
        }
    }
}
