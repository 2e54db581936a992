/*
 * Finds the language-selection screen's back button and list once, at construction, and keeps them
 * with the LinearLayout root.
 */
package com.garmero.toutceapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garmero.toutceapp.R;

/** Binding of activity_ai_select_tarns; each field is named after its view's id. */
public final class ActivitySelectTransBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivBack;
    public final RecyclerView selectTransRc;

    private ActivitySelectTransBinding(LinearLayout rootView) {
        this.rootView = rootView;
        ivBack = rootView.findViewById(R.id.iv_back);
        selectTransRc = rootView.findViewById(R.id.select_trans_rc);
    }

    public static ActivitySelectTransBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, leaving attachment to the caller; the
        // cast throws ClassCastException if the layout's root is not a LinearLayout.
        return new ActivitySelectTransBinding((LinearLayout) inflater.inflate(R.layout.activity_ai_select_tarns, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
