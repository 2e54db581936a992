/*
 * Renders key settings rows in two layouts: getItemViewType marks headers 1 and keys 0,
 * onCreateViewHolder inflates by that value, and convert fills whichever views the row's layout
 * holds.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garmero.toutceapp.R;
import com.garmero.toutceapp.bean.setting.KeyBean;

/**
 * Key settings rows: a header shows its group title; a key row its left or right icon, key and
 * function.
 */
public class KeyAdapter extends BaseAdapter<KeyBean, RecyclerView.ViewHolder> {

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder tests for exactly 1, so these two values must stay in step with it.
        return getItem(position).isHeader() ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType == 1
                ? R.layout.item_key_settings_header : R.layout.item_key_settings_two, parent, false);
        // A bare anonymous holder that caches no views, so convert looks them up on each bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    protected void convert(RecyclerView.ViewHolder holder, KeyBean item) {
        View view = holder.itemView;
        if (item.isHeader()) {
            ((TextView) view.findViewById(R.id.tv_key_settings_action)).setText(item.getAction());
            // Headers end here; only their action title is set.
            return;
        }
        ((ImageView) view.findViewById(R.id.iv_key_settings_two_img)).setImageResource(item.getResId());
        ((TextView) view.findViewById(R.id.tv_key_settings_two_key)).setText(item.getKey());
        ((TextView) view.findViewById(R.id.tv_key_settings_two_value)).setText(item.getFunction());
        // GONE rather than INVISIBLE, so a hidden icon leaves no gap.
        view.findViewById(R.id.iv_key_settings_two_icon).setVisibility(item.isShowIcon() ? View.VISIBLE : View.GONE);
    }
}
