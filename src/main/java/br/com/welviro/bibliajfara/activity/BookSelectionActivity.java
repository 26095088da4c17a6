/*
 * Lets the user pick a book from the Room database and then go on to chapter selection. The shared
 * preferences carry the state between screens: bookId marks the current book, bookOrder holds the
 * next sort step, and the Bck keys hold the position to return to on cancel. Tapping a book or the
 * make-selection button looks up a chapter row for the book. It then starts ChapterTasks.bookTask
 * with a zero-based index and opens ChapterSelectionActivity. Cancel restores the backed-up
 * position and returns to MainActivity, while the sort menu item replaces the observed query and
 * cycles through default, descending and ascending order.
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
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.room.AppDatabase;

import app.adapter.BookGridAdapter;
import app.fonts.ChapterTasks;
import app.fragment.AboutFragment;
import app.fragment.SettingsFragment;
import app.model2.Book;
import app.model2.Chapter;

import com.crashlytics.android.Crashlytics;
import com.dorrerex.analytics.AnalyticsTracker;

import io.fabric.sdk.android.Fabric;

import java.util.List;

public class BookSelectionActivity extends BillingBaseActivity implements BookGridAdapter.OnBookClickListener {

    RecyclerView bookRecycler;
    private AnalyticsTracker analytics;
    // The book list shown; only it is observed, so an earlier order cannot come back.
    private LiveData<List<Book>> booksData;

    /**
     * Saves sortBy as the next sort step, then builds a fresh layout manager and adapter for each
     * list, so the scroll position starts at the top every time. Sorted lists pass -1 instead of
     * the saved bookId.
     */
    private void showBooks(List<Book> books, int selectedBookId, String sortBy)
    {
        prefs.edit().putString("bookOrder", sortBy).apply();

        bookRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        BookGridAdapter adapter = new BookGridAdapter();
        adapter.setBooks(books, selectedBookId);
        bookRecycler.setAdapter(adapter);
        adapter.setOnBookClickListener(this);
    }

    /**
     * Shows the default order with the saved book marked, or book 1 when none is saved. Its first
     * emission stores "DESC" as the next sort step.
     */
    private void loadBooks()
    {
        //livedata...
        booksData = AppDatabase.getInstance(this)
                .bookDao()
                .getAllBooks();
        booksData.observe(this, new Observer<List<Book>>() {
                    @Override
                    public void onChanged(List<Book> books) {
                        // A null list leaves the screen as it is.
                        if(books != null)
                        {
                            showBooks(books, prefs.getInt("bookId", 1), "DESC");
                        }
                    }
                });

    }

    @Override
    public void onBookClick(int position, Book book) {


        // Choosing a book moves to its first chapter and resets the verse to 1.
        prefs.edit().putInt("bookId", book.getId()).apply();
        prefs.edit().putInt("versePosition", 1).apply();

        // The observer stays registered, so it also runs again when the chapter rows change.
        AppDatabase.getInstance(this).chapterDao().getByBookId(book.getId()).observe(this, new Observer<Chapter>() {
            @Override
            public void onChanged(Chapter chapter) {

                // chapterId becomes the id of the row this query returns.
                prefs.edit().putInt("chapterId", chapter.getId()).apply();

                AsyncTask bookTask = ChapterTasks.bookTask;
                // An AsyncTask can run only once, so the task is skipped while it is running;
                // ChapterTasks puts a fresh one in place of a finished task.
                if (bookTask != null && bookTask.getStatus() != AsyncTask.Status.RUNNING) {
                    // The chapter row's id minus 1 is the index given to the task, so id 1 gives
                    // 0. The chapter screen opens only when the task is started here.
                    ChapterTasks.bookTask.execute(chapter.getId() - 1);
                    startActivityForResult(new Intent(BookSelectionActivity.this, ChapterSelectionActivity.class), 0);
                }

            }

        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_book_selection);

        this.analytics = AnalyticsTracker.getInstance(this);

        //config theme
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        boolean darkTheme = prefs.getBoolean("isDarkTheme", false);

        //_configure toolbar
        LayoutInflater inflater = LayoutInflater.from(this);
        View customNav = inflater.inflate(R.layout.book_selection_custom_toolbar, null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false); //hide title
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(customNav);

        //RecyclerView
        bookRecycler = findViewById(R.id.rvBookForSelection);

        TextView screenName = findViewById(R.id.bookSelToolbarLabel);
        if (darkTheme){
            toolbar.setBackgroundResource(R.color.theme_dark_bg);
            screenName.setTextColor(getResources().getColor(R.color.theme_dark_writ));
        }else{
            toolbar.setBackgroundResource(R.color.theme_light_bg);
            screenName.setTextColor(getResources().getColor(R.color.verses_bg));
        }

        //cancel selection
        TextView cancelSelection = findViewById(R.id.cancelSelection);
        cancelSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Restores the position backed up under the Bck keys. When none is saved it falls
                // back to book 1, chapter 1, verse 1 and scroll position 0.
                final int bkBck = prefs.getInt("bookIdBck", 1);
                final int cpBck = prefs.getInt("chapterIdBck", 1);
                final int vpBck = prefs.getInt("versePositionBck", 1);
                final int vBck = prefs.getInt("verseNumberBck", 1);
                final int vsBck = prefs.getInt("verseToScrollBck", 0);

                // The backed-up book's chapter row gives the index for bookTask.
                AppDatabase.getInstance(BookSelectionActivity.this).chapterDao().getByBookId(bkBck).observe(BookSelectionActivity.this, new Observer<Chapter>() {
                    @Override
                    public void onChanged(Chapter chapter) {

                        // commit stores each value synchronously, before the tasks start and
                        // MainActivity opens.
                        prefs.edit().putInt("bookId", bkBck).commit();
                        prefs.edit().putInt("chapterId", cpBck).commit();
                        prefs.edit().putInt("versePosition", vpBck).commit();
                        prefs.edit().putInt("verseNumber", vBck).commit();

                        prefs.edit().putInt("verseToScroll", vsBck).commit();

                        MainActivity.progressDialog.show();

                        // Book and chapter indexes are zero-based, hence the minus 1. A task
                        // still running from an earlier tap is not started again.
                        if (ChapterTasks.bookTask.getStatus() != AsyncTask.Status.RUNNING)
                            ChapterTasks.bookTask.execute(chapter.getId() - 1);
                        if (ChapterTasks.chapterTask.getStatus() != AsyncTask.Status.RUNNING)
                            ChapterTasks.chapterTask.execute(cpBck - 1);

                        // finish closes this screen, so Back from MainActivity does not return to
                        // it.
                        Intent intent = new Intent(v.getContext(), MainActivity.class);
                        startActivity(intent);
                        finish();

                    }
                });

            }
        });

        //make selection
        TextView makeSelection = findViewById(R.id.makeSelection);
        makeSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // The book saved by the last tap in the list, or book 1 when none is saved.
                final int bookId = prefs.getInt("bookId", 1);

                AppDatabase.getInstance(BookSelectionActivity.this).chapterDao().getByBookId(bookId)
                        .observe(BookSelectionActivity.this, new Observer<Chapter>() {
                            @Override
                            public void onChanged(Chapter chapter) {
                                // Skipped while the task of an earlier tap is still running.
                                if (ChapterTasks.bookTask.getStatus() != AsyncTask.Status.RUNNING) {
                                    ChapterTasks.bookTask.execute(chapter.getId() - 1);
                                    // Opened only when the task was started.
                                    startActivityForResult(new Intent(v.getContext(), ChapterSelectionActivity.class), 0);
                                }
                            }
                        });

            }
        });

        loadBooks();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_book_selection, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.action_search) {
            startActivityForResult(new Intent(this, SearchActivity.class), 0);
        } else if (id == R.id.action_sortBy) {

            // A missing value reads as the default order.
            String bookOrder = prefs.getString("bookOrder", "");
            // Each tap moves to the next order in a cycle: default → DESC → ASC → default. Each
            // list is then saved with the key of the next step, so the label is one step behind
            // the list shown.
            // The list shown before stops being observed, so only the new order is shown when the
            // book table changes.
            booksData.removeObservers(this);
            // Because loadBooks has already saved "DESC", the first tap after opening shows
            // descending order and saves "ASC". The next tap shows ascending order and saves "",
            // and a third returns to the default order.
            if( bookOrder.equals(""))
            {

                // Default order, with no book marked.
                booksData = AppDatabase.getInstance(this).bookDao().getAllBooks();
                booksData.observe(this, new Observer<List<Book>>() {
                            @Override
                            public void onChanged(List<Book> books) {
                                    showBooks(books, -1, "DESC");
                            }
                        });


            } else if (bookOrder.equals("DESC"))
            {

                booksData = AppDatabase.getInstance(this).bookDao().getBooksDesc();
                booksData.observe(this, new Observer<List<Book>>() {
                            @Override
                            public void onChanged(List<Book> books) {
                                showBooks(books, -1, "ASC");
                            }
                        });

            } else if (bookOrder.equals("ASC"))
            {

                booksData = AppDatabase.getInstance(this).bookDao().getBooksAsc();
                booksData.observe(this, new Observer<List<Book>>() {
                            @Override
                            public void onChanged(List<Book> books) {
                                showBooks(books, -1, "");
                            }
                        });

            }
        } else if (id == R.id.action_history) {
            // Like search, opened with request code 0.
            startActivityForResult(new Intent(this, BookSearchHistoryActivity.class), 0);
        } else if (id == R.id.action_settings) {
            // Settings and About are dialog fragments shown over this screen, tagged with their
            // class names.
            SettingsFragment settingsFragment = new SettingsFragment();
            settingsFragment.show(getSupportFragmentManager(),"SettingsFragment");
        } else if (id == R.id.action_about) {

            AboutFragment aboutFragment = new AboutFragment();
            aboutFragment.show(getSupportFragmentManager(),"AboutFragment");

        }

        // The superclass result is returned for every item, handled or not.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counted on each resume.
        this.analytics.trackScreen("BookSelection");
    }

}
