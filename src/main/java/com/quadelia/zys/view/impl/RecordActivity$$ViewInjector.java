/*
 * Binds RecordActivity's title text and record list from a view source, and sends back-button taps
 * to onClickBack; reset clears only the two fields and leaves the click listener attached.
 */
package com.quadelia.zys.view.impl;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadelia.zys.R;
import com.quadelia.zys.support.widget.LoadMoreListView;

public class RecordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quadelia.zys.view.impl.RecordActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so the layout must
    // contain every id bound here.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_record, "field 'lvRecord'");
    target.lvRecord = (LoadMoreListView) view;
    view = finder.findRequiredView(source, R.id.ib_back, "method 'onClickBack'");
    // The debouncing listener drops rapid repeat taps, so a double tap calls onClickBack once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickBack();
        }
      });
  }

  public static void reset(com.quadelia.zys.view.impl.RecordActivity target) {
    target.tvTitle = null;
    target.lvRecord = null;
  }
}
