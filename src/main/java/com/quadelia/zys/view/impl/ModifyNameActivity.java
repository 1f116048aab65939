/*
 * Changes the user's nickname: the screen fills the field with the cached nickname, checks the
 * entry locally and sends it through ModifyNamePresenter. The name sent is kept in submittedName
 * so the success callback can store it in UserCache and close the screen. A failure that carries a
 * message shows it as a toast and leaves the screen open.
 */
package com.quadelia.zys.view.impl;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quadelia.zys.R;
import com.quadelia.zys.cache.UserCache;
import com.quadelia.zys.support.util.StringUtil;
import com.quadelia.zys.support.util.ToastUtil;
import com.quadelia.zys.support.widget.ClearableEditText;
import com.quadelia.zys.view.IModifyNameView;
import com.quadelia.zys.view.presenter.ModifyNamePresenter;

public class ModifyNameActivity extends BaseActivity implements IModifyNameView {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.cet_name)
    ClearableEditText cetName;

    private ModifyNamePresenter modifyNamePresenter;
    private String submittedName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_name);
        ButterKnife.inject(this);
        tvTitle.setText("更改用户名");
        modifyNamePresenter = new ModifyNamePresenter(this);
        cetName.setText(UserCache.instance().getNickName());
    }

    @OnClick(R.id.ib_back)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.ib_done)
    public void onClickDone() {
        String name = cetName.getText().toString();
        if (StringUtil.isEmpty(name)) {
            cetName.setError("请输入要修改的用户名");
        } else {
            // length counts UTF-16 units, so each common Chinese character counts as one: two
            // Chinese characters pass and a single "a" fails.
            int length = name.length();
            if (length < 2 || length > 10) {
                cetName.setError("请填写2~10个字符");
            } else {
                if (!name.matches("^[a-zA-Z0-9_\\u4e00-\\u9fa5]+$")) {
                    cetName.setError("仅允许汉字、字母、数字、下划线");
                } else if (UserCache.instance().getNickName().equals(name)) {
                    cetName.setError("用户名未改变");
                } else {
                    submittedName = name;
                    modifyNamePresenter.editName(name);
                }
            }
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public void onSuccess() {
        // The cached nickname changes only after the presenter reports success, to the name sent.
        UserCache.instance().setNickName(submittedName);
        ToastUtil.toast(this, "用户名修改成功");
        finish();
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onFailure(String message) {
        ToastUtil.toast(this, message);
    }
}
