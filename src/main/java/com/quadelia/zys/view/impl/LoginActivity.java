/*
 * Login screen that hands QQ and weixin login to LoginPresenter and shows or hides a
 * LoadingPresenter indicator when the presenter asks. A failure shows a toast; a success shows a
 * toast and closes the screen. onActivityResult passes every activity result to the presenter, so
 * results from screens opened during login reach it.
 */
package com.quadelia.zys.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quadelia.zys.R;
import com.quadelia.zys.support.util.ToastUtil;
import com.quadelia.zys.view.ILoginView;
import com.quadelia.zys.view.presenter.LoadingPresenter;
import com.quadelia.zys.view.presenter.LoginPresenter;

public class LoginActivity extends BaseActivity implements ILoginView {

    private LoginPresenter loginPresenter;
    private LoadingPresenter loadingPresenter;

    @InjectView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.inject(this);
        tvTitle.setText("登录");
        // Both presenters are created after inject; the login click handlers need loginPresenter
        // to be set.
        loginPresenter = new LoginPresenter(this);
        loadingPresenter = new LoadingPresenter(this);
    }

    @OnClick(R.id.ib_back)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.ll_qq_login)
    public void onClickQQLogin() {
        // The activity is passed so the presenter can start its login flow from it.
        loginPresenter.loginWithQQ(this);
    }

    @OnClick(R.id.ll_weixin_login)
    public void onClickWXLogin() {
        loginPresenter.loginWithWeiXin(this);
    }

    @Override
    public void showLoading() {
        loadingPresenter.show();
    }

    @Override
    public void dismissLoading() {
        loadingPresenter.dismiss();
    }

    @Override
    public void onFailure() {
        ToastUtil.toast(this, "登录失败");
    }

    @Override
    public void onSuccess() {
        ToastUtil.toast(this, "登录成功");
        // The screen closes only on success; after a failure the user stays here to try again.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed on for every requestCode without filtering, so the presenter must
        // ignore the ones it did not start.
        loginPresenter.onActivityResult(requestCode, resultCode, data);
    }
}
