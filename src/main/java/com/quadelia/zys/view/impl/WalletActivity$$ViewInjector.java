/*
 * Binds the title and balance text views of a WalletActivity. It also wires the back, convert and
 * record controls to onClickBack, onClickConvert and onClickRecord. Those three controls are
 * looked up only to attach listeners and are not kept in fields, which is why reset nulls just
 * tvTitle and tvMoney.
 */
package com.quadelia.zys.view.impl;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadelia.zys.R;

public class WalletActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quadelia.zys.view.impl.WalletActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = (TextView) view;
    // Only a method is bound to this id, so the view is used for the listener and then dropped.
    view = finder.findRequiredView(source, R.id.ib_back, "method 'onClickBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClickBack();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_convert, "method 'onClickConvert'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClickConvert();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_record, "method 'onClickRecord'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClickRecord();
        }
      });
  }

  public static void reset(com.quadelia.zys.view.impl.WalletActivity target) {
    target.tvTitle = null;
    target.tvMoney = null;
  }
}
