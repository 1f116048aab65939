/*
 * Binds FavoriteActivity's list, its two tab rows, the empty-state views and the progress bar by
 * id. It wires item clicks on the list and clicks on the tabs and the back arrow to the target's
 * methods. reset nulls the eight view fields.
 */
package com.quadelia.zys.view.impl;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadelia.zys.R;
import com.quadelia.zys.support.widget.LoadMoreListView;

public class FavoriteActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quadelia.zys.view.impl.FavoriteActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    // The list gets a plain AdapterView.OnItemClickListener that passes all four arguments through
    // unchanged; unlike the click listeners, it is not debounced.
    view = finder.findRequiredView(source, R.id.lv_content, "field 'lvContent' and method 'onItemClick'");
    target.lvContent = (LoadMoreListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_favorite, "field 'llFavorite' and method 'onClickFavorite'");
    target.llFavorite = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClickFavorite();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_payment, "field 'llPayment' and method 'onClickPayment'");
    target.llPayment = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClickPayment();
        }
      });
    view = finder.findRequiredView(source, R.id.view_empty, "field 'viewEmpty'");
    // viewEmpty is declared as a plain View, so no cast is needed.
    target.viewEmpty = view;
    view = finder.findRequiredView(source, R.id.ll_favorite_empty, "field 'llFavoriteEmpty'");
    target.llFavoriteEmpty = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_payment_empty, "field 'llPaymentEmpty'");
    target.llPaymentEmpty = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'pbLoading'");
    target.pbLoading = (ProgressBar) view;
    // The back arrow is bound only to a method, so reset does not touch it.
    view = finder.findRequiredView(source, R.id.ib_back, "method 'onClickBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClickBack();
        }
      });
  }

  /**
   * Listeners stay attached; only the field references are cleared.
   */
  public static void reset(com.quadelia.zys.view.impl.FavoriteActivity target) {
    target.tvTitle = null;
    target.lvContent = null;
    target.llFavorite = null;
    target.llPayment = null;
    target.viewEmpty = null;
    target.llFavoriteEmpty = null;
    target.llPaymentEmpty = null;
    target.pbLoading = null;
  }
}
