package com.garmero.toutceapp;

import android.app.Application;

import com.garmero.toutceapp.utils.SPUtils;

/**
 * Gives the context-free helpers (SPUtils, the toasts) the application context.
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
        SPUtils.init(this);
    }
}
