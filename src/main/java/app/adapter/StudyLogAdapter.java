/*
 * Binds a list of Highlight items into rows that show the label plus the book, chapter and verse
 * ids, and sends taps to a StudyLogClickListener. LogAdapter uses that same interface. setLogs
 * swaps the list in and redraws all rows. Each holder looks up its views once in its constructor
 * and acts as its own click handler.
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
 * Lists Highlight rows and shows the book id, chapter id and verse number in separate text views.
 */
public class StudyLogAdapter extends RecyclerView.Adapter {
    private List<Highlight> logs = new ArrayList<>();
    private StudyLogClickListener listener;

    public void setListener(StudyLogClickListener listener) {
        this.listener = listener;
    }

    public void setLogs(List<Highlight> logs) {
        // Stores the caller's list itself, so it must be non-null, and later edits to it need
        // another notify call to show.
        this.logs = logs;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return logs.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_item_slog, parent, false);
        return new StudyLogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((StudyLogViewHolder)holder).bind(logs.get(position));
    }

    private class StudyLogViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView logView;
        TextView bookIdView;
        TextView chapterIdView;
        TextView verseIdView;

        public StudyLogViewHolder(View view) {
            super(view);
            logView = view.findViewById(R.id.textListViewSLog);
            bookIdView = view.findViewById(R.id.textListViewSLogBookId);
            chapterIdView = view.findViewById(R.id.textListViewSLogChapterId);
            verseIdView = view.findViewById(R.id.textListViewSLogVerseId);
            view.setOnClickListener(this);
        }

        public void bind(Highlight highlight) {
            String label;
                label = highlight.getLabel();
                // Concatenating with "" turns the numeric ids into strings; an int passed straight
                // to setText would be taken as a string resource id.
                bookIdView.setText("" + highlight.getBookId());
                chapterIdView.setText("" + highlight.getChapterId());
                verseIdView.setText("" + highlight.getVerseNumber());
                // A null label leaves this text view empty, whereas LogAdapter prints it after a
                // prefix.
                logView.setText(label);
        }

        @Override
        public void onClick(View view) {
            // A tap on a row being removed or not yet laid out (position -1) is dropped.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClick(getAdapterPosition(), logs.get(getAdapterPosition()));
            }
        }
    }

    public interface StudyLogClickListener {
        /**
         * Receives the adapter position at tap time and the Highlight at that position.
         */
        void onItemClick(int position, Highlight highlight);
    }
}
