package br.com.welviro.bibliajfara.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.room.AppDatabase;

import app.backup.BackupReminder;
import app.fonts.ChapterTasks;
import app.fragments.ChapterFragment;
import app.fragments.RemoveAdsDialogFragment;
import app.model.VerseLocation;
import app.model2.Chapter;

import androidx.lifecycle.Observer;

/**
 * The reader: one ChapterFragment page per chapter row, page index = chapter _id - 1. The current
 * chapter is kept in the preferences under "chapterId" and "bookId".
 */
public class MainActivity extends BillingBaseActivity {

    /**
     * The page count is fixed, so chapter _id must run from 1 to 1189.
     */
    private static final int CHAPTER_COUNT = 1189;

    /**
     * Shown by the pickers before they run a reader task; the task closes it.
     */
    public static ProgressDialog progressDialog;

    private Toolbar toolbar;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Rebuilt on every onCreate, so the tasks close the dialog of the newest activity.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);

        pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                // The page at position p shows chapter _id p + 1.
                args.putInt("chapterId", position + 1);
                ChapterFragment fragment = new ChapterFragment();
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return CHAPTER_COUNT;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Fires for programmatic moves too, so the tasks and goToChapterOffset also update
                // the stored chapter.
                storeChapter(position + 1);
            }
        });
        // A recreated activity attaches its own pager, so the tasks move the one on screen.
        ChapterTasks.attach(pager);

        // Called from both onCreate and onNewIntent, so a notification opens its verse either way.
        openFromExtras(getIntent());

        // SplashActivity asks for the remove-ads prompt on the first and third free launches.
        if (getIntent().getBooleanExtra("biblia.jfara.extra.display_support_enabled", false)) {
            RemoveAdsDialogFragment dialog = RemoveAdsDialogFragment.newInstance();
            dialog.setListener(new RemoveAdsDialogFragment.RemoveAdsListener() {
                @Override
                public void onConfirm() {
                    // Product "remove_ads" with request code 10001. The result goes to
                    // purchaseListener.
                    billingHelper.launchPurchaseFlow(MainActivity.this, "remove_ads", 10001, purchaseListener, "");
                }

                @Override
                public void onCancel() {
                    // The dialog closes itself.
                }
            });
            dialog.show(getSupportFragmentManager(), "remove_ads");
        }
        // The reminder decides itself whether this launch shows it.
        if (getIntent().getBooleanExtra("show_popup", false)) {
            new BackupReminder(this).showReminder();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent would keep returning the intent that first created the activity.
        setIntent(intent);
        openFromExtras(intent);
    }

    /**
     * The pickers' settings may have switched the theme while the reader stood below them.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Recreates only when the stored choice differs from the one this activity was created
        // with.
        if (prefs.getBoolean("isDarkTheme", false) != darkTheme) {
            recreate();
        }
    }

    /**
     * A verse from the daily notification is stored as the place to read and scroll to; otherwise
     * the stored chapter (Genesis 1 on a first launch) is opened.
     */
    private void openFromExtras(Intent intent) {
        VerseLocation location = (VerseLocation) intent.getSerializableExtra("notificationVerse");
        if (location != null) {
            // The chapter is written before the pager reads it below. verseToScroll is zero-based,
            // so verse 5 scrolls to 4.
            prefs.edit().putInt("chapterId", location.getPosition())
                    .putInt("versePosition", location.getOffset())
                    .putInt("verseNumber", location.getFlag())
                    .putInt("verseToScroll", location.getFlag() - 1).commit();
        }
        // With no stored chapter, the default of 1 opens page 0.
        pager.setCurrentItem(prefs.getInt("chapterId", 1) - 1, false);
    }

    private void storeChapter(int chapterId) {
        // apply writes to disk later, but the in-memory value is updated at once, so the check
        // below already sees it.
        prefs.edit().putInt("chapterId", chapterId).apply();
        // Each page change adds an observer tied to this activity's lifecycle.
        AppDatabase.getInstance(this).chapterDao().getChapterById(chapterId).observe(this, new Observer<Chapter>() {
            @Override
            public void onChanged(Chapter chapter) {
                // Rows can arrive after the user has moved on. The id check keeps a late chapter
                // from storing a stale bookId.
                if (chapter != null && chapter.getId() == prefs.getInt("chapterId", 1)) {
                    prefs.edit().putInt("bookId", chapter.getBookId()).apply();
                }
            }
        });
    }

    /**
     * Puts the layout into the toolbar in place of what it showed, and returns it.
     */
    public View inflateToolbarView(int layout) {
        // Clears the previous view, so the toolbar holds only one custom view.
        toolbar.removeAllViews();
        // Inflated with the toolbar for layout params but not attached, so the new view itself is
        // returned.
        View view = LayoutInflater.from(this).inflate(layout, toolbar, false);
        toolbar.addView(view);
        return view;
    }

    /**
     * Moves to the page at the stored chapterId plus offset: 0 is the next chapter, -2 the previous.
     */
    public void goToChapterOffset(int offset) {
        // The stored chapterId is the current page plus one. With chapterId 5 (page 4), offset 0
        // gives page 5 and -2 gives page 3.
        int page = prefs.getInt("chapterId", 1) + offset;
        // Pages outside 0 to 1188 are ignored, so the first and last chapters stay put.
        if (page >= 0 && page < CHAPTER_COUNT) {
            pager.setCurrentItem(page, true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_bookmarks) {
            startActivity(new Intent(this, BookMarkActivity.class));
            return true;
        } else if (item.getItemId() == R.id.action_phrases) {
            startActivity(new Intent(this, FrasesActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
