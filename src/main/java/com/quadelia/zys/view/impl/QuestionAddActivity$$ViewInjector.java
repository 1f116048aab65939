/*
 * Attaches the add-question screen's views and click handlers to a QuestionAddActivity. inject
 * looks up each view by id in source and stores six of them in the activity's fields. It forwards
 * edits in the question box to the activity's afterTextChanged and routes the four image buttons
 * to the activity's click methods. reset only nulls those six fields and leaves the listeners
 * attached to the views.
 */
package com.quadelia.zys.view.impl;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadelia.zys.R;
import com.quadelia.zys.support.widget.keyboard.EmoticonsKeyBoardWindow;

public class QuestionAddActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final QuestionAddActivity target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is missing, and the quoted
    // text names the field or method in that error.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_question_text, "field 'etQuestionText' and method 'afterTextChanged'");
    target.etQuestionText = (EditText) view;
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      // Forwarding happens in onTextChanged rather than afterTextChanged, so the counter label
      // updates on every edit. The cast holds because the view is an EditText, whose text is an
      // Editable.
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.afterTextChanged((Editable) s);
      }
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.gv_pictures, "field 'gvPictures'");
    target.gvPictures = (GridView) view;
    view = finder.findRequiredView(source, R.id.ll_root_view, "field 'llRootView'");
    target.llRootView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_text_count, "field 'tvTextCount'");
    target.tvTextCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.ebw_keyboard, "field 'keyBoardWindow'");
    target.keyBoardWindow = (EmoticonsKeyBoardWindow) view;
    // The buttons are not stored in fields; their views are only used here to attach listeners.
    view = finder.findRequiredView(source, R.id.ib_back, "method 'onClickBack'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a quick double tap on a button does not run its handler twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickBack();
        }
      });
    view = finder.findRequiredView(source, R.id.ib_done, "method 'onClickDone'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickDone();
        }
      });
    view = finder.findRequiredView(source, R.id.ib_picture, "method 'onClickPicture'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickPicture();
        }
      });
    view = finder.findRequiredView(source, R.id.ib_emoji, "method 'onClickEmoji'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickEmoji();
        }
      });
  }

  /**
   * Only fields set in inject are cleared; the four buttons have no fields, so there is nothing to
   * clear for them.
   */
  public static void reset(QuestionAddActivity target) {
    target.tvTitle = null;
    target.etQuestionText = null;
    target.gvPictures = null;
    target.llRootView = null;
    target.tvTextCount = null;
    target.keyBoardWindow = null;
  }
}
