// Stand-in for the Umeng online config SDK: receives the online parameters (it is never called).
package com.umeng.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {
    void onDataReceived(JSONObject data);
}
