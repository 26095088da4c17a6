/*
 * Feeds a RecyclerView from a list of Highlight items. setLogs swaps in the list and redraws,
 * onCreateViewHolder inflates one row layout, and bind writes the label. A tap hands the row's
 * position and its Highlight to the listener set by setListener.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model2.Highlight;

import br.com.welviro.bibliajfara.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists Highlight rows by label only and reuses StudyLogAdapter's click listener type.
 */
public class LogAdapter extends RecyclerView.Adapter {
    private List<Highlight> logs = new ArrayList<>();
    private StudyLogAdapter.StudyLogClickListener listener;

    public void setListener(StudyLogAdapter.StudyLogClickListener listener) {
        this.listener = listener;
    }

    public void setLogs(List<Highlight> logs) {
        // The caller's list is kept as is, not copied, so it must not be null (getItemCount calls
        // size on it), and later changes to it show only after another notify call.
        this.logs = logs;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return logs.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_item_tslog, parent, false);
        return new LogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((LogViewHolder)holder).bind(logs.get(position));
    }

    private class LogViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView;

        public LogViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.textListViewSLog);
            view.setOnClickListener(this);
        }

        public void bind(Highlight highlight) {
            String label;

            label = highlight.getLabel();
            // A null label shows as " - null".
            textView.setText(" - " + label);
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored when no listener is set or while the row has no adapter position,
            // such as during its removal.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClick(getAdapterPosition(), logs.get(getAdapterPosition()));
            }
        }
    }
}
