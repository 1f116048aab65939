// Stand-in for the Umeng online config SDK: there is no server, so no online parameter ever
// arrives and the listener is never called.
package com.umeng.onlineconfig;

import android.content.Context;

public final class OnlineConfigAgent {
    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    private OnlineConfigAgent() {
    }

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    public void setOnlineConfigListener(UmengOnlineConfigureListener listener) {
    }

    public void updateOnlineConfig(Context context) {
    }
}
