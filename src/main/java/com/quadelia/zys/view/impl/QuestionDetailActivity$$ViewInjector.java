/*
 * Looks up each required view of QuestionDetailActivity's layout by id, casts it into the matching
 * activity field, and wires four clickable views to the activity's onClickLogin, onClickBack,
 * onClickSendComment and onClickEmoji handlers. inject must run after the activity's content view
 * is set, because the lookups search source. reset nulls the same fields again.
 */
package com.quadelia.zys.view.impl;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadelia.zys.R;
import com.quadelia.zys.support.widget.LoadMoreListView;
import com.quadelia.zys.support.widget.keyboard.EmoticonsKeyBoardWindow;

public class QuestionDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final QuestionDetailActivity target, Object source) {

    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_comment, "field 'lvComment'");
    target.lvComment = (LoadMoreListView) view;
    view = finder.findRequiredView(source, R.id.ll_input, "field 'llInput'");
    target.llInput = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClickLogin'");
    target.btnLogin = (Button) view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has finished
    // dispatching, so a quick double tap calls onClickLogin once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClickLogin();
        }
      });
    target.etComment = (EditText) finder.findRequiredView(source, R.id.et_comment, "field 'etComment'");
    view = finder.findRequiredView(source, R.id.fl_bottom, "field 'flBottom'");
    target.flBottom = (FrameLayout) view;
    target.rootView = finder.findRequiredView(source, R.id.rl_root_view, "field 'rootView'");
    target.keyBoardWindow = (EmoticonsKeyBoardWindow) finder.findRequiredView(source, R.id.ebw_keyboard, "field 'keyBoardWindow'");
    // ib_back, ib_send and ib_emoji are only wired to handlers; the activity keeps no field for
    // them.
    view = finder.findRequiredView(source, R.id.ib_back, "method 'onClickBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClickBack();
        }
      });
    view = finder.findRequiredView(source, R.id.ib_send, "method 'onClickSendComment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClickSendComment();
        }
      });
    view = finder.findRequiredView(source, R.id.ib_emoji, "method 'onClickEmoji'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClickEmoji();
        }
      });
  }

  /**
   * Nulls only the fields; the listeners attached in inject stay on their views.
   */
  public static void reset(QuestionDetailActivity target) {
    target.tvTitle = null;
    target.lvComment = null;
    target.llInput = null;
    target.btnLogin = null;
    target.etComment = null;
    target.flBottom = null;
    target.rootView = null;
    target.keyBoardWindow = null;
  }
}
