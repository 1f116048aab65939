/*
 * Receives WeChat's replies through WXWrapper. Every intent, the first one or a new one, goes to
 * handleIntent with this activity as the handler, which leads to onResp, and the screen finishes
 * straight after.
 */
package com.quadelia.zys.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quadelia.zys.support.weixin.WXWrapper;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * The screen WeChat calls back after sign-in (and, as WXPayEntryActivity, after a payment): hands
 * the reply to WXWrapper and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private WXWrapper wxWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new WXWrapper is made on each creation, and onNewIntent reuses this same instance.
        wxWrapper = new WXWrapper(this);
        wxWrapper.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the latest reply rather than the intent the screen was
        // created with.
        setIntent(intent);
        wxWrapper.handleIntent(intent, this);
        finish();
    }

    /**
     * Requests that come from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a pending login or payment is answered; a reply nobody waits for is dropped.
        if (resp instanceof SendAuth.Resp && WXWrapper.getLoginListener() != null)
            wxWrapper.queryUserInfo((SendAuth.Resp) resp);
        else if (resp instanceof PayResp && WXWrapper.getPayListener() != null)
            wxWrapper.queryWeiXinPay((PayResp) resp);
    }
}
