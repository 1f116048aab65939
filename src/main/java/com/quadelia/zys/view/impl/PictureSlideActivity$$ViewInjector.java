/*
 * Binds PictureSlideActivity's title and pager fields and makes the close view call onClickClose
 * through a debouncing listener. findRequiredView throws if any of the three ids is missing. reset
 * nulls the two fields, while the close view, bound only for its click, has no field.
 */
package com.quadelia.zys.view.impl;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadelia.zys.R;

public class PictureSlideActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PictureSlideActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.iv_close, "method 'onClickClose'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClickClose();
        }
      });
  }

  public static void reset(PictureSlideActivity target) {
    target.tvTitle = null;
    target.viewPager = null;
  }
}
