/*
 * Binds SettingsActivity's title, avatar, nickname and cache-size views, and attaches debounced
 * click listeners for the back button, logout, the nickname row, the avatar row and the cache row.
 * Each listener captures the final target and forwards the tap to the matching no-argument method.
 * reset nulls the four view fields only, so the listeners set here stay on their views.
 */
package com.quadelia.zys.view.impl;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadelia.zys.R;

public class SettingsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quadelia.zys.view.impl.SettingsActivity target, Object source) {
    View view;
    // Each lookup fails with its quoted description if the id is missing from the source, so all
    // of these ids are required in the settings layout.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.sdv_head, "field 'sdvHead'");
    target.sdvHead = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_cache, "field 'tvCache'");
    target.tvCache = (TextView) view;
    // The view variable is reused: from here on it refers to the back button, and the cache text
    // view is already held in its field.
    view = finder.findRequiredView(source, R.id.ib_back, "method 'onClickBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickBack();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_logout, "method 'onClickLogout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickLogout();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_user_name, "method 'onClickUserName'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickUserName();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_head, "method 'onClickHead'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickHead();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_cache, "method 'onClickCache'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickCache();
        }
      });
  }

  /**
   * Only field bindings are cleared; the five click listeners are not removed.
   */
  public static void reset(com.quadelia.zys.view.impl.SettingsActivity target) {
    target.tvTitle = null;
    target.sdvHead = null;
    target.tvName = null;
    target.tvCache = null;
  }
}
