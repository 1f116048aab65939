/*
 * Header view that draws one QuestionEntity: avatar, name, VIP mark, text, date, counts, liked
 * flag and up to nine image thumbnails. Each constructor inflates the layout into this
 * LinearLayout and binds it with ButterKnife, so loadData can be called right after construction
 * and again whenever newer data arrives. Clicks on delete, like and comment go to the registered
 * OnQuestionDetailListener, while a thumbnail click opens PictureSlideActivity directly.
 * updateLikedState adjusts the liked flag and count locally on the held question.
 */
package com.quadelia.zys.view.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadelia.zys.R;
import com.quadelia.zys.business.model.product.QuestionEntity;
import com.quadelia.zys.cache.UserCache;
import com.quadelia.zys.support.util.ListUtil;

import java.util.ArrayList;

public class QuestionDetailView extends LinearLayout {

    @InjectView(R.id.sdv_head_thumbnail)
    SimpleDraweeView sdvHeadThumbnail;
    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.tv_date)
    TextView tvDate;
    @InjectView(R.id.tv_text)
    TextView tvText;
    @InjectView(R.id.sdv_image_0)
    SimpleDraweeView sdvImage0;
    @InjectView(R.id.sdv_image_1)
    SimpleDraweeView sdvImage1;
    @InjectView(R.id.sdv_image_2)
    SimpleDraweeView sdvImage2;
    @InjectView(R.id.sdv_image_3)
    SimpleDraweeView sdvImage3;
    @InjectView(R.id.sdv_image_4)
    SimpleDraweeView sdvImage4;
    @InjectView(R.id.sdv_image_5)
    SimpleDraweeView sdvImage5;
    @InjectView(R.id.sdv_image_6)
    SimpleDraweeView sdvImage6;
    @InjectView(R.id.sdv_image_7)
    SimpleDraweeView sdvImage7;
    @InjectView(R.id.sdv_image_8)
    SimpleDraweeView sdvImage8;
    @InjectView(R.id.tv_comment_count)
    TextView tvCommentCount;
    @InjectView(R.id.tv_like_count)
    TextView tvLikeCount;
    @InjectView(R.id.iv_liked)
    ImageView ivLiked;
    @InjectView(R.id.iv_delete)
    ImageView ivDelete;
    @InjectView(R.id.ll_like)
    LinearLayout llLike;
    @InjectView(R.id.iv_vip)
    ImageView ivVip;

    /**
     * The last entity passed to loadData; updateLikedState changes its agreecount and thumbnail
     * clicks read its image list.
     */
    private QuestionEntity question;

    private OnQuestionDetailListener listener;

    public QuestionDetailView(Context context) {
        super(context);
        initView(context);
    }

    public QuestionDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the layout's views to this LinearLayout, which inject
        // then searches.
        LayoutInflater.from(context).inflate(R.layout.view_question_detail, this);
        ButterKnife.inject(this);
    }

    public void loadData(final QuestionEntity question) {
        this.question = question;
        // The delete icon shows only when the author id equals the current user id, ignoring case;
        // a null author id hides it.
        if (question.userid != null && question.userid.equalsIgnoreCase(UserCache.instance().getUserId())) {
            ivDelete.setVisibility(View.VISIBLE);
        } else {
            ivDelete.setVisibility(View.GONE);
        }

        sdvHeadThumbnail.setImageURI(Uri.parse(question.headimg));
        tvName.setText(question.nickname);
        if(question.isvip == 1) {
            tvName.setTextColor(0xFF0EBCFF);
            ivVip.setVisibility(View.VISIBLE);
        } else {
            tvName.setTextColor(0xFFC0C0C2);
            ivVip.setVisibility(View.GONE);
        }

        // hasagree of 1 marks the like icon selected; any other value leaves it unselected.
        ivLiked.setSelected(question.hasagree == 1);
        tvText.setText(question.questioncontent);
        tvDate.setText(question.datacreatetime.toString("yyyy-MM-dd"));
        tvCommentCount.setText(String.valueOf(question.commentcount));
        tvLikeCount.setText(String.valueOf(question.agreecount));

        SimpleDraweeView[] imageViews = {sdvImage0, sdvImage1, sdvImage2, sdvImage3, sdvImage4, sdvImage5, sdvImage6,
                sdvImage7, sdvImage8};
        // size counts the image URLs; slots below it are filled and the rest hidden. With 3 URLs,
        // slots 0 to 2 show and 3 to 8 are gone; with more than 9, only the first nine get a slot.
        int size = ListUtil.sizeOfList(question.questionimgs);
        for (int i = 0; i < imageViews.length; ++i) {
            SimpleDraweeView simpleDraweeView = imageViews[i];
            if (i < size) {
                simpleDraweeView.setVisibility(View.VISIBLE);
                // The tag keeps the slot index so the shared click code can tell which image was
                // tapped.
                simpleDraweeView.setTag(i);
                // The final ".jpg" becomes "_thumb.jpg", so ".../p1.jpg" loads ".../p1_thumb.jpg".
                String thumbnailUrl = question.questionimgs.get(i).replaceAll("\\.jpg$", "_thumb.jpg");
                simpleDraweeView.setImageURI(Uri.parse(thumbnailUrl));
                simpleDraweeView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context context = QuestionDetailView.this.getContext();
                        int selectedIndex = (int) v.getTag();
                        Intent intent = new Intent(context, PictureSlideActivity.class);
                        // The whole list is passed, including images beyond the nine shown, copied
                        // into an ArrayList so it goes into the intent as a Serializable extra.
                        intent.putExtra("Content", new ArrayList<>(question.questionimgs));
                        intent.putExtra("SelectedIndex", selectedIndex);
                        context.startActivity(intent);
                    }
                });
            } else {
                simpleDraweeView.setVisibility(View.GONE);
            }
        }
    }

    public void updateLikedState() {
        // Toggles on the icon's selected state, not on hasagree. Unliking at agreecount 5 stores
        // and shows 4, and liking at 4 shows 5; from 0, unliking stores -1 but shows 0.
        if (ivLiked.isSelected()) {
            ivLiked.setSelected(false);
            --question.agreecount;
            // the shown count never drops below zero
            tvLikeCount.setText(String.valueOf(question.agreecount >= 0 ? question.agreecount : 0));
        } else {
            ivLiked.setSelected(true);
            ++question.agreecount;
            tvLikeCount.setText(String.valueOf(question.agreecount));
        }
    }

    public void setListener(OnQuestionDetailListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.iv_delete)
    public void onClickDelete() {
        // Clicks that arrive before setListener are ignored.
        if (this.listener != null) {
            this.listener.onDeleteQuestion();
        }
    }

    @OnClick(R.id.ll_like)
    public void onClickLike() {
        if (this.listener != null) {
            this.listener.onLikeQuestion();
        }
    }

    @OnClick(R.id.ll_comment)
    public void onClickComment() {
        if (this.listener != null) {
            this.listener.onShowCommentButton();
        }
    }

    /**
     * Implemented by the host activity, which checks login and calls the presenter for each
     * action.
     */
    public interface OnQuestionDetailListener {
        void onDeleteQuestion();

        void onLikeQuestion();

        void onShowCommentButton();
    }
}
