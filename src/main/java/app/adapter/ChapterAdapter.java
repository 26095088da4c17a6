/*
 * Lists chapter numbers and colors the row of the selected chapter with the highlight color. The
 * dark-mode flag is fixed when the adapter is created and changes only the background of
 * unselected rows. setChapters replaces the list and selection together and redraws everything.
 * Taps go to the listener with the position and the Chapter.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.welviro.bibliajfara.R;

import app.model2.Chapter;

import java.util.ArrayList;
import java.util.List;

public class ChapterAdapter extends RecyclerView.Adapter {

    private List<Chapter> chapters;
    private int selectedChapter;
    /**
     * Set once in the constructor; a theme change needs a new adapter.
     */
    private boolean darkMode;
    private OnChapterClickListener listener;

    public ChapterAdapter(boolean darkMode) {
        this.darkMode = darkMode;
        this.chapters = new ArrayList<Chapter>();
        // -1 means no chapter is highlighted until setChapters is called.
        this.selectedChapter = -1;
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    public void setListener(OnChapterClickListener listener) {
        this.listener = listener;
    }

    public void setChapters(List<Chapter> chapters, int selectedChapter) {
        this.chapters = chapters;
        this.selectedChapter = selectedChapter;
        // Redraws all rows so that both the old and the new selection are repainted.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_chapters_row, parent, false);
        return new ChapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ChapterViewHolder) holder).bind(chapters.get(position));
    }

    private class ChapterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView chapterText;

        public ChapterViewHolder(View itemView) {
            super(itemView);

            chapterText = itemView.findViewById(R.id.textViewGridViewChaptersVerses);
            itemView.setOnClickListener(this);
        }

        public void bind(Chapter chapter) {
            // Concatenating with "" makes the number a String, so setText does not treat the int
            // as a string resource id.
            chapterText.setText("" + chapter.getNumber());

            View current = itemView;
            int color = 0;
            // Matches the chapter's id, not its number or position, against the stored selection.
            if(chapter.getId() == selectedChapter) {
                // Both branches resolve theme_light_bg, so a selected chapter looks the same in
                // either mode.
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

            // The background is set on every bind, which resets a recycled row that was
            // highlighted before.
            current.setBackgroundColor(color);
        }

        @Override
        public void onClick(View v) {
            // Ignores taps while the row has no adapter position, such as during removal, so
            // chapters.get never gets -1.
            if(listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onChapterClick(getAdapterPosition(), chapters.get(getAdapterPosition()));
            }
        }
    }

    public interface OnChapterClickListener {
        void onChapterClick(int position, Chapter chapter);
    }
}
