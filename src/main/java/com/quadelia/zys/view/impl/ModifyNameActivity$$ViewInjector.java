/*
 * Binds the title text and name field of ModifyNameActivity and wires the back and done buttons to
 * its handlers through debouncing click listeners. Each lookup uses findRequiredView, which throws
 * if the id is missing from the layout. reset clears only the two fields, as no field keeps the
 * buttons.
 */
package com.quadelia.zys.view.impl;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadelia.zys.R;
import com.quadelia.zys.support.widget.ClearableEditText;

public class ModifyNameActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ModifyNameActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.cet_name, "field 'cetName'");
    target.cetName = (ClearableEditText) view;
    view = finder.findRequiredView(source, R.id.ib_back, "method 'onClickBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClickBack();
        }
      });
    // Done starts validation in onClickDone, and debouncing keeps a quick double tap from
    // submitting twice.
    view = finder.findRequiredView(source, R.id.ib_done, "method 'onClickDone'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClickDone();
        }
      });
  }

  public static void reset(ModifyNameActivity target) {
    target.tvTitle = null;
    target.cetName = null;
  }
}
