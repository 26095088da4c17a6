/*
 * Displays SearchResult items as text-and-author rows in a RecyclerView and reports taps through
 * PhraseClickListener. setPhrases replaces the list and triggers a full redraw. Each view holder
 * registers itself as its row's click handler in its constructor, and onClick looks up the item by
 * the holder's current adapter position.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model2.SearchResult;

import br.com.welviro.bibliajfara.R;

import java.util.ArrayList;
import java.util.List;

public class PhraseAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty, so getItemCount returns 0 before setPhrases is called. setPhrases keeps the
     * caller's list rather than a copy, so passing null makes getItemCount throw.
     */
    private List<SearchResult> phrases = new ArrayList<>();
    private PhraseClickListener listener;

    public void setListener(PhraseClickListener listener) {
        this.listener = listener;
    }

    public void setPhrases(List<SearchResult> phrases) {
        this.phrases = phrases;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return phrases.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_item_frase, parent, false);
        return new PhraseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PhraseViewHolder)holder).bind(phrases.get(position));
    }

    public interface PhraseClickListener {
        void onItemClick(int position, SearchResult phrase);
    }

    private class PhraseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView phraseView;
        TextView authorView;

        public PhraseViewHolder(View view) {
            super(view);
            phraseView = view.findViewById(R.id.frase);
            authorView = view.findViewById(R.id.autor);
            view.setOnClickListener(this);
        }

        public void bind(SearchResult phrase) {
            phraseView.setText(phrase.getText());
            authorView.setText(phrase.getAuthor());
        }

        @Override
        public void onClick(View view) {
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The position is read at tap time, so after inserts or removals the listener
                // still gets the item now shown in that row.
                listener.onItemClick(getAdapterPosition(), phrases.get(getAdapterPosition()));
            }
        }
    }
}
