/*
 * Shows one content item passed in the intent in one of three layouts: a full-screen web page when
 * the item is a link, a question list whose headers hold the detail view when questions are
 * allowed, or a scroll view holding only the detail view. ContentDetailPresenter drives liking,
 * question paging and related-item lookups, and its results come back through the
 * IContentDetailView and OnContentDetailListener methods. OrderPresenter handles purchases and
 * reports to the IOrderView methods. ContentDetailView raises related-item, buy-all and voice
 * clicks to this activity, which owns the MediaPlayer for the voice track. The content field is
 * read throughout without checks, so it must be non-null from onCreate on.
 */
package com.quadelia.zys.view.impl;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.quadelia.zys.R;
import com.quadelia.zys.business.RequestError;
import com.quadelia.zys.business.model.order.ChildContent;
import com.quadelia.zys.business.model.product.ContentEntity;
import com.quadelia.zys.business.model.product.QuestionEntity;
import com.quadelia.zys.business.model.product.RelativeContentEntity;
import com.quadelia.zys.cache.UserCache;
import com.quadelia.zys.support.DataAdapter;
import com.quadelia.zys.support.util.ToastUtil;
import com.quadelia.zys.support.widget.LoadMoreListView;
import com.quadelia.zys.view.IContentDetailView;
import com.quadelia.zys.view.IOrderView;
import com.quadelia.zys.view.adapter.QuestionViewCreator;
import com.quadelia.zys.view.presenter.AlertPresenter;
import com.quadelia.zys.view.presenter.ContentDetailPresenter;
import com.quadelia.zys.view.presenter.OrderPresenter;

import java.util.List;

