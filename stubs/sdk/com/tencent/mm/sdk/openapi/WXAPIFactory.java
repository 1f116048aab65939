// Stand-in for the WeChat SDK. WeChat is never installed here: sendReq reaches no app and returns
// false, so nothing signs in or pays by itself. handleIntent turns the Intent that WeChat would
// send back into a reply and calls handler.onResp with it. Its extras:
//   int    "_wxapi_command_type"          1 = SendAuth.Resp, 5 = PayResp (ConstantsAPI)
//   int    "_wxapi_baseresp_errcode"      errCode: 0 = success; absent = -1 (failure)
//   String "_wxapi_baseresp_errstr"       errStr
//   String "_wxapi_sendauth_resp_token"   SendAuth.Resp.code
//   String "_wxapi_sendauth_resp_state"   SendAuth.Resp.state
//   String "_wxapi_payresp_prepayid"      PayResp.prepayId
//   String "_wxapi_payresp_extdata"       PayResp.extData
// It returns true when it handled an Intent of a known type, false otherwise.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                // Always true; the WeChat SDK's registerApp fails without WeChat installed.
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // Reads any Intent; the WeChat SDK first checks that the Intent came from WeChat.
                if (intent == null || handler == null)
                    return false;
                BaseResp resp;
                int type = intent.getIntExtra("_wxapi_command_type", 0);
                if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                    SendAuth.Resp authResp = new SendAuth.Resp();
                    authResp.code = intent.getStringExtra("_wxapi_sendauth_resp_token");
                    authResp.state = intent.getStringExtra("_wxapi_sendauth_resp_state");
                    resp = authResp;
                } else if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    PayResp payResp = new PayResp();
                    payResp.prepayId = intent.getStringExtra("_wxapi_payresp_prepayid");
                    payResp.extData = intent.getStringExtra("_wxapi_payresp_extdata");
                    resp = payResp;
                } else {
                    // WeChat's own requests also end here, so onReq is never called, unlike in the
                    // WeChat SDK.
                    return false;
                }
                resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", -1);
                resp.errStr = intent.getStringExtra("_wxapi_baseresp_errstr");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
