/*
 * Lets the user search verse text in the local Room database and open a chosen result. Focusing
 * the search field reveals the option panels: testament radio buttons, book spinner, search button
 * and recent searches. performSearch hides the panels, drops the observers of the previous
 * search's LiveData, and observes a new query chosen by the radio selection, feeding each emission
 * to the results adapter. Recent searches come from the search log observed in onCreate, and
 * tapping one reruns the search with its label. Tapping a result stores its chapter and verse in
 * preferences, starts the chapter load, logs the term and opens the main screen, finishing this
 * one.
 */
package br.com.welviro.bibliajfara.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.room.AppDatabase;

import app.adapter.LogAdapter;
import app.adapter.SearchAdapter;
import app.adapter.StudyLogAdapter;
import app.fonts.ChapterTasks;
import app.model2.Book;
import app.model2.Highlight;
import app.model2.ReadingSettings;

import com.crashlytics.android.Crashlytics;
import com.dorrerex.analytics.AnalyticsTracker;
import io.fabric.sdk.android.Fabric;

import java.util.List;

/**
 * The two onItemClick overloads handle taps on a recent-search entry (a Highlight) and on a search
 * result (a ReadingSettings).
 */
public class SearchActivity
    extends BillingBaseActivity
    implements SearchAdapter.SearchClickListener, StudyLogAdapter.StudyLogClickListener {

    /**
     * Obtained in onCreate and used in onResume, so the screen view is recorded each time the
     * screen comes back to the foreground.
     */
    private AnalyticsTracker analyticsTracker;

    RecyclerView        lastSearchedRecycler;
    LogAdapter          lastSearchedAdapter;
    RecyclerView        resultsRecycler;
    SearchAdapter       resultsAdapter;
    EditText            searchEditText;
    Button              doSearchButton;
    RadioGroup          searchOptsGroup;
    Spinner             bookSpinner;
    LinearLayout        bookListOptLayout;
    LinearLayout        doSearchBtnLayout;
    TextView            lastSearchedTitle;
    TextView            noResultsText;
    // The last search's queries; a new search stops observing them.
    LiveData            searchData, resultsData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.search_activity);

        analyticsTracker = AnalyticsTracker.getInstance(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setBackgroundResource(R.color.verses_bg);

        // The custom toolbar view holds the search field; it is inflated with no parent because
        // setCustomView attaches it to the action bar.
        View customView = LayoutInflater.from(this).inflate(R.layout.search_custom_toolbar, null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(customView);

        lastSearchedRecycler = findViewById(R.id.rvLastSearched);
        lastSearchedRecycler.setLayoutManager(
            new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        );
        lastSearchedAdapter = new LogAdapter();
        lastSearchedRecycler.setAdapter(lastSearchedAdapter);
        lastSearchedAdapter.setListener(this);

        resultsRecycler = findViewById(R.id.rvResults);
        resultsRecycler.setLayoutManager(
            new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        );
        // The case-sensitivity and whole-word settings are read once here, so a change to them
        // only takes effect when the screen is created again; the adapter receives the query text
        // with every result set.
        resultsAdapter = new SearchAdapter(
            prefs.getBoolean("caseSensitive", false), prefs.getBoolean("wholeWord", false)
        );
        resultsRecycler.setAdapter(resultsAdapter);
        resultsAdapter.setListener(this);

        searchEditText = customView.findViewById(R.id.searchCustomToolbarEditText);
        noResultsText = findViewById(R.id.searchActivityTextViewNoResult);
        searchOptsGroup = findViewById(R.id.searchOpts);
        doSearchButton = findViewById(R.id.doSearchBtn);
        bookSpinner = findViewById(R.id.bookList);
        bookListOptLayout = findViewById(R.id.bookListOpt);
        doSearchBtnLayout = findViewById(R.id.doSearchBtnOpt);
        lastSearchedTitle = findViewById(R.id.lastSearchedTitle);

        // The spinner gets a new adapter each time the book list LiveData emits.
        loadBookList();

        doSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                performSearch();
            }
        });

        // Gaining focus in the search field reopens the option panels that performSearch hid;
        // losing focus changes nothing.
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View view, boolean hasFocus) {
                if (view.getId() == R.id.searchCustomToolbarEditText && hasFocus) {
                    setSearchViewsVisible(true);
                }
            }
        });

        // Recent searches are the log entries of type T_SEARCH, the same type that onItemClick
        // writes when a result is opened, so an opened search appears here on the next change.
        AppDatabase
            .getInstance(this)
            .searchLogDao()
            .getSearchLogsByType("T_SEARCH")
            .observe(this, new Observer<List<Highlight>>() {
                @Override public void onChanged(List<Highlight> highlights) {
                    lastSearchedAdapter.setLogs(highlights);
                }
            });
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Both the up arrow and the cancel action leave the screen through onBackPressed, and the
        // call still falls through to the superclass.
        if (item.getItemId() == android.R.id.home || item.getItemId() == R.id.action_cancel) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override protected void onStart() { super.onStart(); }

    @Override protected void onResume() {
        super.onResume();
        analyticsTracker.trackScreen("Search");
    }

    @Override protected void onStop() { super.onStop(); }

    /**
     * Toggles the option panels as a group. Hiding also clears the field's focus, so the next tap
     * on the field fires the focus listener again and reopens them.
     */
    private void setSearchViewsVisible(boolean visible) {
        if (!visible) {
            noResultsText.setVisibility(View.GONE);
            searchOptsGroup.setVisibility(View.GONE);
            bookListOptLayout.setVisibility(View.GONE);
            doSearchBtnLayout.setVisibility(View.GONE);
            lastSearchedTitle.setVisibility(View.GONE);
            lastSearchedRecycler.setVisibility(View.GONE);
            if (searchEditText.isFocused()) searchEditText.clearFocus();
        } else {
            // The no-results text belongs to a search; reopening the panels hides it.
            noResultsText.setVisibility(View.GONE);
            searchOptsGroup.setVisibility(View.VISIBLE);
            bookListOptLayout.setVisibility(View.VISIBLE);
            doSearchBtnLayout.setVisibility(View.VISIBLE);
            lastSearchedTitle.setVisibility(View.VISIBLE);
            lastSearchedRecycler.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With no focused view there is no window token to close the keyboard from, so the method then
     * does nothing.
     */
    private void hideKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager imm =
                (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void loadBookList() {
        AppDatabase
            .getInstance(this)
            .bookDao()
            .getAllBooks()
            .observe(this, new Observer<List<Book>>() {
                @Override public void onChanged(List<Book> books) {
                    final ArrayAdapter<Book> bookDataAdapter =
                        new ArrayAdapter<>(
                            SearchActivity.this, android.R.layout.simple_spinner_item, books
                        );
                    bookDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    bookSpinner.setAdapter(bookDataAdapter);
                }
            });
    }

    private void performSearch() {
        // An empty query returns before anything changes, so the panels and the previous results
        // stay as they were.
        if (searchEditText.getText().toString().isEmpty())
            return;

        // The keyboard must be hidden before the panels, because hiding the panels clears the
        // search field's focus and hideKeyboard works from the focused view's window token.
        hideKeyboard();

        setSearchViewsVisible(false);

        // The earlier search's queries stop here, so their results cannot replace these.
        if (searchData != null) searchData.removeObservers(this);
        if (resultsData != null) resultsData.removeObservers(this);

        final RadioButton rbNew = findViewById(R.id.sOpt_New);
        final RadioButton rbOld = findViewById(R.id.sOpt_Old);
        final RadioButton rbSpc = findViewById(R.id.sOpt_Spec);

        // The text is captured once, so every observer below highlights the same term even if the
        // field is edited afterwards.
        final String textToSearch = searchEditText.getText().toString();

        // Left raw so that one variable can hold either a verse list query or the book lookup,
        // which emit different types; the observe call at the end pairs each with its observer.
        LiveData searchLiveData;

        Observer searchObserver;

        // Radio buttons are checked in order New Testament, Old Testament, specific book; if none
        // is checked, every book is searched.
        if (rbNew.isChecked()) {

            searchLiveData =
                AppDatabase
                    .getInstance(this)
                    .verseDao()
                    .getNewTestamentVersesByText(textToSearch);

            searchObserver = new Observer<List<ReadingSettings>>() {
                @Override public void onChanged(List<ReadingSettings> searchItems) {
                    resultsAdapter.setResults(searchItems, textToSearch);

                    // An empty list shows the no-results text. A non-empty list leaves that text
                    // hidden, as setSearchViewsVisible left it.
                    if (searchItems.size() == 0)
                        noResultsText.setVisibility(View.VISIBLE);
                }
            };
        }


        else if (rbOld.isChecked()) {

            searchLiveData =
                AppDatabase
                    .getInstance(this)
                    .verseDao()
                    .getOldTestamentVersesByText(textToSearch);

            searchObserver = new Observer<List<ReadingSettings>>() {
                @Override public void onChanged(List<ReadingSettings> searchItems) {
                    resultsAdapter.setResults(searchItems, textToSearch);

                    if (searchItems.size() == 0)
                        noResultsText.setVisibility(View.VISIBLE);
                }
            };
        }


        else if (rbSpc.isChecked()) {

            // Resolve the selected book first, then search only inside it
            searchLiveData =
                AppDatabase
                    .getInstance(this)
                    .bookDao()
                    .getBookByName(bookSpinner.getSelectedItem().toString());

            // Each emission of the book lookup observes a fresh per-book query in place of the
            // one before.
            searchObserver = new Observer<Book>() {
                @Override public void onChanged(Book book) {

                    if (resultsData != null) resultsData.removeObservers(SearchActivity.this);
                    // Searches only the verses of the emitted book's id, with the query text
                    // captured when the search started.
                    resultsData = AppDatabase
                        .getInstance(SearchActivity.this)
                        .verseDao()
                        .getVersesByTextAndBook(textToSearch, book.getId());
                    resultsData.observe(SearchActivity.this, new Observer<List<ReadingSettings>>() {
                            @Override public void onChanged(List<ReadingSettings> searchItems) {
                                resultsAdapter.setResults(searchItems, textToSearch);

                                if (searchItems.size() == 0)
                                    noResultsText.setVisibility(View.VISIBLE);
                            }
                        });
                }
            };
        }


        else {

            searchLiveData =
                AppDatabase
                    .getInstance(this)
                    .verseDao()
                    .getVersesByText(textToSearch);

            searchObserver = new Observer<List<ReadingSettings>>() {
                @Override public void onChanged(List<ReadingSettings> searchItems) {
                    resultsAdapter.setResults(searchItems, textToSearch);

                    if (searchItems.size() == 0)
                        noResultsText.setVisibility(View.VISIBLE);
                }
            };
        }

        // Only this search's query is observed from now on.
        searchData = searchLiveData;
        // Tied to this activity's lifecycle, so results are delivered only while it is started,
        // and the observation ends when the activity is destroyed.
        searchLiveData.observe(SearchActivity.this, searchObserver);
    }

    @SuppressWarnings("unchecked")
    @Override public void onItemClick(int position, final Highlight item) {

        // The " - " separator is stripped before a recent-search label is reused as the query, so
        // "amor - " becomes "amor".
        searchEditText.setText(item.getLabel().replace(" - ", ""));
        // If the field was not focused, the focus listener reopens the panels just before
        // performSearch hides them, the same path a typed search takes.
        searchEditText.requestFocus();
        performSearch();
    }

    @SuppressWarnings("unchecked")
    @Override public void onItemClick(int position, final ReadingSettings item) {

        // The scroll target is the verse's 0-based row.
        prefs.edit().putInt("chapterId", item.getChapterId()).apply();
        prefs.edit().putInt("versePosition", item.getVerseId()).apply();
        prefs.edit().putInt("verseNumber", item.getVerseNumber()).apply();
        prefs.edit().putInt("verseToScroll", item.getVerseNumber() - 1).apply();

        MainActivity.progressDialog.show();

        // The chapter id is passed zero-based to the loader, so a value of 5 loads index 4.
        ChapterTasks.loadTask.execute(item.getChapterId() - 1);

        // Remember the search term in the "last searched" list
        final Highlight highlight = new Highlight();
        // The term is read from the field before the activity finishes. Book, chapter and verse
        // stay zero because the entry records a search, not a place in the text.
        highlight.setLabel(searchEditText.getText().toString());
        highlight.setType("T_SEARCH");
        highlight.setBookId(0);
        highlight.setChapterId(0);
        highlight.setVerseNumber(0);

        // The log insert runs on the thread pool, off the main thread. The main screen is started
        // only after the row is written, so the entry already exists when this screen is next
        // opened.
        new AsyncTask<Void, Void, Void>() {
            @Override protected Void doInBackground(Void... voids) {

                AppDatabase.getInstance(SearchActivity.this)
                    .searchLogDao()
                    .insert(highlight);

                Intent intent = new Intent(SearchActivity.this, MainActivity.class);

                startActivity(intent);
                finish();

                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
