/*
 * Application entry point. onCreate stores this object for getInstance, which returns null until
 * onCreate has run, and initializes Fresco once per process.
 */
package com.quadelia.zys;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * The application: keeps its instance for code outside an Activity and starts Fresco before any
 * layout with a SimpleDraweeView is inflated.
 */
public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Fresco.initialize(this);
    }
}
