package br.com.welviro.bibliajfara.room.dao;

import androidx.lifecycle.LiveData;

import app.model2.ReadingSettings;
import app.model2.Verse;

import java.util.List;

public interface BibleDao {

    LiveData<List<ReadingSettings>> getVersesByBook(String book);

    LiveData<List<ReadingSettings>> getVersesByReference(String reference);

    LiveData<List<ReadingSettings>> getVersesByText(String text);

    LiveData<List<ReadingSettings>> getVersesByTextAndBook(String text, int bookId);

    /**
     * Emits a Verse for the given id.
     */
    LiveData<Verse> getBookById(long id);

    /**
     * Emits the list of books that belong to the given testament.
     */
    LiveData<List<Verse>> getBooksByTestament(int testamentId);
}
