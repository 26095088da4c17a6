/*
 * Declares the Bible text queries, each returning LiveData. Text searches over all verses, over
 * either testament or over one book yield ReadingSettings lists, while lookups by id or by chapter
 * yield Verse values.
 */
package br.com.welviro.bibliajfara.room.dao;

import androidx.lifecycle.LiveData;

import app.model2.ReadingSettings;
import app.model2.Verse;

import java.util.List;

public interface BibleDao {

    LiveData<List<ReadingSettings>> getVersesByText(String text);

    LiveData<List<ReadingSettings>> getOldTestamentVersesByText(String text);

    LiveData<List<ReadingSettings>> getNewTestamentVersesByText(String text);

    LiveData<List<ReadingSettings>> getVersesByTextAndBook(String text, int bookId);

    LiveData<Verse> getVerseById(long id);

    /**
     * Emits the verses of the given chapter.
     */
    LiveData<List<Verse>> getVersesByChapterId(int chapterId);
}
