/*
 * Shows a string resource as a short toast through the App instance's context.
 */
package com.garmero.toutceapp.utils;

import android.widget.Toast;

import com.garmero.toutceapp.App;

public class ToastUtil {

    public static void show(int resId) {
        Toast.makeText(App.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }
}
