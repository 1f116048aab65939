/*
 * Buys content in two server steps with a confirmation dialog between them. The public buyContent
 * stores the dialog title and asks the server what the purchase costs. The answer updates the
 * cached balance in UserCache and opens a payment dialog. Confirming that dialog either creates
 * the order for the returned child contents or, when the server says the user cannot buy, offers
 * an exchange dialog that leads to the exchange page. A shared LoadingPresenter is shown before
 * each request and dismissed in both outcomes; the view receives either the bought contents or the
 * RequestError.
 */
package com.quadelia.zys.view.presenter;

import android.content.Context;
import android.content.DialogInterface;

import com.quadelia.zys.business.FilterCallback;
import com.quadelia.zys.business.RequestError;
import com.quadelia.zys.business.model.order.ChildContent;
import com.quadelia.zys.business.model.order.RequestContentAmount;
import com.quadelia.zys.business.model.order.RequestCreateContentOrder;
import com.quadelia.zys.business.model.order.ResponseContentAmount;
import com.quadelia.zys.business.model.order.ResponseCreateContentOrder;
import com.quadelia.zys.business.service.OrderService;
import com.quadelia.zys.cache.UserCache;
import com.quadelia.zys.view.IOrderView;

import java.util.List;

import retrofit.client.Response;

public class OrderPresenter {
    private OrderService orderService;
    private LoadingPresenter loadingPresenter;
    private IOrderView orderView;
    /**
     * Set by the public buyContent before the amount query and read later by showAlert, so a
     * second purchase started before the first dialog opens replaces the first title.
     */
    private String alertTitle;
    private Context context;

    public OrderPresenter(Context context, IOrderView orderView) {
        this.loadingPresenter = new LoadingPresenter(context);
        this.orderService = new OrderService();
        this.orderView = orderView;
        this.context = context;
    }

    public void buyContent(String title, long contentId, int type) {
        alertTitle = title;
        queryContentAmount(contentId, type);
    }

    private void queryContentAmount(long contentId, int type) {
        loadingPresenter.show();
        RequestContentAmount request = new RequestContentAmount();
        request.imgtextid = contentId;
        request.buytype = type;
        orderService.api().queryContentAmount(request, new FilterCallback<ResponseContentAmount>(){
            @Override
            public void onSuccess(ResponseContentAmount responseContentAmount, Response response) {
                loadingPresenter.dismiss();
                // The balance the server reports for the user is cached before the dialog opens.
                UserCache.instance().setYiMoney(responseContentAmount.personhasyiamount);
                showAlert(responseContentAmount);
            }

            @Override
            public void onFailure(ResponseContentAmount responseContentAmount, RequestError error) {
                loadingPresenter.dismiss();
                orderView.onBuyContentFailure(error);
            }
        });
    }

    private void showAlert(final ResponseContentAmount responseContentAmount) {
        AlertPresenter.showPaymentAlert(context, alertTitle,
                String.format("花费：神秘豆%d个", responseContentAmount.paytotalamount), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // iscanbuy 1 lets the order be placed; any other value, such as 0, shows
                        // the exchange dialog instead and creates no order.
                        if (responseContentAmount.iscanbuy == 1) {
                            // The content list, amount and currency all come from the amount
                            // response, not from the arguments of the original call.
                            buyContent(responseContentAmount.bimgtexts,
                                    responseContentAmount.paytotalamount, responseContentAmount.paycurrency);
                        } else {
                            AlertPresenter.showExchangeAlert(context,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            AlertPresenter.gotoExchangePage();
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Differs from the public buyContent by its parameters; it runs only after the user confirms
     * the payment dialog.
     */
    private void buyContent(final List<ChildContent> contentIdList, double amount, int currency) {
        loadingPresenter.show();
        RequestCreateContentOrder request = new RequestCreateContentOrder();
        request.bimgtexts = contentIdList;
        request.paytotalamount = amount;
        request.paycurrency = currency;
        orderService.api().createContentOrder(request, new FilterCallback<ResponseCreateContentOrder>() {
            @Override
            public void onSuccess(ResponseCreateContentOrder responseCreateContentOrder, Response response) {
                loadingPresenter.dismiss();
                // The view receives the same child-content list that was sent with the order.
                orderView.onBuyContentSuccess(contentIdList);
            }

            @Override
            public void onFailure(ResponseCreateContentOrder responseCreateContentOrder, RequestError error) {
                loadingPresenter.dismiss();
                orderView.onBuyContentFailure(error);
            }
        });
    }
}
