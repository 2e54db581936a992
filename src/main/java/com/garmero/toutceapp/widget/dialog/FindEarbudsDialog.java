package com.garmero.toutceapp.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.garmero.toutceapp.R;

/**
 * Tells that earbuds were found nearby and offers to connect them. isShow is true from show
 * until the dialog is dismissed, also while the show is still pending.
 */
public class FindEarbudsDialog extends DialogFragment {

    public interface OnDialogEventListener {
        void onDismiss();

        void onConnectClick();
    }

    private final String name;
    private final OnDialogEventListener listener;
    private boolean showing;

    /** pid and uid name the model; every model shows the same headset picture here. */
    public FindEarbudsDialog(String name, int pid, int uid, OnDialogEventListener listener) {
        this.name = name;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_find_earbuds, container, false);
        ((TextView) view.findViewById(R.id.tv_device_name)).setText(name);
        view.findViewById(R.id.cancel_btn).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btn_connect).setOnClickListener(v -> {
            listener.onConnectClick();
            dismiss();
        });
        return view;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        showing = true;
        super.show(manager, tag);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        showing = false;
        listener.onDismiss();
    }

    public boolean isShow() {
        return showing;
    }
}
