/*
 * Finds the translation screen's thirteen views once, at construction: the message list, three
 * buttons, the phone layout, the tip, mode and text views, the empty and voice views, and three
 * images. The screen then works with these fields directly instead of searching the layout again.
 */
package com.garmero.toutceapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garmero.toutceapp.R;

/** Binding of activity_ai_tarns; each field is named after its view's id. */
public final class ActivityTransAiBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RecyclerView aiRc;
    /**
     * The three Button fields need Button views, or subclasses of Button, under these ids;
     * otherwise construction fails with ClassCastException.
     */
    public final Button btnEarSend;
    public final Button btnFromTrans;
    public final TextView tvTip;
    public final Button btnToTrans;
    /**
     * btnPhoneLayout is a LinearLayout, not a Button, so it can take click listeners but has no
     * text of its own.
     */
    public final LinearLayout btnPhoneLayout;
    public final TextView tvVoiceModeName;
    public final LinearLayout emptyView;
    public final ImageView imgTransView;
    public final ImageView ivVolume;
    public final ImageView ivBack;
    public final TextView tvText;
    public final LinearLayout voiceView;

    private ActivityTransAiBinding(LinearLayout rootView) {
        this.rootView = rootView;
        aiRc = rootView.findViewById(R.id.ai_rc);
        btnEarSend = rootView.findViewById(R.id.btn_ear_send);
        btnFromTrans = rootView.findViewById(R.id.btn_from_trans);
        tvTip = rootView.findViewById(R.id.tv_tip);
        btnToTrans = rootView.findViewById(R.id.btn_to_trans);
        btnPhoneLayout = rootView.findViewById(R.id.btn_phone_layout);
        tvVoiceModeName = rootView.findViewById(R.id.tv_voice_mode_name);
        emptyView = rootView.findViewById(R.id.empty_view);
        imgTransView = rootView.findViewById(R.id.img_trans_view);
        ivVolume = rootView.findViewById(R.id.iv_volume);
        ivBack = rootView.findViewById(R.id.iv_back);
        tvText = rootView.findViewById(R.id.tv_text);
        voiceView = rootView.findViewById(R.id.voice_view);
    }

    public static ActivityTransAiBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must attach getRoot itself;
        // the cast fails if the layout's root is not a LinearLayout.
        return new ActivityTransAiBinding((LinearLayout) inflater.inflate(R.layout.activity_ai_tarns, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
