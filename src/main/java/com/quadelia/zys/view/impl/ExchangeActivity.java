/*
 * Lets the user pick one listed product, choose a payment method and confirm an order through
 * ExchangePresenter. onCreate checks the network, then asks the presenter to query products and
 * fills four slots with updateProduct, which runs again when onSuccess reports back. A slot click
 * stores a dialog title and the ProductEntity kept as that slot's price-view tag, shows only that
 * slot's selection marker and reveals the exchange button. onClickExchange then shows a
 * confirmation alert whose positive click calls createOrder with paymentType and product. The pay
 * callbacks toast the result and finish the screen on success.
 */
package com.quadelia.zys.view.impl;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quadelia.zys.R;
import com.quadelia.zys.business.model.config.ProductEntity;
import com.quadelia.zys.support.util.DeviceUtil;
import com.quadelia.zys.support.util.ListUtil;
import com.quadelia.zys.support.util.ToastUtil;
import com.quadelia.zys.view.IExchangeView;
import com.quadelia.zys.view.presenter.AlertPresenter;
import com.quadelia.zys.view.presenter.ExchangePresenter;

import java.util.List;

public class ExchangeActivity extends BaseActivity implements IExchangeView {

    /**
     * The order matters: the payment dialog turns a list position into paymentType by adding one,
     * so index 0 is type 1 and index 1 is type 2.
     */
    private static String[] paymentNames = new String[]{"微信支付", "支付宝"};

    private ExchangePresenter exchangePresenter;

    @InjectView(R.id.tv_title)
    TextView tvTitle;

    @InjectView(R.id.tv_product_title_0)
    TextView tvProductTitle0;
    @InjectView(R.id.tv_product_price_0)
    TextView tvProductPrice0;
    @InjectView(R.id.tv_product_title_1)
    TextView tvProductTitle1;
    @InjectView(R.id.tv_product_price_1)
    TextView tvProductPrice1;
    @InjectView(R.id.tv_product_title_2)
    TextView tvProductTitle2;
    @InjectView(R.id.tv_product_price_2)
    TextView tvProductPrice2;
    @InjectView(R.id.tv_product_title)
    TextView tvProductTitle;
    @InjectView(R.id.tv_product_price)
    TextView tvProductPrice;

    @InjectView(R.id.rl_product_selected_0)
    RelativeLayout rlProductSelected0;
    @InjectView(R.id.rl_product_selected_1)
    RelativeLayout rlProductSelected1;
    @InjectView(R.id.rl_product_selected_2)
    RelativeLayout rlProductSelected2;
    @InjectView(R.id.fl_product_selected)
    FrameLayout flProductSelected;

    @InjectView(R.id.btn_exchange)
    Button btnExchange;
    @InjectView(R.id.tv_payment_name)
    TextView tvPaymentName;

    @InjectView(R.id.ll_content)
    LinearLayout llContent;

