/*
 * Binds the login screen's title field and three debounced click handlers, for back,
 * onClickQQLogin and onClickWXLogin, by id. reset clears tvTitle, the only field.
 */
package com.quadelia.zys.view.impl;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadelia.zys.R;

public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quadelia.zys.view.impl.LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.ib_back, "method 'onClickBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClickBack();
        }
      });
    // The login rows are bound only to methods; none of them is stored in a field.
    view = finder.findRequiredView(source, R.id.ll_qq_login, "method 'onClickQQLogin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClickQQLogin();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_weixin_login, "method 'onClickWXLogin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClickWXLogin();
        }
      });
  }

  /**
   * The three click listeners stay on their views after reset.
   */
  public static void reset(com.quadelia.zys.view.impl.LoginActivity target) {
    target.tvTitle = null;
  }
}
