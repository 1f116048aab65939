/*
 * Looks up each view MainActivity needs from the given source, stores it in the activity's
 * package-visible fields and attaches listeners that forward taps to the activity's handler
 * methods. inject must run after the layout is set. Each lookup goes through findRequiredView,
 * which throws when the id is absent and uses the quoted text to name the field or method that
 * needed it. reset clears the same seven fields, but the listeners stay on the views.
 */
package com.quadelia.zys.view.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadelia.zys.R;
import com.quadelia.zys.support.widget.LoadMoreListView;

public class MainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.srl_refresh, "field 'srlRefresh'");
    target.srlRefresh = (SwipeRefreshLayout) view;
    // The list gets both a field and an item-click listener, and the four click values are passed
    // to the activity exactly as the list reports them.
    view = finder.findRequiredView(source, R.id.lv_content, "field 'lvContent' and method 'onItemClick'");
    target.lvContent = (LoadMoreListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_type_container, "field 'llTypeContainer' and method 'onClickTypeContainer'");
    target.llTypeContainer = (LinearLayout) view;
    // These click listeners are debouncing: a second tap that arrives before the first has been
    // handed off is dropped, so a quick double tap toggles the panel only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClickTypeContainer();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_type, "field 'llType'");
    target.llType = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_filter, "field 'ivFilter'");
    target.ivFilter = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_filter, "field 'tvFilter'");
    target.tvFilter = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_user, "field 'ivUser' and method 'onClickUser'");
    target.ivUser = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClickUser();
        }
      });
    // The filter bar is bound only for its click and no field holds it, which is why reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ll_filter, "method 'onClickFilter'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClickFilter();
        }
      });
  }

  public static void reset(MainActivity target) {
    target.srlRefresh = null;
    target.lvContent = null;
    target.llTypeContainer = null;
    target.llType = null;
    target.ivFilter = null;
    target.tvFilter = null;
    target.ivUser = null;
  }
}
