/*
 * Shows verse numbers in a grid and highlights the verse whose id equals the stored selection. It
 * keeps a list, a selected id and a dark-mode flag; setVerses replaces the list and selection
 * together and redraws every cell. Each cell's holder repaints its background on every bind and
 * reports taps to the listener with the position and the Verse.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.welviro.bibliajfara.R;

import app.model2.Verse;

import java.util.ArrayList;
import java.util.List;

public class VerseGridAdapter extends RecyclerView.Adapter {

    /**
     * Package-private, unlike the other fields; it only chooses the background of unselected
     * cells.
     */
    boolean darkMode;
    private List<Verse> verses;
    private int selectedVerse;
    private OnVerseClickListener listener;

    public VerseGridAdapter(boolean darkMode) {
        this.darkMode = darkMode;
        this.verses = new ArrayList<Verse>();
        // -1 keeps every cell unhighlighted until setVerses is called.
        this.selectedVerse = -1;
    }

    @Override
    public int getItemCount() {
        return verses.size();
    }

    public void setListener(OnVerseClickListener listener) {
        this.listener = listener;
    }

    public void setVerses(List<Verse> verses, int selectedVerse) {
        this.verses = verses;
        this.selectedVerse = selectedVerse;
        // A full redraw is needed because the selection can move to any cell.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_view_chapters_verses_row, parent, false);
        return new VerseGridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((VerseGridViewHolder) holder).bind(verses.get(position));
    }

    private class VerseGridViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {

        TextView verseText;

        public VerseGridViewHolder(View itemView) {
            super(itemView);

            verseText = itemView.findViewById(R.id.textViewGridViewChaptersVerses);
            itemView.setOnClickListener(this);
        }

        public void bind(Verse verse) {
            // The "" prefix makes the verse number a String, so setText does not read the int as a
            // resource id.
            verseText.setText("" + verse.getVerseNumber());

            View current = itemView;
            int color = 0;
            // The match uses Verse.getId(), not the verse number shown in the cell.
            if(verse.getId() == selectedVerse) {
                // Both branches pick theme_light_bg, so the selected cell's color does not depend
                // on dark mode.
                if(darkMode) {
                    color = current.getContext().getResources().getColor(R.color.theme_light_bg);
                } else {
                    color = current.getContext().getResources().getColor(R.color.theme_light_bg);
                }
            } else {
                if(darkMode) {
                    color = current.getResources().getColor(R.color.theme_dark_bg);
                } else {
                    color = current.getResources().getColor(R.color.chapter_bg);
                }
            }

            // Painting on every bind clears the highlight from a recycled cell that showed the
            // selected verse before.
            current.setBackgroundColor(color);
        }

        @Override
        public void onClick(View v) {
            // The position is -1 while the cell is being removed or before layout; the tap is
            // dropped then.
            if(listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onVerseClick(getAdapterPosition(), verses.get(getAdapterPosition()));
            }
        }
    }

    public interface OnVerseClickListener {
        void onVerseClick(int position, Verse v);
    }

}
