/*
 * Builds the user center header from a layout. initView inflates the layout into this
 * LinearLayout, binds the avatar, name and two counter views, and forwards taps on the avatar and
 * name to an optional listener. loadData then fills those views from the UserCache singleton. The
 * header shows whatever that cache held at call time, so loadData must be called again after the
 * cache changes.
 */
package com.quadelia.zys.view.impl;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadelia.zys.R;
import com.quadelia.zys.cache.UserCache;

public class UserCenterHeader extends LinearLayout {

    /**
     * Callback for taps on the header; each method receives the view that was tapped.
     */
    public interface OnUserCenterHeadListener{
        void onClickHead(View view);
        void onClickName(View view);
    }

    @InjectView(R.id.sdv_head_thumbnail)
    SimpleDraweeView sdvHeadThumbnail;
    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.tv_favorite_count)
    TextView tvFavoriteCount;
    @InjectView(R.id.tv_comment_count)
    TextView tvCommentCount;

    /**
     * May stay null; both click handlers check it, so taps before setListener are ignored.
     */
    private OnUserCenterHeadListener listener;

    public UserCenterHeader(Context context) {
        super(context);
        initView(context);
    }

    public UserCenterHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        // Inflating with this as the root attaches the layout's children to this view, which must
        // happen before ButterKnife.inject can find them by id.
        LayoutInflater.from(context).inflate(R.layout.view_user_center_header, this);
        ButterKnife.inject(this);
        tvName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onClickName(v);
            }
        });
        sdvHeadThumbnail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onClickHead(v);
            }
        });
    }

    public void loadData(){
        // The cached head URL string is parsed as is and becomes the image source of the avatar
        // view.
        sdvHeadThumbnail.setImageURI(Uri.parse(UserCache.instance().getHeadUrl()));
        tvName.setText(UserCache.instance().getNickName());
        // Example: an agree count of 12 shows as "12赞"; the comment line below works the same way
        // with the 评论 suffix.
        tvFavoriteCount.setText(String.format("%d赞", UserCache.instance().getAgreeCount()));
        tvCommentCount.setText(String.format("%d评论", UserCache.instance().getCommentCount()));
    }

    /**
     * Replaces any earlier listener; passing null turns both callbacks off.
     */
    public void setListener(OnUserCenterHeadListener listener){
        this.listener = listener;
    }
}
