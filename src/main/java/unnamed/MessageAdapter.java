/*
 * Keeps its own list of messages. setData grows it and updateMessage changes a row in place, each
 * followed by the matching RecyclerView notification so only those rows rebind. A row's view type
 * is its message type, and onCreateViewHolder picks the layout and both text view ids from it, so
 * one holder class serves both layouts.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garmero.toutceapp.R;
import com.garmero.toutceapp.database.xf.XfAiMessage;
import com.garmero.toutceapp.database.xf.XfMessageDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The translation screen's messages: a sentence and its translation a row, type 2 (earbuds) in
 * trans_item_ear, others (phone) in trans_item_phone. The screen owns the list view and the DAO.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> {
    private final LayoutInflater inflater;
    /**
     * Changed only by setData and updateMessage; addAll copies the references, so later changes to
     * the caller's list do not alter the rows.
     */
    private final List<XfAiMessage> messages = new ArrayList<>();

    public MessageAdapter(Context context, RecyclerView recyclerView, XfMessageDao messageDao) {
        inflater = LayoutInflater.from(context);
    }

    /** Adds the messages after the ones shown. */
    public void setData(List<XfAiMessage> data) {
        // Taken before addAll so the inserted range starts at the old size: 3 shown plus 2 new
        // notifies positions 3 and 4.
        int start = messages.size();
        messages.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    /** Shows the message in the row at index instead of the one there. */
    public void updateMessage(XfAiMessage message, int index) {
        // index must lie within the shown rows, or set throws IndexOutOfBoundsException.
        messages.set(index, message);
        notifyItemChanged(index);
    }

    @Override
    public int getItemViewType(int position) {
        // Used raw: 2 selects the earbuds layout, every other value the phone layout.
        return messages.get(position).getType();
    }

    @NonNull
    @Override
    public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        boolean ear = viewType == 2;
        View view = inflater.inflate(ear ? R.layout.trans_item_ear : R.layout.trans_item_phone, parent, false);
        return new MessageHolder(view, ear ? R.id.ear_value : R.id.phone_value, ear ? R.id.ear_trans_value : R.id.phone_trans_value);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
        XfAiMessage message = messages.get(position);
        // Both texts are set on every bind because holders are reused across rows.
        holder.result.setText(message.getResult());
        holder.transResult.setText(message.getTransResult());
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static class MessageHolder extends RecyclerView.ViewHolder {
        final TextView result;
        final TextView transResult;

        MessageHolder(View view, int resultId, int transResultId) {
            super(view);
            result = view.findViewById(resultId);
            transResult = view.findViewById(transResultId);
        }
    }
}
