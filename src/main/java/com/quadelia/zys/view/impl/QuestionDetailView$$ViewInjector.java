/*
 * Binds QuestionDetailView's fields to the views of its inflated layout. It routes clicks on the
 * delete icon, the like row and the comment row to onClickDelete, onClickLike and onClickComment.
 * Each lookup goes through findRequiredView, so a layout missing any listed id fails inside inject
 * rather than later. It must run after the layout is inflated into the view, as
 * QuestionDetailView.initView does, and reset nulls the fields again.
 */
package com.quadelia.zys.view.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadelia.zys.R;

public class QuestionDetailView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final QuestionDetailView target, Object source) {

    View view;
    // The quoted text names the target field and appears in the error raised when the id is
    // missing from source.
    view = finder.findRequiredView(source, R.id.sdv_head_thumbnail, "field 'sdvHeadThumbnail'");
    target.sdvHeadThumbnail = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_text, "field 'tvText'");
    target.tvText = (TextView) view;
    // Nine image slots, sdv_image_0 to sdv_image_8, are bound one by one; loadData shows or hides
    // each by its index.
    view = finder.findRequiredView(source, R.id.sdv_image_0, "field 'sdvImage0'");
    target.sdvImage0 = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.sdv_image_1, "field 'sdvImage1'");
    target.sdvImage1 = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.sdv_image_2, "field 'sdvImage2'");
    target.sdvImage2 = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.sdv_image_3, "field 'sdvImage3'");
    target.sdvImage3 = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.sdv_image_4, "field 'sdvImage4'");
    target.sdvImage4 = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.sdv_image_5, "field 'sdvImage5'");
    target.sdvImage5 = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.sdv_image_6, "field 'sdvImage6'");
    target.sdvImage6 = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.sdv_image_7, "field 'sdvImage7'");
    target.sdvImage7 = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.sdv_image_8, "field 'sdvImage8'");
    target.sdvImage8 = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.tv_comment_count, "field 'tvCommentCount'");
    target.tvCommentCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_like_count, "field 'tvLikeCount'");
    target.tvLikeCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_liked, "field 'ivLiked'");
    target.ivLiked = (ImageView) view;
    // One lookup serves both the field and the click handler, so the view stored in ivDelete is
    // the same view that calls onClickDelete.
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClickDelete'");
    target.ivDelete = (ImageView) view;
    // DebouncingOnClickListener drops a click that comes before the previous one has finished
    // dispatching, so a double tap calls onClickDelete once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClickDelete();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_like, "field 'llLike' and method 'onClickLike'");
    target.llLike = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClickLike();
        }
      });
    target.ivVip = (ImageView) finder.findRequiredView(source, R.id.iv_vip, "field 'ivVip'");
    // ll_comment has no field; it is looked up only to attach the click handler.
    view = finder.findRequiredView(source, R.id.ll_comment, "method 'onClickComment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClickComment();
        }
      });
  }

  /**
   * Clears only the fields; the click listeners set in inject stay attached to their views.
   */
  public static void reset(QuestionDetailView target) {
    target.sdvHeadThumbnail = null;
    target.tvName = null;
    target.tvDate = null;
    target.tvText = null;
    target.sdvImage0 = null;
    target.sdvImage1 = null;
    target.sdvImage2 = null;
    target.sdvImage3 = null;
    target.sdvImage4 = null;
    target.sdvImage5 = null;
    target.sdvImage6 = null;
    target.sdvImage7 = null;
    target.sdvImage8 = null;
    target.tvCommentCount = null;
    target.tvLikeCount = null;
    target.ivLiked = null;
    target.ivDelete = null;
    target.llLike = null;
    target.ivVip = null;
  }
}
