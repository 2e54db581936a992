package com.garmero.toutceapp.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/** Shows the WaitingDialog; cancelable says whether back or a tap outside closes it. */
public class WaitingFragmentDialog extends DialogFragment {

    public WaitingFragmentDialog(boolean cancelable) {
        setCancelable(cancelable);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new WaitingDialog(requireContext());
    }

    public boolean isShow() {
        return getDialog() != null && getDialog().isShowing();
    }
}
