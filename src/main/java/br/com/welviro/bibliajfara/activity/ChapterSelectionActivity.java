/*
 * Shows the chapters of the book whose id is stored under "bookId" in prefs as a grid, and lets
 * the user pick a chapter, cancel, reverse the order, search, or open settings or about. The
 * screens share selection state through prefs. A chapter click writes "chapterId" and
 * "versePosition", then starts the shared ChapterTasks.chapterTask with the zero-based chapter
 * index before opening VerseSelectionActivity. Cancel copies the "Bck" values back, reruns the
 * book and chapter tasks and returns to MainActivity. The chapters come from a Room LiveData
 * query, and both loadChapters and the sort menu item replace the one observed in chaptersData.
 */
package br.com.welviro.bibliajfara.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.room.AppDatabase;

import app.adapter.ChapterAdapter;
import app.fonts.ChapterTasks;
import app.fragment.AboutFragment;
import app.fragment.SettingsFragment;
import app.model2.Chapter;

import com.crashlytics.android.Crashlytics;
import com.dorrerex.analytics.AnalyticsTracker;

import io.fabric.sdk.android.Fabric;

import java.util.Collections;
import java.util.List;

/**
 * An activity represents a single screen to help select/navigate for specific chapter from selected book.
 */
public class ChapterSelectionActivity extends BillingBaseActivity implements ChapterAdapter.OnChapterClickListener {

