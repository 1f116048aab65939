/*
 * Binds the exchange screen's views and click handlers onto an ExchangeActivity and clears the
 * view references again. inject looks up each view by id in source through the Finder, casts it to
 * the widget type of the target field and stores it. For the exchange button, the back arrow, the
 * three numbered product slots, the single product slot and the payment row, it also installs a
 * DebouncingOnClickListener that calls the matching target method. reset nulls the sixteen view
 * fields and leaves every listener attached.
 */
package com.quadelia.zys.view.impl;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadelia.zys.R;

public class ExchangeActivity$$ViewInjector {
  /**
   * findRequiredView throws if source has no view with the id instead of leaving a null field; its
   * string names the field or method for that error message. The target is final so the anonymous
   * listeners below can call it.
   */
  public static void inject(ButterKnife.Finder finder, final com.quadelia.zys.view.impl.ExchangeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_product_title_0, "field 'tvProductTitle0'");
    target.tvProductTitle0 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_product_price_0, "field 'tvProductPrice0'");
    target.tvProductPrice0 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_product_title_1, "field 'tvProductTitle1'");
    target.tvProductTitle1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_product_price_1, "field 'tvProductPrice1'");
    target.tvProductPrice1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_product_title_2, "field 'tvProductTitle2'");
    target.tvProductTitle2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_product_price_2, "field 'tvProductPrice2'");
    target.tvProductPrice2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_product_title, "field 'tvProductTitle'");
    target.tvProductTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_product_price, "field 'tvProductPrice'");
    target.tvProductPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_product_selected_0, "field 'rlProductSelected0'");
    target.rlProductSelected0 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_product_selected_1, "field 'rlProductSelected1'");
    target.rlProductSelected1 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_product_selected_2, "field 'rlProductSelected2'");
    target.rlProductSelected2 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.fl_product_selected, "field 'flProductSelected'");
    target.flProductSelected = (FrameLayout) view;
    // btn_exchange is the one view that gets both a field and a listener, so it appears once in
    // reset.
    view = finder.findRequiredView(source, R.id.btn_exchange, "field 'btnExchange' and method 'onClickExchange'");
    target.btnExchange = (Button) view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a double tap opens one payment alert, not two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClickExchange();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_payment_name, "field 'tvPaymentName'");
    target.tvPaymentName = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
    target.llContent = (LinearLayout) view;
    // ib_back, the product slots and the payment row are bound only to methods, with no field, so
    // reset has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.ib_back, "method 'onClickBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClickBack();
        }
      });
    view = finder.findRequiredView(source, R.id.fl_product_0, "method 'onClickProduct0'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClickProduct0();
        }
      });
    view = finder.findRequiredView(source, R.id.fl_product_1, "method 'onClickProduct1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClickProduct1();
        }
      });
    view = finder.findRequiredView(source, R.id.fl_product_2, "method 'onClickProduct2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClickProduct2();
        }
      });
    // fl_product is the separate slot for the ordertype 0 product, apart from the three numbered
    // slots.
    view = finder.findRequiredView(source, R.id.fl_product, "method 'onClickProduct'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClickProduct();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_payment_type, "method 'onClickPaymentType'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClickPaymentType();
        }
      });
  }

  /**
   * Only field references are cleared; the listeners stay on the views and still point at target,
   * so this does not detach the click handlers.
   */
  public static void reset(com.quadelia.zys.view.impl.ExchangeActivity target) {
    target.tvTitle = null;
    target.tvProductTitle0 = null;
    target.tvProductPrice0 = null;
    target.tvProductTitle1 = null;
    target.tvProductPrice1 = null;
    target.tvProductTitle2 = null;
    target.tvProductPrice2 = null;
    target.tvProductTitle = null;
    target.tvProductPrice = null;
    target.rlProductSelected0 = null;
    target.rlProductSelected1 = null;
    target.rlProductSelected2 = null;
    target.flProductSelected = null;
    target.btnExchange = null;
    target.tvPaymentName = null;
    target.llContent = null;
  }
}
