/*
 * Runs the user center screen. A scrolling list carries a profile header and a tab strip as header
 * rows. Above it, a fixed navigation bar fades from clear to solid, and a pinned copy of the tab
 * strip appears once the in-list strip scrolls under the bar. UserCenterPresenter holds the
 * current tab and each tab's questions and paging state; a tab change syncs both strips, then
 * either fetches the tab's first page or redraws what the presenter already holds, with all tabs
 * sharing one question adapter. The activity stays registered with the default EventBus for its
 * lifetime and closes on a logout event.
 */
package com.quadelia.zys.view.impl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.quadelia.zys.R;
import com.quadelia.zys.business.RequestError;
import com.quadelia.zys.business.model.product.QuestionEntity;
import com.quadelia.zys.event.EventLogout;
import com.quadelia.zys.support.DataAdapter;
import com.quadelia.zys.support.util.ListUtil;
import com.quadelia.zys.support.util.ToastUtil;
import com.quadelia.zys.support.widget.LoadMoreListView;
import com.quadelia.zys.view.IChangeHeadView;
import com.quadelia.zys.view.IUserCenterView;
import com.quadelia.zys.view.adapter.CommentViewCreator;
import com.quadelia.zys.view.adapter.QuestionViewCreator;
import com.quadelia.zys.view.presenter.ChangeHeadPresenter;
import com.quadelia.zys.view.presenter.LoadingPresenter;
import com.quadelia.zys.view.presenter.UserCenterPresenter;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UserCenterActivity extends BaseActivity implements AbsListView.OnScrollListener,
        UserCenterTabView.OnUserTabChangeListener, CommentViewCreator.OnCommentViewListener,
        IUserCenterView, LoadMoreListView.OnLoadMoreListener,
        UserCenterHeader.OnUserCenterHeadListener, IChangeHeadView {

    @InjectView(R.id.tv_title)
    TextView tvTitle;

    @InjectView(R.id.lv_content)
    LoadMoreListView lvContent;

    @InjectView(R.id.rl_navigation_bar)
    RelativeLayout rlNavigationBar;

    @InjectView(R.id.utv_stop_tab)
    UserCenterTabView utvStopTab;

    @InjectView(R.id.ll_header)
    LinearLayout llHeader;

    /**
     * The header is built in code rather than injected, because it is added to the list as a
     * header row.
     */
    private UserCenterHeader uchHeader;
    /**
     * This is the tab strip inside the list; utvStopTab is the pinned copy outside it, and
     * onUserTabChange switches both together.
     */
    private UserCenterTabView utvTab;

    private UserCenterPresenter userCenterPresenter;
    private ChangeHeadPresenter changeHeadPresenter;
    private LoadingPresenter loadingPresenter;

    private DataAdapter<QuestionEntity> questionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        ButterKnife.inject(this);
        // The presenters must exist before initView, which ends by calling onUserTabChange and so
        // uses userCenterPresenter.
        userCenterPresenter = new UserCenterPresenter(this);
        changeHeadPresenter = new ChangeHeadPresenter(this);
        loadingPresenter = new LoadingPresenter(this);
        // Registered here and unregistered in onDestroy, so logout events reach this screen for
        // its whole lifetime, including while it is in the background.
        EventBus.getDefault().register(this);
        initView();
        userCenterPresenter.queryUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        uchHeader.loadData();
    }

    private void initView() {
        tvTitle.setText("个人中心");
        uchHeader = new UserCenterHeader(this);
        uchHeader.setListener(this);
        uchHeader.loadData();
        utvTab = new UserCenterTabView(this);
        utvTab.setListener(this);
        utvStopTab.setListener(this);

        // The profile header is added before the tab strip. onScroll's firstVisibleItem > 1 test
        // treats any row beyond these two as scrolled past both of them.
        lvContent.addHeaderView(uchHeader);
        lvContent.addHeaderView(utvTab);
        lvContent.setOnScrollListener(this);
        lvContent.setOnLoadMoreListener(this);
        initAdapter();
        // This runs after initAdapter because showing stored results writes into questionAdapter.
        onUserTabChange(UserCenterTabView.TAB_QUESTION);
    }

    private void initAdapter() {
        questionAdapter = new DataAdapter<QuestionEntity>(this, new QuestionViewCreator());
        lvContent.setAdapter(questionAdapter);
    }

    /**
     * EventBus delivers every posted event type to this Object parameter on the main thread; only
     * EventLogout has any effect, and it closes the screen.
     */
    public void onEventMainThread(Object object) {
        if (object instanceof EventLogout) {
            finish();
        }
    }

    @OnClick(R.id.ib_back)
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickName(View view) {
        Intent intent = new Intent(this, ModifyNameActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClickHead(View view) {
        changeHeadPresenter.startChangeHead(this);
    }

    @OnClick(R.id.ib_favorite)
    public void onClickFavorite() {
        Intent intent = new Intent(UserCenterActivity.this, FavoriteActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ib_wallet)
    public void onClickWallet() {
        Intent intent = new Intent(this, WalletActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ib_setting)
    public void onClickSetting() {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }

    @OnItemClick(R.id.lv_content)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header rows, so the header count is subtracted. With two headers,
        // for example, the first question sits at position 2 and maps to index 0. The null check
        // skips taps for which the adapter returns null.
        QuestionEntity questionEntity = questionAdapter.getItem(position - lvContent.getHeaderViewsCount());
        if (questionEntity != null) {
            Intent intent = new Intent(this, QuestionDetailActivity.class);
            intent.putExtra("question_detail", questionEntity);
            startActivity(intent);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int navigationBarHeight = rlNavigationBar.getHeight();
        // The header's fade range is its height minus the bar's; a 400 px header under a 100 px
        // bar gives 300. Before layout both heights are 0, and returning then avoids dividing by
        // zero below.
        int headHeight = uchHeader.getHeight() - navigationBarHeight;
        if (headHeight == 0) {
            return;
        }

        int[] locationNav = new int[2];
        rlNavigationBar.getLocationOnScreen(locationNav);
        int navBottom = locationNav[1] + rlNavigationBar.getHeight();

        int[] locationTab = new int[2];
        utvTab.getLocationInWindow(locationTab);

        // Once the in-list tab strip's top rises above the bar's bottom, or the list has scrolled
        // past both header rows, the pinned strip is shown and the bar becomes fully opaque.
        if (navBottom > locationTab[1] || firstVisibleItem > 1) {
            utvStopTab.setVisibility(View.VISIBLE);
            llHeader.setBackgroundColor(0xff00b9ff);
        } else {
            utvStopTab.setVisibility(View.GONE);
            // The offset is capped at the fade range. With an offset of 150 in a range of 300,
            // alpha is 255 - 150*255/300 = 255 - 127 = 128, about half opaque; an offset of 300
            // gives alpha 0.
            int offset = locationTab[1] - navigationBarHeight;
            if (offset > headHeight) {
                offset = headHeight;
            }
            int alpha = 0xff - offset * 0xff / headHeight;
            llHeader.setBackgroundColor(Color.argb(alpha, 0x00, 0xb9, 0xff));
        }

    }

    @Override
    public void onUserTabChange(int tab) {
        utvTab.switchTab(tab);
        utvStopTab.switchTab(tab);
        userCenterPresenter.setCurrentTab(tab);
        // The list state is set before any fetch, so it matches the new tab even while the first
        // page is loading.
        lvContent.setState(userCenterPresenter.getState());
        // A tab is queried only on its first visit; later switches redraw from the presenter's
        // stored list through onQueryMyQuestionsSuccess.
        if (userCenterPresenter.isFirstLoading()) {
            userCenterPresenter.queryFirstPage();
        } else {
            onQueryMyQuestionsSuccess(tab);
        }
    }

    @Override
    public void onSuccess() {
        // User info has arrived, so the profile header rereads its data.
        uchHeader.loadData();
    }

    @Override
    public void onFailure(RequestError error) {
        // Only error code 1005 closes the screen; any other failure is ignored here.
        if (error.code == 1005) {
            finish();
        }
    }

    @Override
    public void onQueryMyQuestionsSuccess(int tab) {
        // The state is read for the tab passed in, not for the presenter's current tab.
        lvContent.setState(userCenterPresenter.getState(tab));
        List<QuestionEntity> questionEntities = userCenterPresenter.getMyQuestions(tab);
        // The empty text is chosen by tab: TAB_QUESTION, TAB_COMMENT, or any other value.
        if (ListUtil.isEmpty(questionEntities)) {
            String emptyText;
            if (tab == UserCenterTabView.TAB_QUESTION) {
                emptyText = "看看漫画，听听课，提问就在手旁边";
            } else if (tab == UserCenterTabView.TAB_COMMENT) {
                emptyText = "快参加讨论吧";
            } else {
                emptyText = "Wooo，没有一个赞";
            }
            // Set before the content, so an empty list shows this tab's own text.
            lvContent.setEmptyText(emptyText);
        }
        // Called for empty lists too, so the shared adapter is handed this tab's content in place
        // of whatever the previous tab passed in.
        questionAdapter.setContent(questionEntities);
    }

    @Override
    public void onQueryMyQuestionsFailure(int tab) {
        lvContent.setState(userCenterPresenter.getState(tab));
    }

    @Override
    public void onDeleteComment(int position, long commentId) {

    }

    @Override
    public void onLikeComment(int position, long commentId) {

    }

    @Override
    public void onLoadMore() {
        // Pages the presenter's current tab, which the last onUserTabChange set.
        userCenterPresenter.queryNextPage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded unchecked, so the avatar change started from the header can
        // finish here.
        changeHeadPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showLoading() {
        loadingPresenter.show();
    }

    @Override
    public void onChangeHeadFailure() {
        ToastUtil.toast(this, "更换头像失败");
    }

    @Override
    public void dismissLoading() {
        loadingPresenter.dismiss();
    }

    @Override
    public void onChangeHeadSuccess() {
        // The header rereads its data to show the new avatar rather than setting the image
        // directly.
        uchHeader.loadData();
        ToastUtil.toast(this, "更换头像成功");
    }
}