    /**
     * Kept so the chapter click handler can build its Intent from this activity.
     */
    private Context context;
    ChapterAdapter chapterAdapter;
    RecyclerView recyclerView;
    /**
     * Read from prefs in onCreate with a default of 1, and used by both chapter queries.
     */
    int bookId;
    private AnalyticsTracker analytics;
    // The chapter list shown; only it is observed, so an earlier order cannot come back.
    private LiveData<List<Chapter>> chaptersData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.activity_chapter_selection);

        analytics = AnalyticsTracker.getInstance(this);
        this.context = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Get full theme status
        boolean isDarkTheme = prefs.getBoolean("isDarkTheme", false);

        //Add back button to toolbar
        View v = LayoutInflater.from(this).inflate(R.layout.chapter_selection_custom_toolbar, null);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(v);


        this.recyclerView = findViewById(R.id.rvChapterForSelection);
        // Five chapter cells per row, scrolling vertically.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false));

        // The adapter takes the theme flag only at construction, so a theme change needs a new
        // adapter.
        this.chapterAdapter = new ChapterAdapter(isDarkTheme);
        this.recyclerView.setAdapter(chapterAdapter);
        this.chapterAdapter.setListener(this);

        // Must be set before loadChapters at the end of onCreate, which queries by it.
        this.bookId = prefs.getInt("bookId", 1);

        TextView screenName = findViewById(R.id.chapterSelToolbarLabel);
        if (isDarkTheme) {
            toolbar.setBackgroundResource(R.color.theme_dark_bg);
            screenName.setTextColor(getResources().getColor(R.color.theme_dark_writ));
        } else {
            toolbar.setBackgroundResource(R.color.theme_light_bg);
            screenName.setTextColor(getResources().getColor(R.color.verses_bg));
        }

        TextView cancelSelection = findViewById(R.id.cancelSelection);
        // Cancel restores the position that was backed up under the "Bck" keys.
        cancelSelection.setOnClickListener(v1 -> {

            // Missing backups fall back to 1, except verseToScroll, which falls back to 0.
            int originalBookIdValue = prefs.getInt("bookIdBck", 1);
            int originalChapterIdValue = prefs.getInt("chapterIdBck", 1);
            int originalVersePositionValue = prefs.getInt("versePositionBck", 1);
            int originalVerseNumberValue = prefs.getInt("verseNumberBck", 1);
            int originalVerseToScrollValue = prefs.getInt("verseToScrollBck", 0);

            // Each commit writes synchronously, so the restored values are stored before the tasks
            // and MainActivity start below.
            prefs.edit().putInt("bookId", originalBookIdValue).commit();
            prefs.edit().putInt("chapterId", originalChapterIdValue).commit();
            prefs.edit().putInt("versePosition", originalVersePositionValue).commit();
            prefs.edit().putInt("verseNumber", originalVerseNumberValue).commit();
            prefs.edit().putInt("verseToScroll", originalVerseToScrollValue).commit();

            MainActivity.progressDialog.show();
            // Chapter ids are 1-based and the tasks take a zero-based index, so a backed-up
            // chapter 3 becomes execute(2); both tasks receive that chapter index.
            ChapterTasks.bookTask.execute(originalChapterIdValue - 1);
            ChapterTasks.chapterTask.execute(originalChapterIdValue - 1);

            Intent nextIntent = new Intent(v1.getContext(), MainActivity.class);
            startActivity(nextIntent);
            finish();
        });


        TextView makeSelection = findViewById(R.id.makeSelection);
        makeSelection.setOnClickListener(view -> {

            // When the shared chapter task is already running, the click does nothing.
            if (ChapterTasks.chapterTask.getStatus() != AsyncTask.Status.RUNNING) {

                // Uses the chapter last written by onChapterClick, or 1 when none was stored.
                int chapterId = prefs.getInt("chapterId", 1);
                MainActivity.progressDialog.show();
                ChapterTasks.chapterTask.execute(chapterId - 1);

                Intent intent = new Intent(view.getContext(), VerseSelectionActivity.class);
                // The verse screen is asked not to show its popup on this path.
                intent.putExtra("show_popup", false);
                startActivityForResult(intent, 0);

            }
        });

        // Runs after the adapter is attached, since the observer hands results to it.
        loadChapters();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_chapter_selection, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Respond to toolbar events
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves like the back button.
            onBackPressed();
        } else if (item.getItemId() == R.id.action_search) {
            //Handle touch on menu event search
            Intent intent = new Intent(this, SearchActivity.class);
            startActivityForResult(intent, 0);
        } else if (item.getItemId() == R.id.action_sortBy) {
            AppDatabase db = AppDatabase.getInstance(this);
            // The list shown before stops being observed, so a later change to the query result
            // reaches only this one.
            chaptersData.removeObservers(this);
            // Queries the same book again; only the order applied in onChanged differs from
            // loadChapters.
            LiveData<List<Chapter>> chaps = db.chapterDao().getAllByBookId(this.bookId);
            chaptersData = chaps;
            chaps.observe(this, new Observer<List<Chapter>>() {
                @Override
                public void onChanged(List<Chapter> data) {
                    // The query gives the chapters in ascending order, shown here the other way
                    // round. The 1 becomes the position handed to the adapter, and "DESC" is
                    // stored as the chapter order.
                    Collections.reverse(data);
                    updateChapters(data, 1, "DESC");
                }
            });
        } else if (item.getItemId() == R.id.action_settings) {
            SettingsFragment settingsFragment = new SettingsFragment();
            settingsFragment.show(getSupportFragmentManager(), "SettingsFragment");
        } else if (item.getItemId() == R.id.action_about) {
            AboutFragment aboutFragment = new AboutFragment();
            aboutFragment.show(getSupportFragmentManager(), "AboutFragment");
        }

        // The superclass result is returned for every item, handled or not.
        return super.onOptionsItemSelected(item);
    }

    // We populate the chapter data
    private void loadChapters() {
        AppDatabase db = AppDatabase.getInstance(this);
        // Keeping the LiveData in chaptersData lets the sort action stop observing it later.
        LiveData<List<Chapter>> chaps = db.chapterDao().getAllByBookId(this.bookId);
        chaptersData = chaps;
        chaps.observe(this, new Observer<List<Chapter>>() {
            @Override
            public void onChanged(List<Chapter> data) {
                // Null results are skipped; otherwise the stored chapterId is passed as the
                // selected chapter, and an empty string is stored as the order.
                if (data != null) {
                    //Load all the chapters.
                    updateChapters(data, prefs.getInt("chapterId", 1), "");
                }
            }
        });
    }

    //Store the chapter order and update the chapter data
    private void updateChapters(List<Chapter> chapters, int selectedChapter, String newSort) {

        // apply stores the order without waiting; it is "" after the normal load and "DESC" after
        // sorting.
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("chapterOrder", newSort);
        editor.apply();

        // The list and the selected chapter reach the adapter together.
        this.chapterAdapter.setChapters(chapters, selectedChapter);
    }

    //Open selected chapter
    @Override
    public void onChapterClick(int position, Chapter chapter) {

        // Stores the chapter's own id, not the grid position, and resets the verse position to 1.
        prefs.edit().putInt("chapterId", chapter.getId()).apply();
        prefs.edit().putInt("versePosition", 1).apply();

        //Launch new verse list
        if (ChapterTasks.chapterTask != null && ChapterTasks.chapterTask.getStatus() != AsyncTask.Status.RUNNING) {
            // Runs only when the task exists and is not running; chapter id 5 becomes execute(4).
            MainActivity.progressDialog.show();
            ChapterTasks.chapterTask.execute(chapter.getId() - 1);
        }

        // Opens the verse screen even when the task was not started.
        Intent intent = new Intent(this.context, VerseSelectionActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume, including returns from the verse and search screens.
        analytics.trackScreen("ChapterSelection");
    }

}
