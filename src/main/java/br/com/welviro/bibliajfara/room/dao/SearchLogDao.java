/*
 * Declares writing a Highlight to the search log and observing the logs of one type.
 */
package br.com.welviro.bibliajfara.room.dao;

import androidx.lifecycle.LiveData;

import app.model2.Highlight;

import java.util.List;

public interface SearchLogDao {

    void insert(Highlight log);

    LiveData<List<Highlight>> getSearchLogsByType(String type);
}
