/*
 * Declares LiveData queries for phrases: all of them, or those of one classification.
 */
package br.com.welviro.bibliajfara.room.dao;

import androidx.lifecycle.LiveData;

import app.model2.SearchResult;

import java.util.List;

public interface FraseDao {

    LiveData<List<SearchResult>> getPhrasesByClassification(String type);

    LiveData<List<SearchResult>> getAllPhrases();
}
