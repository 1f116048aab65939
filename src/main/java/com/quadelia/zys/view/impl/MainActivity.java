/*
 * Shows a paged, pull-to-refresh list of content filtered by a content class chosen from a row of
 * tiles, and sends each item tap to a detail query, a purchase or a login prompt. MainPresenter
 * owns the list, its paging state and the current class. The activity pushes currentType into it
 * before each refresh and redraws from it in reloadData when the presenter calls back.
 * OrderPresenter buys content when the detail query reports it still needs buying, and
 * LoadingPresenter shows a dialog during that query.
 */
package com.quadelia.zys.view.impl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.quadelia.zys.R;
import com.quadelia.zys.business.RequestError;
import com.quadelia.zys.business.model.order.ChildContent;
import com.quadelia.zys.business.model.product.ContentEntity;
import com.quadelia.zys.business.model.product.RelativeContentEntity;
import com.quadelia.zys.cache.UserCache;
import com.quadelia.zys.support.DataAdapter;
import com.quadelia.zys.support.util.ToastUtil;
import com.quadelia.zys.support.widget.LoadMoreListView;
import com.quadelia.zys.view.IMainView;
import com.quadelia.zys.view.IOrderView;
import com.quadelia.zys.view.adapter.ContentViewCreator;
import com.quadelia.zys.view.presenter.AlertPresenter;
import com.quadelia.zys.view.presenter.LoadingPresenter;
import com.quadelia.zys.view.presenter.MainPresenter;
import com.quadelia.zys.view.presenter.OrderPresenter;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.onlineconfig.UmengOnlineConfigureListener;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;

