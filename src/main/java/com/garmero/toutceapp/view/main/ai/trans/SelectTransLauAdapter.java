/*
 * Shows one row per TransLanguageData, checks the row whose label equals the given selection text,
 * and reports taps through OnItemClickListener. setData replaces the list and the selection text
 * together and redraws every row. SelectTransActivity calls setData before attaching the adapter,
 * since getItemCount reads the list directly.
 */
package com.garmero.toutceapp.view.main.ai.trans;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garmero.toutceapp.R;
import com.garmero.toutceapp.databinding.ItemLanguageBinding;

import java.util.List;

public class SelectTransLauAdapter extends RecyclerView.Adapter<SelectTransLauAdapter.LanguageViewHolder> {
    private static final String TAG = "SelectTransLauAdapter";
    private final Context mContext;
    private List<TransLanguageData> mLanguage;
    OnItemClickListener mOnItemClickListener;

    private String mText;

    public SelectTransLauAdapter(Context context) {
        mContext = context;
    }


    /**
     * The list is kept by reference, so later changes to the caller's list appear only after
     * another notify call.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<TransLanguageData> mlan, String text) {
        mLanguage = mlan;
        mText = text;
        notifyDataSetChanged();
    }

    public static class LanguageViewHolder extends RecyclerView.ViewHolder {
        ItemLanguageBinding binding;

        public LanguageViewHolder(ItemLanguageBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;
        }
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, final int position) {
        // Any exception while binding is printed and swallowed, leaving that row partly filled
        // rather than stopping the list.
        try {
            ItemLanguageBinding binding = holder.binding;
            TransLanguageData data = mLanguage.get(position);
            binding.tvName.setText(data.getLangLau());
            Log.d("aaaaaaaa", "data =" + data.getLangLau());
            // Matching is by display label. A null or empty selection marks no row. Reset first
            // because holders are recycled.
            binding.checkbox.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mText) && data.getLangLau().equals(mText)) {
                binding.checkbox.setVisibility(View.VISIBLE);
                binding.checkbox.setBackgroundResource(R.drawable.ic_checkbox);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position and data captured when this row was bound; the activity
                    // sets the listener in initUI right after attaching the adapter.
                    mOnItemClickListener.click(position, data);
                }
            });
            // Reset before the last-row check because holders are reused; with 15 entries,
            // position 14 hides its divider and positions 0 to 13 show it.
            binding.dividerLine.setVisibility(View.VISIBLE);
            if (position == mLanguage.size() - 1) {
                binding.dividerLine.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemLanguageBinding binding = ItemLanguageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new LanguageViewHolder(binding);
    }


    @Override
    public int getItemCount() {
        return mLanguage.size();
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void click(int position, TransLanguageData data);
    }
}
