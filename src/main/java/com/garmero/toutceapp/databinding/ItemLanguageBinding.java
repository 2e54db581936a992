/*
 * Finds one language row's checkbox image, name text and divider once, so rebinding the row needs
 * no further lookups.
 */
package com.garmero.toutceapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.garmero.toutceapp.R;

/** Binding of select_trans_list_item; each field is named after its view's id. */
public final class ItemLanguageBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView checkbox;
    public final TextView tvName;
    public final View dividerLine;

    private ItemLanguageBinding(LinearLayout rootView) {
        this.rootView = rootView;
        checkbox = rootView.findViewById(R.id.checkbox);
        tvName = rootView.findViewById(R.id.tv_name);
        dividerLine = rootView.findViewById(R.id.divider_line);
    }

    public static ItemLanguageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // When a parent is given, the root's layout parameters are read against it. When
        // attachToParent is true, inflate returns the parent instead of the row, and the
        // LinearLayout cast then fails unless the parent is also a LinearLayout.
        return new ItemLanguageBinding((LinearLayout) inflater.inflate(R.layout.select_trans_list_item, parent, attachToParent));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
