package br.com.welviro.bibliajfara.room.dao;

import androidx.lifecycle.LiveData;

import app.model2.Chapter;

import java.util.List;

public interface VerseDao {

    /**
     * Emits the first chapter of the given book.
     */
    LiveData<Chapter> getByBookId(long bookId);

    /**
     * Emits the chapter whose _id equals id.
     */
    LiveData<Chapter> getChapterById(long id);

    /**
     * Emits every chapter of the given book, whereas getByBookId emits only the first.
     */
    LiveData<List<Chapter>> getAllByBookId(long bookId);
}
