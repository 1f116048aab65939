/*
 * Renders one content entity as a vertical block: title, date, paid and updating markers, an HTML
 * body, an optional voice row, and an optional list of related lessons with a buy-all row.
 * loadData fills every part from the entity and keeps the entity, so updateRelativeContentState
 * can mark purchases and redraw by calling loadData again. Clicks on the voice row, the buy-all
 * row and each lesson row all come to onClick, which passes them to the listener given at
 * construction.
 */
package com.quadelia.zys.view.impl;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.quadelia.zys.R;
import com.quadelia.zys.business.model.order.ChildContent;
import com.quadelia.zys.business.model.product.ContentEntity;
import com.quadelia.zys.business.model.product.RelativeContentEntity;
import com.quadelia.zys.support.util.ListUtil;
import com.quadelia.zys.support.util.StringUtil;

import java.util.List;

/**
 * 课程详情
 */
public class ContentDetailView extends LinearLayout implements View.OnClickListener {
    @InjectView(R.id.tv_content_title) TextView tvContentTitle;
    @InjectView(R.id.tv_content_date) TextView tvContentDate;
    @InjectView(R.id.tv_content_paid) TextView tvContentPaid;
    @InjectView(R.id.tv_content_updating) TextView tvContentUpdating;

    @InjectView(R.id.view_content_voice) View viewContentVoice;
    @InjectView(R.id.view_content_lesson) View viewContentLesson;
    @InjectView(R.id.tv_voice_name) TextView tvVoiceName;

    @InjectView(R.id.tv_content_detail) TextView tvContentDetail;
    @InjectView(R.id.wv_content_detail) WebView wvContentDetail;
    @InjectView(R.id.ll_lesson) LinearLayout llLesson;
    @InjectView(R.id.ll_buy_all) LinearLayout llBuyAll;

    @InjectView(R.id.iv_play) ImageView ivPlay;

    @InjectView(R.id.tv_relative_title) TextView tvRelativeTitle;

    /**
     * Implemented by the host screen to receive the three kinds of clicks this view does not
     * handle itself.
     */
    public interface OnContentDetailListener {
        void onClickRelativeItem(RelativeContentEntity relativeContent);
        void onClickBuyAll();
        void onClickVoice();
    }

    private OnContentDetailListener listener;
    /**
     * Set by loadData and read by updateRelativeContentState, so that method must be called only
     * after loadData.
     */
    private ContentEntity contentEntity;

    public ContentDetailView(Context context, OnContentDetailListener listener) {
        super(context);
        initView(context, listener);
    }

    public ContentDetailView(Context context, AttributeSet attrs, OnContentDetailListener listener) {
        super(context, attrs);
        initView(context, listener);
    }

    /**
     * Inflating with this as root adds the layout's children to this LinearLayout. Injection has
     * to come after the inflate so the ids exist.
     */
    private void initView(Context context, OnContentDetailListener listener) {
        this.listener = listener;
        LayoutInflater.from(context).inflate(R.layout.view_content_detail, this);
        ButterKnife.inject(this);
    }