    // 1-based: index into paymentNames plus one
    private int paymentType;
    /**
     * Set by the product click handlers and used as the confirmation alert's title.
     */
    private String title;
    /**
     * Stays null until a slot whose price view carries a tag is clicked; onClickExchange does
     * nothing while it is null.
     */
    private ProductEntity product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exchangePresenter = new ExchangePresenter(this, this);
        // onClickPaymentType checks row paymentType - 1, so this start value decides which row is
        // checked the first time the dialog opens.
        paymentType = ExchangePresenter.PAYMENT_TYPE_WEIXIN;
        setContentView(R.layout.activity_exchange);
        // Has to follow setContentView, because the views are looked up in the inflated layout;
        // every injected field is null before this call.
        ButterKnife.inject(this);
        tvTitle.setText("兑换神秘豆");
        // With no connection the content is hidden and no query is made; the screen stays this way
        // until the activity is created again.
        if (!DeviceUtil.isNetConnected(this)) {
            ToastUtil.toast(this, "网络无法连接");
            llContent.setVisibility(View.GONE);
        } else {
            llContent.setVisibility(View.VISIBLE);
            exchangePresenter.queryProduct();
            // Right after queryProduct this shows whatever getProducts already holds; onSuccess
            // fills the slots again once the presenter reports success.
            updateProduct();
        }
    }

    @OnClick(R.id.ib_back)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.fl_product_0)
    public void onClickProduct0() {
        // The title takes the count the slot shows, so a slot showing "100" gives "购买100神秘豆".
        title = String.format("购买%s神秘豆", tvProductTitle0.getText().toString());
        // The tag is set only by updateProduct, so a slot it never filled yields null here and the
        // exchange click then does nothing.
        product = (ProductEntity) tvProductPrice0.getTag();
        // Exactly one of the four selection markers is visible after each slot click; the other
        // three handlers keep the same pattern.
        rlProductSelected0.setVisibility(View.VISIBLE);
        rlProductSelected1.setVisibility(View.GONE);
        rlProductSelected2.setVisibility(View.GONE);
        flProductSelected.setVisibility(View.GONE);
        btnExchange.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.fl_product_1)
    public void onClickProduct1() {
        title = String.format("购买%s神秘豆", tvProductTitle1.getText().toString());
        product = (ProductEntity) tvProductPrice1.getTag();
        rlProductSelected0.setVisibility(View.GONE);
        rlProductSelected1.setVisibility(View.VISIBLE);
        rlProductSelected2.setVisibility(View.GONE);
        flProductSelected.setVisibility(View.GONE);
        btnExchange.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.fl_product_2)
    public void onClickProduct2() {
        title = String.format("购买%s神秘豆", tvProductTitle2.getText().toString());
        product = (ProductEntity) tvProductPrice2.getTag();
        rlProductSelected0.setVisibility(View.GONE);
        rlProductSelected1.setVisibility(View.GONE);
        rlProductSelected2.setVisibility(View.VISIBLE);
        flProductSelected.setVisibility(View.GONE);
        btnExchange.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.fl_product)
    public void onClickProduct() {
        // The separate slot uses a fixed title instead of its displayed text.
        title = "神秘学院会员充值";
        product = (ProductEntity) tvProductPrice.getTag();
        rlProductSelected0.setVisibility(View.GONE);
        rlProductSelected1.setVisibility(View.GONE);
        rlProductSelected2.setVisibility(View.GONE);
        flProductSelected.setVisibility(View.VISIBLE);
        btnExchange.setVisibility(View.VISIBLE);
    }

    /**
     * Relies on a product handler having set title and product first; a slot without a product
     * yet does nothing. The price is shown with two decimals, so 6.0 becomes "花费：6.00元".
     */
    @OnClick(R.id.btn_exchange)
    public void onClickExchange() {
        if (product == null)
            return;
        AlertPresenter.showPaymentAlert(this,
                title,
                String.format("花费：%.2f元",
                        product.getPrice()),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // paymentType and product are read when the confirm button is clicked, not
                        // when the alert was built.
                        exchangePresenter.createOrder(paymentType, product);
                    }
                });
    }

    @OnClick(R.id.ll_payment_type)
    public void onClickPaymentType() {
        // The inflated view serves only as the dialog's custom title, so it is inflated with no
        // parent.
        View view = getLayoutInflater().inflate(R.layout.view_payment_type_title, null);
        new AlertDialog.Builder(this).setCustomTitle(view).setSingleChoiceItems(paymentNames,
                paymentType - 1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        paymentType = which + 1;
                        tvPaymentName.setText(paymentNames[which]);
                        // The dialog closes on the first tap because there is no separate OK
                        // button.
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Fills the slots from the presenter's list. An ordertype 1 item goes into numbered slot i by
     * its list position, so one at index 3 or later is skipped, and a type 0 item at index 0
     * leaves numbered slot 0 empty. A type 0 item fills the separate slot, and a later one
     * overwrites an earlier one. Any other ordertype is ignored.
     */
    private void updateProduct() {
        TextView[] tvTitleList = new TextView[]{tvProductTitle0, tvProductTitle1, tvProductTitle2};
        TextView[] tvPriceList = new TextView[]{tvProductPrice0, tvProductPrice1, tvProductPrice2};

        List<ProductEntity> list = exchangePresenter.getProducts();
        for (int i = 0; i < ListUtil.sizeOfList(list); ++i) {
            // This local product shadows the field, so the current selection is not changed here.
            ProductEntity product = list.get(i);
            if (product.ordertype == 1 && i < tvTitleList.length) {
                // The title is the count formatted with %d; the price uses two decimals, so 6.0
                // shows as "￥6.00".
                tvTitleList[i].setText(String.format("%d", product.yimoneycount));
                tvPriceList[i].setText(String.format("￥%.2f", product.getPrice()));
                // The click handlers read the ProductEntity back from this tag.
                tvPriceList[i].setTag(product);
            } else if (product.ordertype == 0) {
                tvProductTitle.setText(product.showtext);
                tvProductPrice.setText(String.format("￥%.2f", product.getPrice()));
                tvProductPrice.setTag(product);
            }
        }
    }


    /**
     * The loading callbacks are empty, so no indicator is shown while the presenter works.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void onSuccess() {
        // Fills the slots again from the presenter's now-loaded list.
        updateProduct();
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onPaySuccess() {
        ToastUtil.toast(this, "支付成功");
        // The screen closes after a successful payment.
        finish();
    }

    @Override
    public void onPayFailure() {
        // On failure the screen stays open with the same selection, so the user can confirm again.
        ToastUtil.toast(this, "支付失败");
    }
}
