/*
 * A grid for picking a verse of the chapter whose id is stored in preferences under chapterId,
 * built on BillingBaseActivity for theme, billing and the prefs field. The verses come from a
 * database LiveData observed with this activity as owner, and the sort menu swaps in a reversed
 * list. Tapping a verse, or pressing confirm, looks up the book and chapter, builds a B_SEARCH
 * Highlight and hands it to a background task that stores it and returns to MainActivity. Cancel
 * instead copies the backup reading position back into preferences. The position is passed through
 * preferences rather than intent extras.
 */
package br.com.welviro.bibliajfara.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.room.AppDatabase;

import app.adapter.VerseGridAdapter;
import app.fragment.AboutFragment;
import app.fragment.SettingsFragment;
import app.model2.Highlight;
import app.model2.Verse;
import app.fonts.ChapterTasks;

import com.crashlytics.android.Crashlytics;
import com.dorrerex.analytics.AnalyticsTracker;
import io.fabric.sdk.android.Fabric;

import java.util.Collections;
import java.util.List;

public class VerseSelectionActivity extends BillingBaseActivity implements VerseGridAdapter.OnVerseClickListener {

    RecyclerView recyclerView;

    VerseGridAdapter verseAdapter;

    /**
     * Read from preferences in onCreate, defaulting to 1; the sort option queries with it again.
     */
    int chapterId;

    // The verse list shown; only it is observed, so an earlier order cannot come back.
    private LiveData<List<Verse>> versesData;

    private AnalyticsTracker analytics;

    /**
     * Saves the sort order in use, empty for the ascending load and DESC for the reversed one,
     * then hands the list and the selected item to the adapter.
     */
    private void showVerses(List<Verse> verses, int selectedVerse, String sortOrder) {
        prefs.edit().putString("chapterOrder", sortOrder).apply();
        verseAdapter.setVerses(verses, selectedVerse);
    }

    /**
     * While the activity is active, each database change delivers the list again, and a null list
     * is skipped. The selection comes from versePosition, which onVerseClick sets to a verse id
     * and which defaults to 1.
     */
    private void loadVerses() {
        versesData = AppDatabase.getInstance(this).verseDao().getVersesByChapterId(chapterId);
        versesData.observe(this, verseEntities -> {
                if (verseEntities != null) {
                    int selectedVerse = prefs.getInt("versePosition", 1);
                    showVerses(verseEntities, selectedVerse, "");
                }
            });
    }

