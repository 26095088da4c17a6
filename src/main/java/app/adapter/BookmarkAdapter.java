/*
 * Lists saved verses, each with book, chapter, verse number, text and a colored marker, plus
 * remove, share, copy and Facebook buttons. setVerses replaces the whole list and redraws it. One
 * holder acts as the click listener for all four buttons and for the row, and onClick picks the
 * callback from the id of the view that was tapped. Every callback receives the adapter position
 * and the BibleVersion at that position, so the listener can act on the item and update the list.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.welviro.bibliajfara.R;

import app.model2.BibleVersion;

import java.util.ArrayList;
import java.util.List;

public class BookmarkAdapter extends RecyclerView.Adapter {

    private List<BibleVersion> verses;
    private OnVerseActionListener listener;
    /**
     * Used in bind to turn a color name into a color resource of this package.
     */
    private Context context;

    public BookmarkAdapter(Context context) {
        this.context = context;
        this.verses = new ArrayList<BibleVersion>();
    }

    @Override
    public int getItemCount() {
        return verses.size();
    }

    public void setListener(OnVerseActionListener listener) {
        this.listener = listener;
    }

    public void setVerses(List<BibleVersion> verses) {
        this.verses = verses;
        // The list is kept by reference, and the redraw covers every row because no finer change
        // is reported.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_item_bk, parent, false);
        return new BookmarkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BookmarkViewHolder) holder).bind(verses.get(position));
    }

    private class BookmarkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView bookName;
        private TextView chapterText;
        private TextView verseNumber;
        private TextView markerColor;
        private TextView verseText;
        private ImageButton removeButton;
        private ImageButton shareButton;
        private ImageButton copyButton;
        private ImageButton facebookButton;


        public BookmarkViewHolder(View itemView) {
            super(itemView);

            bookName = itemView.findViewById(R.id.bkBook);
            chapterText = itemView.findViewById(R.id.bkChapter);
            verseNumber = itemView.findViewById(R.id.bkVerseNumber);
            markerColor = itemView.findViewById(R.id.bkMarkerColor);
            verseText = itemView.findViewById(R.id.bkVerse);
            removeButton = itemView.findViewById(R.id.bkRemove);
            shareButton = itemView.findViewById(R.id.bkShare);
            copyButton = itemView.findViewById(R.id.bkCopy);
            facebookButton = itemView.findViewById(R.id.bkFacebbok);

            removeButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            copyButton.setOnClickListener(this);
            facebookButton.setOnClickListener(this);
            // The row itself also reaches onClick, but its id matches no case in the switch, so a
            // tap outside the buttons fires no callback.
            itemView.setOnClickListener(this);
        }

        public void bind(BibleVersion bookmark) {
            bookName.setText(bookmark.getBookName());
            chapterText.setText(bookmark.getChapter());
            verseNumber.setText(bookmark.getVerseNumber());
            verseText.setText(bookmark.getText());
            String color = bookmark.getColor();
            // An empty color name clears the marker, so a recycled row does not keep its previous
            // color. Names that do not resolve give id 0, and getColor then throws.
            if(!"".equals(color)) {
            	// Looks the color up by its resource name at run time, so a stored name such as
            	// one declared under res/values as a color resolves to that entry's id.
            	int colorId = context.getResources().getIdentifier(color , "color", context.getPackageName());
            	markerColor.setBackgroundColor(context.getResources().getColor(colorId));
            } else {
            	markerColor.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        @Override
        public void onClick(View v) {
            // A tap that arrives while the row has no adapter position is dropped, so verses.get
            // never receives -1.
            if(listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The view id tells which of the four buttons was pressed, because they all share
                // this one listener.
                switch (v.getId()) {
                    case R.id.bkCopy:
                        listener.onCopyClick(getAdapterPosition(), verses.get(getAdapterPosition()));
                        break;
                    case R.id.bkFacebbok:
                        listener.onFacebookClick(getAdapterPosition(), verses.get(getAdapterPosition()));
                        break;
                    case R.id.bkRemove:
                        listener.onRemoveClick(getAdapterPosition(), verses.get(getAdapterPosition()));
                        break;
                    case R.id.bkShare:
                        listener.onShareClick(getAdapterPosition(), verses.get(getAdapterPosition()));
                        break;
                }
            }
        }
    }

    /**
     * Every method receives the row position and the saved verse at that position; the position
     * lets the caller remove or refresh just that row.
     */
    public interface OnVerseActionListener {
        void onRemoveClick(int position, BibleVersion v);
        void onCopyClick(int position, BibleVersion v);
        void onShareClick(int position, BibleVersion v);
        void onFacebookClick(int position, BibleVersion v);
    }

}
