/*
 * Lists past book searches, stored as search logs of type "B_SEARCH", and jumps back to one when
 * it is tapped. loadHistory observes the log query and passes each list to StudyLogAdapter. A tap
 * comes back through onItemClick, which writes the book, chapter and verse to the shared
 * preferences and shows MainActivity's progress dialog. It then looks up a chapter row for the
 * book and starts the ChapterTasks loading tasks, before opening MainActivity and closing this
 * screen.
 */
package br.com.welviro.bibliajfara.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.room.AppDatabase;

import app.adapter.StudyLogAdapter;
import app.fonts.ChapterTasks;
import app.model2.Chapter;
import app.model2.Highlight;

import com.crashlytics.android.Crashlytics;
import com.dorrerex.analytics.AnalyticsTracker;

import io.fabric.sdk.android.Fabric;

import java.util.List;

public class BookSearchHistoryActivity extends BillingBaseActivity implements StudyLogAdapter.StudyLogClickListener {

    private AnalyticsTracker analytics;

    RecyclerView historyRecycler;
    StudyLogAdapter historyAdapter;

    /**
     * Replaces the adapter's list and is called for every emission of the observed query.
     */
    private void setHistory(List<Highlight> logs)
    {
        historyAdapter.setLogs(logs);
    }

    /**
     * Registered once from onCreate and tied to this activity's lifecycle, so new searches appear
     * while the screen is open.
     */
    private void loadHistory()
    {
        AppDatabase.getInstance(this)
                .searchLogDao()
                .getSearchLogsByType("B_SEARCH")
                .observe(this, new Observer<List<Highlight>>() {
                    @Override
                    public void onChanged(List<Highlight> logs) {
                        setHistory(logs);
                    }
                });
    }

    /**
     * commit writes each value synchronously, so all four are stored before the tasks start and
     * MainActivity is opened.
     */
    @Override
    public void onItemClick(int position, final Highlight log) {

        //colocar valores...
        prefs.edit().putInt("bookId", log.getBookId()).commit();
        prefs.edit().putInt("chapterId", log.getChapterId()).commit();
        prefs.edit().putInt("verseNumber", log.getVerseNumber()).commit();
        // The scroll target is zero-based: verse 5 scrolls to position 4.
        prefs.edit().putInt("verseToScroll", log.getVerseNumber() - 1).commit();

        // Relies on MainActivity's static progressDialog already existing.
        MainActivity.progressDialog.show();

        // The chapter row for the logged book gives the book index that bookTask receives.
        AppDatabase.getInstance(this)
                .chapterDao()
                .getByBookId(log.getBookId())
                .observe(this, new Observer<Chapter>() {
                    @Override
                    public void onChanged(Chapter chapter) {

                        // Both task arguments are zero-based: a chapter id of 1 and chapter 1
                        // become index 0.
                        ChapterTasks.bookTask.execute(chapter.getId() - 1);
                        ChapterTasks.chapterTask.execute(log.getChapterId() - 1);
                        // finish closes this screen, so Back from MainActivity does not return to
                        // it.
                        Intent intent = new Intent(BookSearchHistoryActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_book_search_history);

        this.analytics = AnalyticsTracker.getInstance(this);

        //Estabelecendo tema
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        boolean darkTheme = prefs.getBoolean("isDarkTheme", false);

        //_configure toolbar
        LayoutInflater inflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams") View customNav = inflater.inflate(R.layout.bsearch_history_custom_toolbar, null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false); //hide title
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(customNav);

        //recycler
        historyRecycler = findViewById(R.id.rvHistory);
        historyRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The adapter and its listener are set before loadHistory, so the first emission reaches a
        // ready list.
        historyAdapter = new StudyLogAdapter();
        historyRecycler.setAdapter(historyAdapter);

        historyAdapter.setListener(this);

        historyRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        TextView screenName = findViewById(R.id.bSearchToolbarLabel);
        if (darkTheme){
            toolbar.setBackgroundResource(R.color.theme_dark_bg);
            screenName.setTextColor(getResources().getColor(R.color.theme_dark_writ));
        }else{
            toolbar.setBackgroundResource(R.color.theme_light_bg);
            screenName.setTextColor(getResources().getColor(R.color.verses_bg));
        }

        //Carregando histórico
        loadHistory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow behaves as Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counted on each resume.
        this.analytics.trackScreen("SearchHistory");
    }
}
