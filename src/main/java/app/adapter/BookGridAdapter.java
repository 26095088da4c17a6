/*
 * Shows a grid of book names and colors the row of one selected book differently. The caller
 * supplies the list and the selected id together through setBooks, which redraws every row. Each
 * row's holder binds the name and colors on every bind, and passes taps back with the row position
 * and its Book to the registered listener.
 */
package app.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.welviro.bibliajfara.R;

import app.model2.Book;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of book names that highlights the book whose id equals selectedBookId.
 */
public class BookGridAdapter extends RecyclerView.Adapter {

    /**
     * Holds the caller's list itself rather than a copy, so later changes to it only show after
     * another setBooks call.
     */
    private List<Book> books;
    private OnBookClickListener listener;
    /**
     * Compared with Book.getId(), not with the row position; it starts at -1 so no row is
     * highlighted before setBooks runs.
     */
    private int selectedBookId;

    public BookGridAdapter() {
        this.books = new ArrayList<Book>();
        this.selectedBookId = -1;
    }

    public void setOnBookClickListener(OnBookClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    /**
     * -1 selects nothing.
     */
    public void setBooks(List<Book> books, int selectedBookId) {
        this.books = books;
        this.selectedBookId = selectedBookId;
        // Rebinds every visible row, which is what moves the highlight from the old selection to
        // the new one.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_view_books_row, parent, false);
        return new BookViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BookViewHolder) holder).bind(books.get(position));
    }

    private class BookViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameText;
        ImageView soundIcon;

        public BookViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.textViewGridViewBookName);
            soundIcon = itemView.findViewById(R.id.soundBook);
            itemView.setOnClickListener(this);
        }

        public void bind(Book book) {
            nameText.setText(book.getName());

            View current = itemView;

            // Both branches set the icon tint, the text color and the background, so a recycled
            // row never keeps the colors of the book it showed before.
            if(book.getId() == selectedBookId) {
                soundIcon.setColorFilter(Color.WHITE);
                nameText.setTextColor(Color.WHITE);
                int cor = current.getContext().getResources().getColor(R.color.theme_light_bg);
                current.setBackgroundColor(cor);
            } else {
                soundIcon.setColorFilter(current.getContext().getResources().getColor(R.color.sound_bg));
                nameText.setTextColor(current.getContext().getResources().getColor(R.color.book_bg));
                int cor = current.getResources().getColor(R.color.chapter_bg);
                current.setBackgroundColor(cor);
            }
        }

        @Override
        public void onClick(View v) {
            // The position is -1 while the row is being removed or before layout; the tap is
            // dropped then.
            if(listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // Reads the position once for the check and again here; both reads happen on the
                // same tap, so they give the same index.
                listener.onBookClick(getAdapterPosition(), books.get(getAdapterPosition()));
            }
        }
    }

    public interface OnBookClickListener {
        void onBookClick(int position, Book book);
    }
}