    @Override
    public void onVerseClick(final int position, final Verse verseEntity) {
        prefs.edit().putInt("versePosition", verseEntity.getId()).apply();
        prefs.edit().putInt("verseNumber", verseEntity.getVerseNumber()).apply();
        prefs.edit().putInt("verseToScroll", verseEntity.getVerseNumber() - 1).apply();

        final int bookId = prefs.getInt("bookId", 1);
        final int chapterId = prefs.getInt("chapterId", 1);

        // The chapter query is observed only after the book arrives, so the label can use both
        // names; a later emission of either LiveData runs the nested callback again.
        AppDatabase.getInstance(this).bookDao().getBookById(bookId)
            .observe(this, bookEntity -> AppDatabase.getInstance(this).chapterDao().getChapterById(chapterId)
                .observe(this, chapterEntity -> {
                    Highlight highlight = new Highlight();
                    // Example label: book name "Genesis", chapter number 1 and verse 3 give
                    // "Genesis 1:3".
                    highlight.setLabel(bookEntity.getName() + " " + chapterEntity.getNumber() + ":" + verseEntity.getVerseNumber());
                    highlight.setType("B_SEARCH");
                    highlight.setBookId(bookId);
                    highlight.setChapterId(chapterId);
                    highlight.setVerseNumber(verseEntity.getVerseNumber());
                    new SaveVerseHistoryTask(VerseSelectionActivity.this, highlight).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }));
    }

    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate has to run first, because it sets the theme and opens prefs, which the
        // lines below read.
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_verse_selection);
        analytics = AnalyticsTracker.getInstance(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        boolean isNightActive = prefs.getBoolean("isDarkTheme", false);
        View customActionBar = LayoutInflater.from(this).inflate(R.layout.verse_selection_custom_toolbar, null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(customActionBar);

        chapterId = prefs.getInt("chapterId", 1);

        recyclerView = findViewById(R.id.rvVerseForSelection);
        // Five columns, filled row by row from top to bottom.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false));
        verseAdapter = new VerseGridAdapter(isNightActive);
        recyclerView.setAdapter(verseAdapter);
        verseAdapter.setListener(this);

        TextView titulo = findViewById(R.id.verseSelToolbarLabel);
        if (isNightActive) {
            toolbar.setBackgroundResource(R.color.theme_dark_bg);
            titulo.setTextColor(getResources().getColor(R.color.theme_dark_writ));
        } else {
            toolbar.setBackgroundResource(R.color.theme_light_bg);
            titulo.setTextColor(getResources().getColor(R.color.verses_bg));
        }


        // Cancel copies each backup key back to its live key. commit writes each value
        // synchronously, before the tasks and MainActivity start.
        findViewById(R.id.cancelSelection).setOnClickListener(v -> {
            int bookIdBck = prefs.getInt("bookIdBck", 1);
            int chapterIdBck = prefs.getInt("chapterIdBck", 1);
            int versePositionBck = prefs.getInt("versePositionBck", 1);
            int verseNumberBck = prefs.getInt("verseNumberBck", 1);
            int verseToScrollBck = prefs.getInt("verseToScrollBck", 0);

            prefs.edit().putInt("bookId", bookIdBck).commit();
            prefs.edit().putInt("chapterId", chapterIdBck).commit();
            prefs.edit().putInt("versePosition", versePositionBck).commit();
            prefs.edit().putInt("verseNumber", verseNumberBck).commit();
            prefs.edit().putInt("verseToScroll", verseToScrollBck).commit();

            // Both chapter tasks get the backup chapter id minus one, so id 5 passes 4.
            ChapterTasks.loadTask.execute(chapterIdBck - 1);
            ChapterTasks.refreshTask.execute(chapterIdBck - 1);
            Intent intent = new Intent(v.getContext(), MainActivity.class);
            startActivity(intent);
            finish();
        });

        // Confirm uses the verseNumber already stored in preferences rather than any tapped item.
        // After the lookups, SaveHistoryTask stores the entry and returns to MainActivity.
        findViewById(R.id.makeSelection).setOnClickListener(v -> {
            final int bookId = prefs.getInt("bookId", 1);
            final int chapterId = prefs.getInt("chapterId", 1);
            final int verseNumber = prefs.getInt("verseNumber", 1);

            AppDatabase.getInstance(VerseSelectionActivity.this).bookDao().getBookById(bookId)
                .observe(VerseSelectionActivity.this, bookEntity -> AppDatabase.getInstance(VerseSelectionActivity.this)
                    .chapterDao().getChapterById(chapterId)
                    .observe(VerseSelectionActivity.this, chapterEntity -> {
                        Highlight highlight = new Highlight();
                        highlight.setLabel(bookEntity.getName() + " " + chapterEntity.getNumber() + ":" + verseNumber);
                        highlight.setType("B_SEARCH");
                        highlight.setBookId(bookId);
                        highlight.setChapterId(chapterId);
                        highlight.setVerseNumber(verseNumber);
                        new SaveHistoryTask(VerseSelectionActivity.this, highlight).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }));
        });

        // Loading comes last, after the adapter and its listener are set up.
        loadVerses();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_verse_selection, menu);
        return true;
    }

    /**
     * Every branch falls through to the superclass call, and its result is returned.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.action_search) {
            Intent intent = new Intent(this, SearchActivity.class);
            startActivityForResult(intent, 0);
        } else if (id == R.id.action_sortBy) {
            // The verses come in ascending order and are shown the other way round; the list
            // shown before stops being observed.
            versesData.removeObservers(this);
            versesData = AppDatabase.getInstance(this).verseDao().getVersesByChapterId(chapterId);
            versesData.observe(this, verseEntities -> {
                // The delivered list is reversed in place, and the selection is reset to position
                // 1 with the order stored as DESC.
                Collections.reverse(verseEntities);
                showVerses(verseEntities, 1, "DESC");
            });


        } else if (id == R.id.action_history) {
            Intent intentHistory = new Intent(this, BookSearchHistoryActivity.class);
            startActivityForResult(intentHistory, 0);
        } else if (id == R.id.action_settings) {
            new SettingsFragment().show(getSupportFragmentManager(), "SettingsFragment");
        } else if (id == R.id.action_about) {
            new AboutFragment().show(getSupportFragmentManager(), "AboutFragment");
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onResume() {
        super.onResume();
        analytics.trackScreen("VerseSelection");
    }
}
