/*
 * Looks up the four header views in the source and stores them in the package-private fields of a
 * UserCenterHeader, and reset clears those fields again. inject must run before any code touches
 * the fields; ButterKnife.inject(this) in UserCenterHeader.initView reaches it.
 */
package com.quadelia.zys.view.impl;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadelia.zys.R;

public class UserCenterHeader$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quadelia.zys.view.impl.UserCenterHeader target, Object source) {
    View view;
    // findRequiredView fails with an error that includes the quoted description if the layout
    // lacks this id, so each cast below only ever sees a view that exists.
    view = finder.findRequiredView(source, R.id.sdv_head_thumbnail, "field 'sdvHeadThumbnail'");
    target.sdvHeadThumbnail = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_favorite_count, "field 'tvFavoriteCount'");
    target.tvFavoriteCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_comment_count, "field 'tvCommentCount'");
    target.tvCommentCount = (TextView) view;
  }

  public static void reset(com.quadelia.zys.view.impl.UserCenterHeader target) {
    target.sdvHeadThumbnail = null;
    target.tvName = null;
    target.tvFavoriteCount = null;
    target.tvCommentCount = null;
  }
}
