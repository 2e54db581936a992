/*
 * Looks up the setting-details screen's views once, at construction, and exposes them as fields.
 * The root must be a LinearLayout, and each lookup yields null if the layout lacks that id.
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

/** Binding of activity_dev_settings_details: back, the setting's title and its choices. */
public final class ActivityDevSettingsDetailsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView backButton;
    public final TextView titleText;
    public final RecyclerView funcList;

    private ActivityDevSettingsDetailsBinding(LinearLayout rootView) {
        this.rootView = rootView;
        backButton = rootView.findViewById(R.id.iv_back);
        titleText = rootView.findViewById(R.id.tv_dev_settings_details_action);
        funcList = rootView.findViewById(R.id.rv_dev_settings_func_list);
    }

    public static ActivityDevSettingsDetailsBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must attach getRoot itself;
        // the cast throws ClassCastException if the layout's root is not a LinearLayout.
        return new ActivityDevSettingsDetailsBinding((LinearLayout) inflater.inflate(R.layout.activity_dev_settings_details, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
