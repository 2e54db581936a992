package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.garmero.toutceapp.R;

/** Binding of select_trans_list_item: b the check mark, c the label, d the divider. */
public final class ItemLanguageBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView b;
    public final TextView c;
    public final View d;

    private ItemLanguageBinding(LinearLayout rootView) {
        this.rootView = rootView;
        b = rootView.findViewById(R.id.checkbox);
        c = rootView.findViewById(R.id.tv_name);
        d = rootView.findViewById(R.id.divider_line);
    }

    public static ItemLanguageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ItemLanguageBinding((LinearLayout) inflater.inflate(R.layout.select_trans_list_item, parent, attachToParent));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
