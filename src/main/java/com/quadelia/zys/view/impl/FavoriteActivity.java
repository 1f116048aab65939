/*
 * Shows a list of ContentEntity items under two tabs, favorites and payments, backed by
 * FavoritePresenter, which keeps a list and a load state for each type. switchTab makes a type
 * current in the presenter and either queries its first page or redraws from the data already held
 * for it. Scrolling to the end asks for the next page, and results arrive through
 * onQueryListSuccess(type). Tapping an item either asks for a login or queries its detail. Detail
 * success opens ContentDetailActivity, and error 1009 starts a purchase through OrderPresenter.
 */
package com.quadelia.zys.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.quadelia.zys.R;
import com.quadelia.zys.business.RequestError;
import com.quadelia.zys.business.model.order.ChildContent;
import com.quadelia.zys.business.model.product.ContentEntity;
import com.quadelia.zys.cache.UserCache;
import com.quadelia.zys.support.DataAdapter;
import com.quadelia.zys.support.util.ToastUtil;
import com.quadelia.zys.support.widget.LoadMoreListView;
import com.quadelia.zys.view.IFavoriteView;
import com.quadelia.zys.view.IOrderView;
import com.quadelia.zys.view.adapter.ContentViewCreator;
import com.quadelia.zys.view.presenter.AlertPresenter;
import com.quadelia.zys.view.presenter.FavoritePresenter;
import com.quadelia.zys.view.presenter.OrderPresenter;

import java.util.List;

public class FavoriteActivity extends BaseActivity implements IFavoriteView, LoadMoreListView
        .OnLoadMoreListener, IOrderView {

    private FavoritePresenter favoritePresenter;
    private OrderPresenter orderPresenter;
    private DataAdapter<ContentEntity> contentAdapter;

    @InjectView(R.id.tv_title)
    TextView tvTitle;

    @InjectView(R.id.lv_content)
    LoadMoreListView lvContent;

    @InjectView(R.id.ll_favorite)
    LinearLayout llFavorite;
    @InjectView(R.id.ll_payment)
    LinearLayout llPayment;
    @InjectView(R.id.view_empty)
    View viewEmpty;
    @InjectView(R.id.ll_favorite_empty)
    LinearLayout llFavoriteEmpty;
    @InjectView(R.id.ll_payment_empty)
    LinearLayout llPaymentEmpty;

    @InjectView(R.id.pb_loading)
    ProgressBar pbLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        ButterKnife.inject(this);
        favoritePresenter = new FavoritePresenter(this);
        // The activity is passed twice, likely as the context and as the IOrderView that receives
        // the buy callbacks.
        orderPresenter = new OrderPresenter(this, this);
        tvTitle.setText("喜欢");
        initListView();
        // Opens the favorites tab by calling the click handler directly, which triggers its first
        // query. It must come after initListView, because switchTab uses lvContent and
        // contentAdapter.
        onClickFavorite();
    }

    private void initListView() {
        contentAdapter = new DataAdapter<>(this,
                new ContentViewCreator());
        lvContent.setAdapter(contentAdapter);
        // The list shows viewEmpty whenever the adapter is empty; switchTab decides which of the
        // two empty layouts is visible.
        lvContent.setEmptyView(viewEmpty);
        lvContent.setOnLoadMoreListener(this);
    }

    @OnClick(R.id.ib_back)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.ll_payment)
    public void onClickPayment() {
        switchTab(FavoritePresenter.TYPE_PAYMENT);
    }

    @OnClick(R.id.ll_favorite)
    public void onClickFavorite() {
        switchTab(FavoritePresenter.TYPE_FAVORITE);
    }

    @OnItemClick(R.id.lv_content)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item is ignored.
        ContentEntity content = contentAdapter.getItem(position);
        if (content != null) {
            // A login is needed only for content that needs payment; other items query their
            // detail even when logged out.
            if (content.needPay() && !UserCache.instance().isLogin()) {
                AlertPresenter.showLoginAlert(this);
            } else {
                favoritePresenter.queryContentDetail(content);
            }
        }
    }

    /**
     * Only TYPE_FAVORITE and TYPE_PAYMENT change the tab visuals. Any other type still becomes
     * the presenter's current type.
     */
    private void switchTab(int type) {
        switch (type) {
            case FavoritePresenter.TYPE_FAVORITE:
                llFavoriteEmpty.setVisibility(View.VISIBLE);
                llPaymentEmpty.setVisibility(View.GONE);

                llPayment.setSelected(false);
                llFavorite.setSelected(true);
                break;
            case FavoritePresenter.TYPE_PAYMENT:
                llFavoriteEmpty.setVisibility(View.GONE);
                llPaymentEmpty.setVisibility(View.VISIBLE);

                llPayment.setSelected(true);
                llFavorite.setSelected(false);
                break;
            default:
                break;
        }
        favoritePresenter.setCurrentType(type);
        // The list takes the new type's state before any data for it is loaded.
        lvContent.setState(favoritePresenter.getState());
        // The first visit to a type queries its first page. Later visits redraw the list from data
        // the presenter already holds, without a new query.
        if (favoritePresenter.isFirstLoading()) {
            favoritePresenter.queryFirstPage();
        } else {
            onQueryListSuccess(type);
        }
    }

    @Override
    public void onLoadMore() {
        // queryNextPage takes no type, so it relies on the type set by the last switchTab.
        favoritePresenter.queryNextPage();
    }

    @Override
    public void onQueryListSuccess(int type) {
        // This reads the state and list of the type passed in, not the current type; switchTab
        // depends on this when it passes its own type.
        lvContent.setState(favoritePresenter.getState(type));
        contentAdapter.setContent(favoritePresenter.getContentList(type));
        contentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onQueryListFailure(int type) {

    }

    @Override
    public void onQueryDetailSuccessful(ContentEntity content) {
        Intent intent = new Intent(this, ContentDetailActivity.class);
        // ContentDetailActivity has to read the entity under the same "content_detail" key.
        intent.putExtra("content_detail", content);
        startActivity(intent);
    }

    @Override
    public void onQueryDetailFailed(ContentEntity contentEntity, int errorCode) {
        // 1009: 内容仍需购买
        if (errorCode == 1009) {
            // Buys the entity using its title and id; the result arrives through
            // onBuyContentSuccess or onBuyContentFailure.
            orderPresenter.buyContent(contentEntity.title, contentEntity.id, 1);
        } else {
            ToastUtil.toast(this, "无法获取详细信息");
        }
    }

    @Override
    public void onBuyContentSuccess(List<ChildContent> contentIdList) {
        // On success this only toasts, and the detail is not reopened, so the user taps the item
        // again to open it.
        ToastUtil.toast(this, "购买成功");
    }

    @Override
    public void onBuyContentFailure(RequestError error) {
        // Shows the message carried by the RequestError.
        ToastUtil.toast(this, error.message);
    }
}
