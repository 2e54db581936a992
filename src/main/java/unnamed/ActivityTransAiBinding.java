package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garmero.toutceapp.R;

/**
 * Binding of activity_ai_tarns: b the messages, c ear mode, d and f the "from" and "to" languages,
 * e the "from" label of g, g phone mode, i the mode that records, j the placeholder with its GIF m,
 * n the volume GIF, o back, s the live text, t the recording view.
 */
public final class ActivityTransAiBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RecyclerView b;
    public final Button c;
    public final Button d;
    public final TextView e;
    public final Button f;
    public final LinearLayout g;
    public final TextView i;
    public final LinearLayout j;
    public final ImageView m;
    public final ImageView n;
    public final ImageView o;
    public final TextView s;
    public final LinearLayout t;

    private ActivityTransAiBinding(LinearLayout rootView) {
        this.rootView = rootView;
        b = rootView.findViewById(R.id.ai_rc);
        c = rootView.findViewById(R.id.btn_ear_send);
        d = rootView.findViewById(R.id.btn_from_trans);
        e = rootView.findViewById(R.id.tv_tip);
        f = rootView.findViewById(R.id.btn_to_trans);
        g = rootView.findViewById(R.id.btn_phone_layout);
        i = rootView.findViewById(R.id.tv_voice_mode_name);
        j = rootView.findViewById(R.id.empty_view);
        m = rootView.findViewById(R.id.img_trans_view);
        n = rootView.findViewById(R.id.iv_volume);
        o = rootView.findViewById(R.id.iv_back);
        s = rootView.findViewById(R.id.tv_text);
        t = rootView.findViewById(R.id.voice_view);
    }

    public static ActivityTransAiBinding inflate(LayoutInflater inflater) {
        return new ActivityTransAiBinding((LinearLayout) inflater.inflate(R.layout.activity_ai_tarns, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
