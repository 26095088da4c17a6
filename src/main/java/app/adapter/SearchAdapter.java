/*
 * Lists search hits, each a ReadingSettings entry with book name, chapter, verse number and verse
 * text, and bolds the query inside each verse. setResults copies the hits into the adapter's own
 * list and stores the query. bind then wraps matches in b tags and renders the text through
 * Html.fromHtml. It chooses exact matching or a four-variant case-insensitive match by the flag
 * given to the constructor. Taps report the position and the entry to the SearchClickListener.
 */
package app.adapter;

import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model2.ReadingSettings;

import br.com.welviro.bibliajfara.R;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter {
    /**
     * This list is owned by the adapter and filled only by setResults, which clears it and copies
     * the new hits in, so the caller's list can change afterwards without affecting rows.
     */
    private List<ReadingSettings> results;
    private SearchClickListener listener;
    /**
     * Empty until setResults supplies one. The case-insensitive path in bind reads its first
     * character, so binding there with an empty query throws StringIndexOutOfBoundsException.
     */
    private String query;
    private boolean caseSensitive;
    private boolean wholeWord;

    public SearchAdapter(boolean caseSensitive, boolean wholeWord) {
        super();
        this.caseSensitive = caseSensitive;
        this.wholeWord = wholeWord;
        results = new ArrayList<>();
        query = "";
    }

    public void setListener(SearchClickListener listener) {
        this.listener = listener;
    }

    public void setResults(List<ReadingSettings> results, String query) {
        this.results.clear();
        this.results.addAll(results);
        this.query = query;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SearchViewHolder)holder).bind(results.get(position));
    }

    public interface SearchClickListener {
        void onItemClick(int position, ReadingSettings settings);
    }

    private class SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView referenceView;
        TextView verseView;

        public SearchViewHolder(View view) {
            super(view);
            referenceView = view.findViewById(R.id.textViewVerseNumber);
            verseView = view.findViewById(R.id.textViewVerse);
            view.setOnClickListener(this);
        }

        /**
         * The reference is shown as "book chapter:verse".
         */
        public void bind(ReadingSettings settings) {
            int verseNumber = settings.getVerseNumber();
            String verse_t = settings.getVerse();
            int chapterNumber = settings.getChapterNumber();
            // For example, book "John", chapter 3 and verse 16 give "John 3:16".
            String ref = settings.getBookName() + " " + chapterNumber + ":" + verseNumber;
            Spanned formatedText;

            referenceView.setText(ref);
            if (caseSensitive) {
                // Only exact-case occurrences are bolded. The verse text is parsed as HTML, so any
                // markup characters already in it are interpreted too.
                verse_t = verse_t.replace(query, "<b>" + query + "</b>");
                formatedText = Html.fromHtml(verse_t);
            } else {
                // bold each case variant of the query found in the verse
                String lower = query.toLowerCase();
                String upper = query.toUpperCase();
                // For the query "Deus" the four variants are "deus", "DEUS", "deus" and "Deus";
                // other mixes in the verse, such as "dEUS", stay plain.
                String lower_first = String.valueOf(query.charAt(0)).toLowerCase() + query.substring(1).toLowerCase();
                String upper_first = String.valueOf(query.charAt(0)).toUpperCase() + query.substring(1).toLowerCase();

                // Each indexOf only decides whether its replace runs; replace itself wraps every
                // occurrence of that variant, not just the first.
                int i1 = verse_t.indexOf(lower);
                int i2 = verse_t.indexOf(upper);
                int i3 = verse_t.indexOf(lower_first);
                int i4 = verse_t.indexOf(upper_first);
                if (i1 > -1) {
                    verse_t = verse_t.replace(lower, "<b>" + lower + "</b>");
                }
                if (i2 > -1) {
                    verse_t = verse_t.replace(upper, "<b>" + upper + "</b>");
                }
                if (i3 > -1) {
                    verse_t = verse_t.replace(lower_first, "<b>" + lower_first + "</b>");
                }
                if (i4 > -1) {
                    verse_t = verse_t.replace(upper_first, "<b>" + upper_first + "</b>");
                }
                formatedText = Html.fromHtml(verse_t);
            }
            verseView.setText(formatedText);
        }

        @Override
        public void onClick(View view) {
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClick(getAdapterPosition(), results.get(getAdapterPosition()));
            }
        }
    }
}
