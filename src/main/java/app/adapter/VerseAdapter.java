/*
 * Shows a chapter's Verse items as numbered rows in the font stored in SharedPreferences, and
 * treats each verse's favorite flag as a selection mark. While any verse is flagged, flagged rows
 * are underlined on a highlight colour and the rest are dimmed to half opacity. A verse with a
 * bookmark gets its text background from a colour resource named by that bookmark. countSelected
 * and getSelectedVerses read the same flags, and taps report the position and verse to the
 * VerseClickListener.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model2.Verse;

import br.com.welviro.bibliajfara.R;

import java.util.ArrayList;
import java.util.List;

public class VerseAdapter extends RecyclerView.Adapter {
    private List<Verse> verses;
    private VerseClickListener listener;
    /**
     * Built once in the constructor and applied to every row in bind, so a font change in
     * preferences takes effect only with a new adapter.
     */
    private Typeface typeface;
    private String fontName;
    private Context context;

    public VerseAdapter(Context context, SharedPreferences sp) {
        super();
        this.context = context;

        verses = new ArrayList<>();

        boolean isDarkTheme = sp.getBoolean("isDarkTheme", false);
        // The preference holds an asset path; createFromAsset throws if no font file exists at
        // that path, including the default one.
        fontName = sp.getString("fontUsed", "fonts/Lora/Lora-Regular.ttf");
        int fontSize = sp.getInt("fontSize", 18);

        typeface = Typeface.createFromAsset(context.getAssets(), fontName);
    }

    /**
     * Scans the whole list on each call, and bind calls it for every unflagged row, so a full
     * redraw of n verses may take up to n times n checks.
     */
    private boolean hasSelectedVerse() {
        for (Verse v : verses) {
            if (v.isFavorite()) {
                return true;
            }
        }
        return false;
    }

    public void setListener(VerseClickListener listener) {
        this.listener = listener;
    }

    public void setVerses(List<Verse> verses) {
        // The caller's list is kept, not copied, so flags toggled on its verses change
        // countSelected and getSelectedVerses at once, but rows redraw only on a notify call.
        this.verses = verses;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return verses.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_item_verse, parent, false);
        return new VerseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((VerseViewHolder)holder).bind(verses.get(position));
    }

    public int countSelected() {
        int count = 0;
        for (Verse v : verses) {
            if (v.isFavorite()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Keeps list order, so the result holds the flagged verses in the order they appear in the
     * adapter.
     */
    public List<Verse> getSelectedVerses() {
        List<Verse> result = new ArrayList<>();
        for (Verse v : verses) {
            if (v.isFavorite()) {
                result.add(v);
            }
        }
        return result;
    }


    public interface VerseClickListener {
        void onItemClick(int position, Verse verse);
    }

    private class VerseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView numberView;
        TextView verseTextView;

        public VerseViewHolder(View view) {
            super(view);
            numberView = view.findViewById(R.id.textViewVerseNumber);
            verseTextView = view.findViewById(R.id.textViewVerse);
            view.setOnClickListener(this);
        }

        public void bind(Verse verse) {
            // Views are recycled, so alpha, underline and backgrounds are reset first, or a row
            // would keep them after the selection or the bookmark clears.
            itemView.setAlpha(1);
            verseTextView.setPaintFlags(verseTextView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            itemView.setBackgroundColor(Color.TRANSPARENT);
            verseTextView.setBackgroundColor(Color.TRANSPARENT);
            verseTextView.setTypeface(typeface);
            numberView.setText(String.valueOf(verse.getVerseNumber()));
            verseTextView.setText(verse.getText());

            if (verse.isFavorite()) {
                int flags = verseTextView.getPaintFlags();
                flags |= Paint.UNDERLINE_TEXT_FLAG;
                verseTextView.setPaintFlags(flags);
                itemView.setBackgroundColor(context.getResources().getColor(R.color.verse_selected_light));
            } else {
                // dim unselected verses while any verse is selected
                if (hasSelectedVerse()) {
                    itemView.setAlpha(0.5f);
                }
            }

            if (verse.getBookmark() != null) {
                // A bookmark id of 0 means no bookmark; otherwise its colour is looked up by name,
                // and an unknown name makes getColor throw.
                if (verse.getBookmark().getId() != 0) {
                    int id = context.getResources().getIdentifier(verse.getBookmark().getColorName(), "color", context.getPackageName());
                    verseTextView.setBackgroundColor(context.getResources().getColor(id));
                }
            }
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // The range check drops a NO_POSITION (-1) tap and any position past the end of a
                // list swapped in since layout.
                if (getAdapterPosition() >= 0 && getAdapterPosition() < verses.size()) {
                    listener.onItemClick(getAdapterPosition(), verses.get(getAdapterPosition()));
                }
            }
        }
    }
}