public class ContentDetailActivity extends BaseActivity
        implements IContentDetailView, ContentDetailView.OnContentDetailListener, LoadMoreListView.OnLoadMoreListener, IOrderView {

    @InjectView(R.id.tv_title) TextView tvTitle;
    @InjectView(R.id.lv_question) LoadMoreListView lvQuestion;
    @InjectView(R.id.ib_favorite) ImageButton ibFavorite;

    @InjectView(R.id.rl_content_detail_with_question) RelativeLayout rlContentDetailWithQuestion;
    @InjectView(R.id.ll_content_detail) LinearLayout llContentDetail;
    @InjectView(R.id.sv_content_detail) ScrollView svContentDetail;

    @InjectView(R.id.wv_link) WebView wvLink;

    /**
     * Created lazily on the first voice click and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Exists only in the question layout, and the question callbacks and onItemClickQuestion rely
     * on it.
     */
    private DataAdapter<QuestionEntity> questionsAdapter;

    /**
     * Stays null when the content is a link, since that layout never builds a detail view.
     */
    private ContentDetailView contentDetailView;
    private ContentEntity content;
    private ContentDetailPresenter presenter;

    private OrderPresenter orderPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_detail);

        // Injection must follow setContentView so the ids can be found. Both presenters must exist
        // before initView, which hands the content id to presenter in the question layout.
        ButterKnife.inject(this);
        tvTitle.setText("课程详情");

        content = getIntent().getParcelableExtra("content_detail");
        presenter = new ContentDetailPresenter(this);
        orderPresenter = new OrderPresenter(this, this);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed in every layout, because it is injected even when hidden.
        wvLink.destroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the question layout reloads its list. This runs on the first resume after onCreate
        // and again each time the screen returns, such as after adding a question.
        if (!content.isLink()) {
            if (content.isCanQuestion()) {
                presenter.refreshPage();
            }
        }
    }

    private void initView() {
        ibFavorite.setSelected(content.isLiked());
        if (content.isLink()) {
            // 链接，直接加载html
            wvLink.setVisibility(View.VISIBLE);
            rlContentDetailWithQuestion.setVisibility(View.GONE);
            svContentDetail.setVisibility(View.GONE);

            wvLink.loadUrl(content.linkaddress);
            wvLink.getSettings().setJavaScriptEnabled(true);
            wvLink.getSettings().setDomStorageEnabled(true);
            // Handling every URL inside wvLink keeps followed links in this screen, so the back
            // key can walk its history.
            wvLink.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
        } else {
            wvLink.setVisibility(View.GONE);

            contentDetailView = new ContentDetailView(this, this);
            contentDetailView.loadData(content);

            if (content.isCanQuestion()) {
                // 可问答，加载问题ListView
                rlContentDetailWithQuestion.setVisibility(View.VISIBLE);
                svContentDetail.setVisibility(View.GONE);

                // The detail view is added as a non-selectable header, followed by the question
                // section header, so list positions run two ahead of the adapter's items.
                lvQuestion.addHeaderView(contentDetailView, null, false);
                View view = getLayoutInflater().inflate(R.layout.view_content_detail_question, lvQuestion, false);
                lvQuestion.addHeaderView(view);

                questionsAdapter = new DataAdapter<QuestionEntity>(this, new QuestionViewCreator());
                lvQuestion.setAdapter(questionsAdapter);
                lvQuestion.setOnLoadMoreListener(this);

                presenter.setContentId(content.id);
            } else {
                // 不可问答，加载ScrollView+ContentDetailView
                rlContentDetailWithQuestion.setVisibility(View.GONE);
                svContentDetail.setVisibility(View.VISIBLE);
                llContentDetail.addView(contentDetailView);
            }
        }
    }

    private void gotoQuestionAddPage(long contentId) {
        Intent intent = new Intent(this, QuestionAddActivity.class);
        intent.putExtra("content_id", contentId);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In link mode with web history, back steps the page back and skips super, so the default
        // back handling that closes the activity does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK && content.isLink()) {
            if (wvLink.canGoBack()) {
                wvLink.goBack();
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    // --------------- Clicks --------------- //
    @OnClick(R.id.ib_back)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.iv_question_add)
    public void onClickQuestionAdd() {
        if (UserCache.instance().isLogin()) {
            gotoQuestionAddPage(content.id);
        } else {
            AlertPresenter.gotoLoginPage();
        }
    }

    @OnClick(R.id.ib_favorite)
    public void onClickFavorite() {
        if (UserCache.instance().isLogin()) {
            // The button stays disabled until onLikeSuccess or onLikeFailure re-enables it, so a
            // second request cannot start while one is pending.
            ibFavorite.setEnabled(false);
            presenter.likeContent(content.id);
        } else {
            AlertPresenter.gotoLoginPage();
        }
    }

    @OnItemClick(R.id.lv_question)
    public void onItemClickQuestion(AdapterView<?> parent, View view, int position, long id) {
        // Headers count in list positions, so with the two headers added in initView, position 2
        // is adapter item 0.
        QuestionEntity question = questionsAdapter.getItem(position - lvQuestion.getHeaderViewsCount());
        if (question != null) {
            Intent intent = new Intent(this, QuestionDetailActivity.class);
            intent.putExtra("question_detail", question);
            startActivity(intent);
        }
    }

    // --------------- interfaces --------------- //
    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public void updateData(ContentEntity contentEntity) {
    }

    @Override
    public void showQuestionLoading() {
        // Only the start of question loading is shown here. The end is shown when the list
        // callbacks copy the presenter's state into the list.
        lvQuestion.setState(LoadMoreListView.STATE_LOADING);
    }

    @Override
    public void dismissQuestionLoading() {
    }

    @Override
    public void updateQuestionList(List<QuestionEntity> questionEntities) {
    }

    @Override
    public void onLikeSuccess() {
        ibFavorite.setEnabled(true);
        // Selection still reflects the state before the request, so selected means this call
        // removed the favorite. The flip afterwards records the new state.
        if (ibFavorite.isSelected()) {
            ToastUtil.toast(this, "取消收藏成功");
        } else {
            ToastUtil.toast(this, "收藏成功");
        }
        ibFavorite.setSelected(!ibFavorite.isSelected());
    }

    @Override
    public void onLikeFailure() {
        // On failure the selection is left unchanged and only the button is re-enabled.
        ibFavorite.setEnabled(true);
        if (ibFavorite.isSelected()) {
            ToastUtil.toast(this, "取消收藏失败");
        } else {
            ToastUtil.toast(this, "收藏失败");
        }
    }

    // --------------- OnContentDetailListener --------------- //
    @Override
    public void onQueryDetailFailed(RelativeContentEntity relativeContent, int code) {
        // Only code 1009 starts a purchase of the related item. Any other code just shows a
        // toast.
        if (code == 1009) {
            // 未购买
            orderPresenter.buyContent(relativeContent.title, relativeContent.id, 1);
        } else {
            ToastUtil.toast(this, "无法获取相关图文");
        }
    }

    @Override
    public void onQueryDetailSuccessful(ContentEntity content) {
        // 查询图文详情成功后，进入图文详情页面，重新初始化页面
        Intent intent = new Intent(this, ContentDetailActivity.class);
        // Opens the fetched item in a new instance of this activity on top of the current one,
        // which stays in the back stack.
        intent.putExtra("content_detail", content);
        startActivity(intent);
    }

    @Override
    public void onQueryQuestionListSuccessful() {
        // Both list callbacks copy the presenter's paging state into the list. Only success
        // replaces the adapter's rows with presenter.getList().
        lvQuestion.setState(presenter.getState());
        questionsAdapter.setContent(presenter.getList());
    }

    @Override
    public void onQueryQuestionListFailed() {
        lvQuestion.setState(presenter.getState());
    }

    @Override
    public void onClickRelativeItem(RelativeContentEntity relativeContent) {
        // Paid related items need a login before lookup, while free ones are looked up even for
        // guests.
        if (relativeContent.needPay() && !UserCache.instance().isLogin()) {
            AlertPresenter.showLoginAlert(this);
        } else {
            presenter.queryContentDetail(relativeContent);
        }
    }

    @Override
    public void onClickBuyAll() {
        if (!UserCache.instance().isLogin()) {
            AlertPresenter.showLoginAlert(this);
        } else {
            // Buys the whole current content, passing 2 where a failed related lookup passes 1.
            orderPresenter.buyContent(content.title, content.id, 2);
        }
    }

    @Override
    public void onClickVoice() {
        if (mediaPlayer == null) {
            // MediaPlayer.create returns null when the source cannot be prepared, so the player
            // stays null and the next click tries again.
            mediaPlayer = MediaPlayer.create(this, Uri.parse(content.voiceaddress));
        }
        if (mediaPlayer == null) {
            ToastUtil.toast(this, "无法播放该音频");
        } else {
            // Pausing rather than stopping keeps the position, so the next click resumes. The
            // detail view's icon is switched before the player changes state.
            if (mediaPlayer.isPlaying()) {
                // 正在播放，停止
                contentDetailView.updateVoiceState(false);
                mediaPlayer.pause();
            } else {
                // 没有播放，开始播放
                contentDetailView.updateVoiceState(true);
                mediaPlayer.start();
            }
        }
    }

    // --------------- OnLoadMoreListener --------------- //
    @Override
    public void onLoadMore() {
        presenter.loadNextPage();
    }

    // --------------- IOrderView --------------- //
    @Override
    public void onBuyContentSuccess(List<ChildContent> contentIdList) {
        // 购买成功，更新UI
        contentDetailView.updateRelativeContentState(contentIdList);
        ToastUtil.toast(this, "购买成功");
    }

    @Override
    public void onBuyContentFailure(RequestError error) {
        ToastUtil.toast(this, error.message);
    }
}
