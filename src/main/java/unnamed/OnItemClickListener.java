package unnamed;

import android.view.View;

/** Told when a list row is tapped. */
public interface OnItemClickListener {
    void onItemClick(BaseAdapter<?, ?> adapter, View view, int position);
}
