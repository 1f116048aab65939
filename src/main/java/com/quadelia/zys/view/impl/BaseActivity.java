/*
 * Subclasses that override onResume or onPause must call super, or that screen's MobclickAgent
 * calls are skipped.
 */
package com.quadelia.zys.view.impl;

import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * Base of the app's screens: reports each screen's analytics session.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
