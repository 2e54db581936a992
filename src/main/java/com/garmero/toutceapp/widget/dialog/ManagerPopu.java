package com.garmero.toutceapp.widget.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garmero.toutceapp.R;

/**
 * The home screen's "more" menu: manage the saved earbuds or add earbuds. A choice closes it.
 */
public class ManagerPopu extends PopupWindow {

    public interface OnDialogClickListener {
        void toManager();

        void toAdd();
    }

    public ManagerPopu(Activity activity, OnDialogClickListener listener) {
        super(LayoutInflater.from(activity).inflate(R.layout.home_manager_more, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View content = getContentView();
        content.findViewById(R.id.tv_manager).setOnClickListener(v -> {
            dismiss();
            listener.toManager();
        });
        content.findViewById(R.id.tv_add).setOnClickListener(v -> {
            dismiss();
            listener.toAdd();
        });
    }

    /** Shows the menu below the anchor, yOffset pixels lower. */
    public void showViewBottom(Activity activity, View anchor, int yOffset) {
        showAsDropDown(anchor, 0, yOffset);
    }
}
