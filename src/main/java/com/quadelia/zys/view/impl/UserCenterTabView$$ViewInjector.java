/*
 * Binds the three counter text views and the three tab containers of a UserCenterTabView. It also
 * attaches a click handler to each container that calls the matching onClick method of the target.
 * reset nulls the six fields but leaves the click listeners attached to the views.
 */
package com.quadelia.zys.view.impl;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadelia.zys.R;

public class UserCenterTabView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quadelia.zys.view.impl.UserCenterTabView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_question_count, "field 'tvQuestionCount'");
    target.tvQuestionCount = (TextView) view;
    // The description names both the field and the method, so a missing id is reported for both
    // bindings at once.
    view = finder.findRequiredView(source, R.id.ll_question, "field 'llQuestion' and method 'onClickQuestion'");
    target.llQuestion = (LinearLayout) view;
    // DebouncingOnClickListener ignores a click that arrives before handling of the previous one
    // has been released on the main thread, so a fast double tap reaches onClickQuestion once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          // target is final so the anonymous listener can read it; the listener keeps a reference
          // to the tab view for as long as it stays attached.
          target.onClickQuestion();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_comment_count, "field 'tvCommentCount'");
    target.tvCommentCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_comment, "field 'llComment' and method 'onClickComment'");
    target.llComment = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClickComment();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_favorite_count, "field 'tvFavoriteCount'");
    target.tvFavoriteCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_favorite, "field 'llFavorite' and method 'onClickFavorite'");
    target.llFavorite = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClickFavorite();
        }
      });
  }

  public static void reset(com.quadelia.zys.view.impl.UserCenterTabView target) {
    target.tvQuestionCount = null;
    target.llQuestion = null;
    target.tvCommentCount = null;
    target.llComment = null;
    target.tvFavoriteCount = null;
    target.llFavorite = null;
  }
}
