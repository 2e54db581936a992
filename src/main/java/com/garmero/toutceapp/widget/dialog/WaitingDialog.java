/*
 * A plain Dialog whose content is the dialog_waiting layout, set when it is constructed.
 */
package com.garmero.toutceapp.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.garmero.toutceapp.R;

/** A spinner while something runs. */
public class WaitingDialog extends Dialog {

    public WaitingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_waiting);
    }
}
