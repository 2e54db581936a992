/*
 * Wraps one private preferences file, toutce, behind a static instance that init must create
 * before getInstance is used. Writes go through apply, so they return before the values reach
 * disk.
 */
package com.garmero.toutceapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences. App.onCreate gives it the context.
 */
public class SPUtils {
    private static SPUtils instance;
    private final SharedPreferences preferences;

    private SPUtils(Context context) {
        preferences = context.getSharedPreferences("toutce", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Keeps the application context, so passing an Activity does not hold on to that Activity.
        instance = new SPUtils(context.getApplicationContext());
    }

    public static SPUtils getInstance() {
        return instance;
    }

    public String getString(String key) {
        // A missing key reads as an empty string.
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
