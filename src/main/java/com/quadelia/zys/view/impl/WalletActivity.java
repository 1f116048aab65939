/*
 * Shows the user's wallet balance and links to the exchange and record screens. The balance text
 * always comes from the UserCache singleton. onCreate shows the cached value at once, and each
 * onResume asks the server for fresh user info through UserService, stores it in the cache and
 * redraws. Returning from ExchangeActivity or RecordActivity therefore triggers a new query.
 */
package com.quadelia.zys.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quadelia.zys.R;
import com.quadelia.zys.business.FilterCallback;
import com.quadelia.zys.business.RequestError;
import com.quadelia.zys.business.model.user.RequestUserCenter;
import com.quadelia.zys.business.model.user.ResponseUserInfo;
import com.quadelia.zys.business.service.UserService;
import com.quadelia.zys.cache.UserCache;

import retrofit.client.Response;

public class WalletActivity extends BaseActivity {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_money)
    TextView tvMoney;

    private UserService userService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        ButterKnife.inject(this);

        // Created in onCreate, before the first onResume, whose queryUserInfo call needs it.
        userService = new UserService();

        tvTitle.setText("我的钱包");
        // Shows the cached balance before the network answer arrives.
        updateYiMoney();
    }

    @Override
    protected void onResume() {
        super.onResume();
        queryUserInfo();
    }

    @OnClick(R.id.ib_back)
    public void onClickBack(){
        finish();
    }

    @OnClick(R.id.ll_convert)
    public void onClickConvert(){
        Intent intent = new Intent(this, ExchangeActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_record)
    public void onClickRecord(){
        Intent intent = new Intent(this, RecordActivity.class);
        startActivity(intent);
    }

    private void updateYiMoney(){
        // Example: a cached balance of 250 shows as "250".
        tvMoney.setText(String.format("%d", UserCache.instance().getYiMoney()));
    }

    private void queryUserInfo(){
        RequestUserCenter request = new RequestUserCenter();
        // The answer arrives asynchronously; on failure the callback does nothing, so both the
        // cache and the text keep their previous values.
        userService.api().center(request, new FilterCallback<ResponseUserInfo>() {
            @Override
            public void onSuccess(ResponseUserInfo responseUserInfo, Response response) {
                // The cache is written before the redraw because updateYiMoney reads only from it.
                UserCache.instance().setUserInfo(responseUserInfo);
                updateYiMoney();
            }

            @Override
            public void onFailure(ResponseUserInfo responseUserInfo, RequestError error) {

            }
        });
    }
}
