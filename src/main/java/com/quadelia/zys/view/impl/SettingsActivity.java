/*
 * Runs the settings screen. It shows the cached nickname, the avatar and the cache-directory size,
 * and routes taps to rename, avatar change, cache clearing and logout. SettingsPresenter handles
 * logout and the cache folder size and deletion. ChangeHeadPresenter drives the avatar change and
 * receives every activity result, while LoadingPresenter shows and hides a progress indicator on
 * request. Logout ends in onLogoutCompleted, which opens the login screen and closes this one, and
 * onResume rereads the name and avatar from UserCache.
 */
package com.quadelia.zys.view.impl;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadelia.zys.R;
import com.quadelia.zys.cache.UserCache;
import com.quadelia.zys.support.util.ToastUtil;
import com.quadelia.zys.view.IChangeHeadView;
import com.quadelia.zys.view.ISettingsView;
import com.quadelia.zys.view.presenter.ChangeHeadPresenter;
import com.quadelia.zys.view.presenter.LoadingPresenter;
import com.quadelia.zys.view.presenter.SettingsPresenter;

public class SettingsActivity extends BaseActivity implements ISettingsView, IChangeHeadView {

    @InjectView(R.id.tv_title)
    TextView tvTitle;

    @InjectView(R.id.sdv_head)
    SimpleDraweeView sdvHead;

    @InjectView(R.id.tv_name)
    TextView tvName;

    @InjectView(R.id.tv_cache)
    TextView tvCache;

    private SettingsPresenter settingsPresenter;
    private ChangeHeadPresenter changeHeadPresenter;
    private LoadingPresenter loadingPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Views must be injected and the presenters created before initView runs, since initView
        // reads the views and settingsPresenter.
        ButterKnife.inject(this);
        settingsPresenter = new SettingsPresenter(this);
        changeHeadPresenter = new ChangeHeadPresenter(this);
        loadingPresenter = new LoadingPresenter(this);
        initView();
    }

    private void initView() {
        tvTitle.setText("设置");
        tvName.setText(UserCache.instance().getNickName());
        sdvHead.setImageURI(Uri.parse(UserCache.instance().getHeadUrl()));
        try {
            // If measuring throws, the error is printed and tvCache keeps the text the layout gave
            // it. A size of 1.5, for example, is shown as "1.50M".
            double size = settingsPresenter.getFolderSize(getCacheDir());
            tvCache.setText(String.format("%.2fM", size));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This repeats the reads from initView, so a nickname changed in ModifyNameActivity shows
        // when this screen returns to the front.
        tvName.setText(UserCache.instance().getNickName());
        sdvHead.setImageURI(Uri.parse(UserCache.instance().getHeadUrl()));
    }

    @OnClick(R.id.ib_back)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.tv_logout)
    public void onClickLogout() {
        settingsPresenter.logout();
    }

    @OnClick(R.id.ll_user_name)
    public void onClickUserName() {
        Intent intent = new Intent(this, ModifyNameActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_head)
    public void onClickHead() {
        changeHeadPresenter.startChangeHead(this);
    }

    @OnClick(R.id.ll_cache)
    public void onClickCache() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定清除缓存？");
        // On success the label is set straight to the zero text rather than measured again. On any
        // exception a failure toast is shown and the label keeps its old value.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                try {
                    settingsPresenter.deleteFolderFile(getCacheDir().getPath(), false);
                    tvCache.setText("0.00M");
                    ToastUtil.toast(SettingsActivity.this, "清除成功");
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.toast(SettingsActivity.this, "清除失败");
                }
            }
        });
        builder.setNegativeButton("取消", null);
        AlertDialog dialog = builder.create();
        // The dialog buttons exist only after show(), so the colours below must be applied after
        // this call; before it, getButton returns null.
        dialog.show();
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextColor(0xFF00B9FF);
        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setTextColor(0xFF00B9FF);
    }

    private void gotoLoginPage() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // Finishing here keeps the back key from returning to settings after logout.
        finish();
    }

    @Override
    public void onLogoutCompleted() {
        gotoLoginPage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the presenter unchecked, including results from screens it did not
        // start.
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
        // The avatar is reloaded from the URL currently held in UserCache, not from a value passed
        // in.
        sdvHead.setImageURI(Uri.parse(UserCache.instance().getHeadUrl()));
        ToastUtil.toast(this, "更换头像成功");
    }
}
