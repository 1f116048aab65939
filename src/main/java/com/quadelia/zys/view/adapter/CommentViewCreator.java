/*
 * Fills one comment row of a list with the author's avatar, name, date, text and like count, plus
 * VIP styling and a delete control shown only on the viewer's own comments. Clicks on delete and
 * like are passed to the OnCommentViewListener given at construction, together with the row
 * position and the comment id, so that the owner carries out the actual delete or like.
 */
package com.quadelia.zys.view.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadelia.zys.R;
import com.quadelia.zys.business.model.product.CommentEntity;
import com.quadelia.zys.cache.UserCache;
import com.quadelia.zys.support.DataAdapter;

public class CommentViewCreator implements DataAdapter.IViewCreator<CommentEntity> {

    /**
     * Supplied once through the constructor and may be null, in which case both clicks are
     * ignored.
     */
    private OnCommentViewListener listener;

    public CommentViewCreator(OnCommentViewListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.view_comment_item;
    }

    @Override
    public void bindDataToView(View view, final CommentEntity data, final int position) {

        SimpleDraweeView sdvThumbnail = ButterKnife.findById(view, R.id.sdv_head_thumbnail);
        TextView tvName = ButterKnife.findById(view, R.id.tv_name);
        ImageView ivVip = ButterKnife.findById(view, R.id.iv_vip);
        // Only isvip equal to 1 counts as VIP. Both branches set the color and the badge
        // visibility, so a reused view keeps nothing from an earlier row.
        if (data.isvip == 1) {
            tvName.setTextColor(0xFF0EBCFF);
            ivVip.setVisibility(View.VISIBLE);
        } else {
            tvName.setTextColor(0xFFC0C0C2);
            ivVip.setVisibility(View.GONE);
        }
        TextView tvDate = ButterKnife.findById(view, R.id.tv_date);
        TextView tvText = ButterKnife.findById(view, R.id.tv_text);
        TextView tvDelete = ButterKnife.findById(view, R.id.tv_delete);
        TextView tvLike = ButterKnife.findById(view, R.id.tv_like);

        // Ownership compares the comment's userid with the cached current user id, ignoring case.
        // userid must be non-null because equalsIgnoreCase is called on it.
        if (data.userid.equalsIgnoreCase(UserCache.instance().getUserId())) {
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            tvDelete.setVisibility(View.GONE);
        }
        // Each bind replaces the click listener and captures this row's position and commentid, so
        // a click reports the row as it was last bound.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteComment(position, data.commentid);
                }
            }
        });

        sdvThumbnail.setImageURI(Uri.parse(data.headimg));
        tvName.setText(data.nickname);
        tvDate.setText(data.datacreatedate.toString("yyyy-MM-dd"));
        tvText.setText(data.content);
        tvLike.setText(String.valueOf(data.agreecount));
        tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLikeComment(position, data.commentid);
                }
            }
        });
    }

    public interface OnCommentViewListener {
        void onDeleteComment(int position, long commentId);

        void onLikeComment(int position, long commentId);
    }
}
