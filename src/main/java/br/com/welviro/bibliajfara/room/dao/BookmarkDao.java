package br.com.welviro.bibliajfara.room.dao;

import androidx.lifecycle.LiveData;

import app.model2.BibleVersion;

import java.util.List;

public interface BookmarkDao {

    /**
     * Emits every bookmark in _id order, and again after each change to the table.
     */
    LiveData<List<BibleVersion>> getAllBookmarks();

    /**
     * Emits the bookmarks whose color equals the given colour name.
     */
    LiveData<List<BibleVersion>> getBookmarksByColor(String color);

    /**
     * Reads one bookmark synchronously; must not run on the main thread.
     */
    BibleVersion getBookmarkById(int id);

    /**
     * Inserts all of them in one transaction. An id of 0 gets a new id.
     */
    void insertBookmarks(List<BibleVersion> bookmarks);

    void updateBookmarks(List<BibleVersion> bookmarks);

    void delete(BibleVersion bookmark);
}
