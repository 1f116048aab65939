/*
 * Binds UserCenterActivity's title, content list, navigation bar, pinned tab strip and header
 * container, and wires list item clicks plus the back, favourites, wallet and settings buttons.
 * The content list is both stored in a field and given an item-click listener that passes all four
 * arguments straight to onItemClick. The activity therefore receives raw list positions that still
 * count header rows. reset clears the five fields but leaves every listener in place.
 */
package com.quadelia.zys.view.impl;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadelia.zys.R;
import com.quadelia.zys.support.widget.LoadMoreListView;

public class UserCenterActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quadelia.zys.view.impl.UserCenterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    // A single lookup serves both the field and the item-click binding, so the description names
    // both.
    view = finder.findRequiredView(source, R.id.lv_content, "field 'lvContent' and method 'onItemClick'");
    target.lvContent = (LoadMoreListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        // The view is cast to AdapterView because setOnItemClickListener is declared there.
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_navigation_bar, "field 'rlNavigationBar'");
    target.rlNavigationBar = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.utv_stop_tab, "field 'utvStopTab'");
    // UserCenterTabView is in this same package, so it needs no import.
    target.utvStopTab = (UserCenterTabView) view;
    view = finder.findRequiredView(source, R.id.ll_header, "field 'llHeader'");
    target.llHeader = (LinearLayout) view;
    // Button bindings keep no field and only set a listener, so reset has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.ib_back, "method 'onClickBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickBack();
        }
      });
    view = finder.findRequiredView(source, R.id.ib_favorite, "method 'onClickFavorite'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickFavorite();
        }
      });
    view = finder.findRequiredView(source, R.id.ib_wallet, "method 'onClickWallet'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickWallet();
        }
      });
    view = finder.findRequiredView(source, R.id.ib_setting, "method 'onClickSetting'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickSetting();
        }
      });
  }

  public static void reset(com.quadelia.zys.view.impl.UserCenterActivity target) {
    target.tvTitle = null;
    target.lvContent = null;
    target.rlNavigationBar = null;
    target.utvStopTab = null;
    target.llHeader = null;
  }
}
