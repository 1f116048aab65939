/*
 * Binds the title text view and the WebView of a WebActivity and connects the back button to
 * onClickBack. The button itself is not stored, so reset clears only the two fields.
 */
package com.quadelia.zys.view.impl;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadelia.zys.R;

public class WebActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quadelia.zys.view.impl.WebActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    // The cast requires the wv_link view in the layout to be a WebView.
    view = finder.findRequiredView(source, R.id.wv_link, "field 'wvLink'");
    target.wvLink = (WebView) view;
    view = finder.findRequiredView(source, R.id.ib_back, "method 'onClickBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClickBack();
        }
      });
  }

  public static void reset(com.quadelia.zys.view.impl.WebActivity target) {
    target.tvTitle = null;
    target.wvLink = null;
  }
}