import java.util.List;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, IMainView,
        LoadMoreListView.OnLoadMoreListener, ContentViewCreator.OnClickRelativeContentListener, IOrderView {

    @InjectView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    @InjectView(R.id.lv_content)
    LoadMoreListView lvContent;
    @InjectView(R.id.ll_type_container)
    LinearLayout llTypeContainer;
    @InjectView(R.id.ll_type)
    LinearLayout llType;
    @InjectView(R.id.iv_filter)
    ImageView ivFilter;
    @InjectView(R.id.tv_filter)
    TextView tvFilter;
    @InjectView(R.id.iv_user)
    ImageView ivUser;

    private LoadingPresenter loadingPresenter;
    private MainPresenter mainPresenter;
    private OrderPresenter orderPresenter;
    private DataAdapter<ContentEntity> adapter;
    /**
     * Holds the value of the "update" key from the online config; it stays null until that data
     * arrives, and only "F" (any case) changes what the update dialog does.
     */
    private String updateMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //清空本地缓存的在线参数
        SharedPreferences sp = getSharedPreferences("onlineconfig_agent_online_setting_com.quadelia.zys", Context.MODE_PRIVATE);
        // apply updates the in-memory preferences at once and writes to disk later, so the clear
        // is already in effect before the config fetch below starts.
        sp.edit().clear().apply();
        //配置友盟的在线参数表
        OnlineConfigAgent.getInstance().setOnlineConfigListener(new UmengOnlineConfigureListener() {
            @Override
            public void onDataReceived(JSONObject jsonObject) {
                try {
                    // getString throws when the key is missing; the catch then leaves updateMode
                    // unchanged, which is still null if nothing arrived earlier.
                    updateMode = jsonObject.getString("update");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        OnlineConfigAgent.getInstance().updateOnlineConfig(this);
        //判断版本更新
        UmengUpdateAgent.update(this);
        //接通按钮回调
        UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
            @Override
            public void onClick(int status) {
                switch (status) {
                    case 5: {
                        //更新，不退出app
                    }
                    break;
                    // Every status other than 5 lands here; while the config has not arrived,
                    // updateMode is null, equalsIgnoreCase returns false and the screen is not
                    // closed.
                    default: {
                        //强制更新模式下退出app
                        if ("F".equalsIgnoreCase(updateMode)) {
                            finish();
                        }
                    }
                    break;
                }
            }
        });
        setContentView(R.layout.activity_main);
        // Injection must follow setContentView, because everything below uses the injected views.
        ButterKnife.inject(this);
        srlRefresh.setOnRefreshListener(this);
        initTypeList();
        initAdapter();
        mainPresenter = new MainPresenter(this);
        orderPresenter = new OrderPresenter(this, this);
        loadingPresenter = new LoadingPresenter(this);
        // -1 is the first entry of CONTENT_CLASS_LIST, the all-classes tile, so the first load
        // matches that tile.
        currentType = -1;
        mainPresenter.setCurrentType(currentType);
        //需要先刷新列表
        mainPresenter.refreshPage();
        // The spinner is cleared and onSuccess redraws from whatever list and state the presenter
        // holds once refreshPage returns.
        srlRefresh.setRefreshing(false);
        onSuccess();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is checked on every resume, so the icon reflects a login or logout done on another
        // screen.
        if (UserCache.instance().isLogin()) {
            ivUser.setImageResource(R.drawable.ic_person);
        } else {
            ivUser.setImageResource(R.drawable.ic_not_login);
        }
    }

    private void initAdapter() {
        ContentViewCreator viewCreator = new ContentViewCreator();
        viewCreator.setListener(this);
        adapter = new DataAdapter<>(this, viewCreator);
        lvContent.setAdapter(adapter);
        lvContent.setOnLoadMoreListener(this);
    }

    /**
     * TYPE_ICON_LIST, TYPE_TEXT_LIST and CONTENT_CLASS_LIST are parallel: a tile's tag indexes all
     * three, so they must keep the same length and order.
     */
    private static final int[] TYPE_ICON_LIST = {
            R.drawable.ic_class_all,
            R.drawable.ic_class_0,
            R.drawable.ic_class_1,
            R.drawable.ic_class_3,
            R.drawable.ic_class_6
    };

    private static final String[] TYPE_TEXT_LIST = {
            "全部",
            "老易课堂",
            "视频节目",
            "漫画",
            "其它"
    };

    /**
     * These are the class ids sent to the presenter, not positions; index 4 maps to class 6.
     */
    private static final int[] CONTENT_CLASS_LIST = {
            -1,
            0,
            1,
            3,
            6
    };

    private void initTypeList() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set in the loop below. Tapping the fourth tile (tag 3) shows
                // TYPE_TEXT_LIST[3], toggles the filter panel, then asks for class 3, which
                // refreshes only if it differs from currentType.
                int position = (int) v.getTag();
                tvFilter.setText(TYPE_TEXT_LIST[position]);
                onClickFilter();
                onFilter(CONTENT_CLASS_LIST[position]);
            }
        };
        // One tile is built per icon entry; the loop length comes from TYPE_ICON_LIST alone.
        for (int i = 0; i < TYPE_ICON_LIST.length; i++) {
            // The tile is inflated against llType with attachToRoot false so its layout params
            // come from llType, and it is added explicitly below.
            View view = LayoutInflater.from(this).inflate(R.layout.view_type_item, llType, false);
            view.setTag(i);
            view.setOnClickListener(listener);
            ImageView ivIcon = ButterKnife.findById(view, R.id.iv_icon);
            TextView tvText = ButterKnife.findById(view, R.id.tv_text);
            int resId = TYPE_ICON_LIST[i];
            // An icon id of 0 hides the icon but keeps its space (INVISIBLE), so the tile texts
            // stay aligned.
            if (resId == 0) {
                ivIcon.setVisibility(View.INVISIBLE);
            } else {
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(resId);
            }
            tvText.setText(TYPE_TEXT_LIST[i]);
            llType.addView(view);
        }
    }

    @Override
    public void onRefresh() {
        // Both pull-to-refresh and onFilter come here, so the presenter always refreshes with the
        // class last chosen.
        mainPresenter.setCurrentType(currentType);
        mainPresenter.refreshPage();
    }

    @OnItemClick(R.id.lv_content)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContentEntity content = adapter.getItem(position);
        if (content != null) {
            // Paid content needs a login first; otherwise the detail query runs and its result
            // arrives in onQueryDetailSuccessful or onQueryDetailFailed.
            if (content.needPay() && !UserCache.instance().isLogin()) {
                AlertPresenter.showLoginAlert(this);
            } else {
                mainPresenter.queryContentDetail(content);
            }
        }
    }

    @OnClick(R.id.ll_filter)
    public void onClickFilter() {
        showOrDismissFilter();
    }

    @OnClick(R.id.iv_user)
    public void onClickUser() {
        if (UserCache.instance().isLogin()) {
            Intent intent = new Intent(this, UserCenterActivity.class);
            startActivity(intent);
        } else {
            AlertPresenter.gotoLoginPage();
        }
    }

    @OnClick(R.id.ll_type_container)
    public void onClickTypeContainer() {
        showOrDismissFilter();
    }

    private void showOrDismissFilter() {
        // isShown is true only when the panel and every ancestor are visible, and the arrow icon
        // switches together with the panel.
        if (llTypeContainer.isShown()) {
            ivFilter.setImageResource(R.drawable.ic_expand);
            llTypeContainer.setVisibility(View.GONE);
        } else {
            ivFilter.setImageResource(R.drawable.ic_collapse);
            llTypeContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMore() {
        // Paging stays in the presenter, which reports back through the ForLoadMore callbacks.
        mainPresenter.loadNextPage();
    }

    @Override
    public void showLoadingForLoadMore() {
        lvContent.setState(LoadMoreListView.STATE_LOADING);
    }

    @Override
    public void dismissLoadingForLoadMore() {
    }

    @Override
    public void onSuccessForLoadMore() {
        // A successful page rebinds the whole list from the presenter rather than appending to it.
        reloadData();
    }

    @Override
    public void onFailureForLoadMore() {
        // On failure the footer takes whatever state the presenter reports, and the list content
        // is left as is.
        lvContent.setState(mainPresenter.getState());
    }

    @Override
    public void showLoading() {
        srlRefresh.setRefreshing(true);
    }

    @Override
    public void dismissLoading() {
        srlRefresh.setRefreshing(false);
    }

    @Override
    public void onSuccess() {
        reloadData();
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void showLoadingForContentDetail() {
        loadingPresenter.showWithMessage("加载详情...");
    }

    @Override
    public void dismissLoadingForContentDetail() {
        loadingPresenter.dismiss();
    }

    private void reloadData() {
        // The footer state is set before the content, and both are read from the presenter at this
        // moment.
        lvContent.setState(mainPresenter.getState());
        adapter.setContent(mainPresenter.getContentList());
    }

    private int currentType;

    private void onFilter(int contentType) {
        // Picking the class already shown does nothing, so a repeat tap causes no refresh.
        if (contentType != currentType) {
            currentType = contentType;
            onRefresh();
        }
    }

    private void gotoContentDetailPage(ContentEntity content) {
        Intent intent = new Intent(this, ContentDetailActivity.class);
        // The detail screen reads the entity from the "content_detail" extra.
        intent.putExtra("content_detail", content);
        startActivity(intent);
    }

    @Override
    public void onClickRelativeContent(RelativeContentEntity relativeContent) {
    }

    @Override
    public void onQueryDetailFailed(ContentEntity contentEntity, int code) {
        // 1009: 内容仍需购买
        if (code == 1009) {
            // The buy request carries the entity's title and id, and its outcome comes back
            // through onBuyContentSuccess or onBuyContentFailure.
            orderPresenter.buyContent(contentEntity.title, contentEntity.id, 1);
        } else {
            ToastUtil.toast(this, "无法获取详细信息");
        }
    }

    @Override
    public void onQueryDetailSuccessful(ContentEntity content) {
        gotoContentDetailPage(content);
    }

    @Override
    public void onBuyContentSuccess(List<ChildContent> contentIdList) {
        // The returned list of bought items is not used; only a toast is shown.
        ToastUtil.toast(this, "购买成功");
    }

    @Override
    public void onBuyContentFailure(RequestError error) {
        ToastUtil.toast(this, error.message);
    }

}
