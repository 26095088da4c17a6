package br.com.welviro.bibliajfara.room.dao;

import androidx.lifecycle.LiveData;

import app.model2.Book;

import java.util.List;

public interface BookDao {

    /**
     * Emits the book with this _id, or null when there is none.
     */
    LiveData<Book> getBookById(int id);

    /**
     * Emits the book whose name matches exactly, or null.
     */
    LiveData<Book> getBookByName(String name);

    /**
     * Emits every book in canonical order (by _id).
     */
    LiveData<List<Book>> getAllBooks();

    /**
     * Emit every book in alphabetical order, ignoring accents (name_clear).
     */
    LiveData<List<Book>> getBooksAsc();

    /**
     * The reverse order of getBooksAsc.
     */
    LiveData<List<Book>> getBooksDesc();
}
