/*
 * Finds the key-settings screen's views once, at inflation, and exposes them as public final
 * fields for the screen to fill. These are the device image, the back button, the work-mode row
 * and its text, and one list with a title for each of the four click sections.
 */
package com.garmero.toutceapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garmero.toutceapp.R;
import com.garmero.toutceapp.widget.HomeImageView;

/** Binding of activity_key_setting: the device image, the work-mode row and the four click sections. */
public final class ActivityKeySettingBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final HomeImageView deviceImage;
    public final ImageView backButton;
    /**
     * clickBlocker is bound to the view with id cl_content; the field name and the id differ, so
     * search by the id when editing the layout.
     */
    public final View clickBlocker;
    public final RecyclerView singleRecycler;
    public final RecyclerView doubleRecycler;
    public final RecyclerView threeRecycler;
    public final RecyclerView longRecycler;
    public final TextView singleTitle;
    public final TextView doubleTitle;
    public final TextView threeTitle;
    public final TextView longTitle;
    public final TextView workModeText;
    /**
     * workModeLayout is bound to cl_mode, the same id name that NoneDeviceBinding's fourth feature
     * item uses within its own section.
     */
    public final View workModeLayout;

    private ActivityKeySettingBinding(LinearLayout rootView) {
        this.rootView = rootView;
        deviceImage = rootView.findViewById(R.id.iv_device_img);
        backButton = rootView.findViewById(R.id.iv_back);
        clickBlocker = rootView.findViewById(R.id.cl_content);
        singleRecycler = rootView.findViewById(R.id.rv_single_settings_key_list);
        doubleRecycler = rootView.findViewById(R.id.rv_double_settings_key_list);
        // threeRecycler and threeTitle hold the triple-press section.
        threeRecycler = rootView.findViewById(R.id.rv_three_settings_key_list);
        longRecycler = rootView.findViewById(R.id.rv_long_settings_key_list);
        singleTitle = rootView.findViewById(R.id.tv_single_key_settings_action);
        doubleTitle = rootView.findViewById(R.id.tv_double_key_settings_action);
        threeTitle = rootView.findViewById(R.id.tv_three_key_settings_action);
        longTitle = rootView.findViewById(R.id.tv_long_key_settings_action);
        workModeText = rootView.findViewById(R.id.mode_name);
        workModeLayout = rootView.findViewById(R.id.cl_mode);
    }

    public static ActivityKeySettingBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must attach getRoot itself;
        // the cast throws ClassCastException if the layout's root is not a LinearLayout.
        return new ActivityKeySettingBinding((LinearLayout) inflater.inflate(R.layout.activity_key_setting, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