    public void loadData(ContentEntity contentEntity) {
        this.contentEntity = contentEntity;

        tvContentTitle.setText(contentEntity.title);
        tvRelativeTitle.setText(contentEntity.getRelativeTitle());
        tvContentDate.setText(contentEntity.updatetime.toString("yyyy-MM-dd"));
        tvContentUpdating.setVisibility(contentEntity.isUpdating() ? View.VISIBLE : View.GONE);

        // 图文内容
        if (!StringUtil.isEmpty(contentEntity.content)) {
            // Reached only for a non-empty body; an empty body leaves the web view unloaded.
            final String mime = "text/html; charset=UTF-8";
            final String encoding = "UTF-8";
            wvContentDetail.getSettings().setDefaultTextEncodingName(encoding);

            // Any link tapped in the body opens in WebActivity instead of replacing the body in
            // place.
            wvContentDetail.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Intent intent = new Intent(ContentDetailView.this.getContext(), WebActivity.class);
                    intent.putExtra("link", url);
                    ContentDetailView.this.getContext().startActivity(intent);
                    return true;
                }
            });

            // With a null base URL, the HTML string loads as about:blank and is declared as UTF-8
            // HTML.
            wvContentDetail.loadDataWithBaseURL(null, contentEntity.content, mime, encoding, null);
            wvContentDetail.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Consuming the long press keeps WebView's own long-press handling, such as
                    // text selection, from starting.
                    return true;
                }
            });
        }

        // 付费课程 - 显示付费图标
        tvContentPaid.setVisibility(contentEntity.needPay() ? VISIBLE : GONE);

        // 语音
        if (contentEntity.hasVoice()) {
            // 显示语音播放
            tvVoiceName.setText(contentEntity.voicetitle);
            viewContentVoice.setVisibility(View.VISIBLE);
            // The voice row is clickable only when shown, and its clicks go through onClick to
            // onClickVoice.
            viewContentVoice.setOnClickListener(this);
        } else {
            viewContentVoice.setVisibility(View.GONE);
        }

        // 相关课程
        if (contentEntity.hasLesson()) {
            llBuyAll.setOnClickListener(this);
            viewContentLesson.setVisibility(View.VISIBLE);
            // Clearing first lets loadData run again for the same entity without duplicating rows.
            llLesson.removeAllViews();
            int lessonBuyedCount = 0;
            for (RelativeContentEntity relativeContentEntity : contentEntity.relateimagetexts) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.view_lesson_item, llLesson, false);
                // The tag carries the entity that onClick's default branch hands to
                // onClickRelativeItem.
                view.setTag(relativeContentEntity);
                view.setOnClickListener(this);

                TextView tvName = ButterKnife.findById(view, R.id.tv_name);
                ImageView ivLesson = ButterKnife.findById(view, R.id.iv_lesson);
                ImageView ivNoPaid = ButterKnife.findById(view, R.id.iv_no_paid);

                tvName.setText(relativeContentEntity.title);
                // A row is locked only when the item is paid and not bought. Free items and bought
                // items both count toward lessonBuyedCount.
                if (relativeContentEntity.isPay() && !relativeContentEntity.hasBuy()) {
                    // 未付费
                    ivNoPaid.setVisibility(VISIBLE);
                    // The icon is picked by name from imagetextclass, with a gray variant for
                    // locked rows.
                    int resId = getResourceId("ic_class_gray_"+relativeContentEntity.imagetextclass);
                    ivLesson.setImageResource(resId);
                    tvName.setTextColor(0xFF9E9E9E);
                } else {
                    ivNoPaid.setVisibility(GONE);
                    int resId = getResourceId("ic_class_"+relativeContentEntity.imagetextclass);
                    ivLesson.setImageResource(resId);
                    tvName.setTextColor(0xFF1D1D26);
                    lessonBuyedCount++;
                }

                llLesson.addView(view);
            }
            // Buy-all hides only when every row was counted. With three lessons of which one is
            // locked, the count is 2 against 3, so the row stays visible.
            if (lessonBuyedCount == ListUtil.sizeOfList(contentEntity.relateimagetexts)) {
                // 全部课程已付费，隐藏一键购买
                llBuyAll.setVisibility(GONE);
            } else {
                llBuyAll.setVisibility(VISIBLE);
            }
        } else {
            viewContentLesson.setVisibility(View.GONE);
        }
    }

    private int getResourceId(String resName) {
        // Looks up drawables by name in the "com.quadelia.zys" package. getIdentifier returns 0
        // when no drawable has that name.
        return getContext().getResources().getIdentifier(resName, "drawable", "com.quadelia.zys");
    }

    /**
     * Sets hasbuy to 1 on each related item whose id appears in childContentList, stopping the
     * inner scan at the first match. It then redraws the whole view so the lock icons and the
     * buy-all row reflect the purchase.
     */
    public void updateRelativeContentState(List<ChildContent> childContentList) {
        // 将刚购买的相关课程标记为已购买
        for (RelativeContentEntity item : contentEntity.relateimagetexts) {
            for (ChildContent childContent : childContentList) {
                if (item.id == childContent.id) {
                    item.hasbuy = 1;
                    break;
                }
            }
        }
        loadData(contentEntity);
    }

    /**
     * The icon shows the action the next tap performs: pause while playing, play while stopped.
     */
    public void updateVoiceState(boolean isPlay) {
        if (isPlay) {
            // 显示暂停按钮
            ivPlay.setImageResource(R.drawable.ic_content_detail_voice_pause);
        } else {
            // 显示播放按钮
            ivPlay.setImageResource(R.drawable.ic_content_detail_voice_play);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Ids are checked only for the voice and buy-all rows. Any other clicked view is
            // treated as a lesson row and its tag is cast, and nothing happens when no listener
            // was given.
            switch (v.getId()) {
                case R.id.view_content_voice:
                    listener.onClickVoice();
                    break;
                case R.id.ll_buy_all:
                    listener.onClickBuyAll();
                    break;
                default:
                    listener.onClickRelativeItem((RelativeContentEntity)v.getTag());
                    break;
            }
        }
    }
}
