// Stand-in for the QQ sign-in SDK: getUserInfo answers at once with nickname, gender and
// figureurl_qq_2 taken from the last login reply (see Tencent), or with onError when it has none.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        String reply = Tencent.getLastResponse();
        JSONObject info = new JSONObject();
        try {
            JSONObject response = new JSONObject(reply != null ? reply : "{}");
            for (String key : new String[]{"nickname", "gender", "figureurl_qq_2"}) {
                // Copies only these keys; the QQ SDK's reply also carries ret, msg and other
                // fields such as figureurl_qq_1.
                info.put(key, response.getString(key));
            }
        } catch (JSONException e) {
            listener.onError(new UiError(-1, "no user info in the reply", e.getMessage()));
            return;
        }
        listener.onComplete(info);
    }
}
