/*
 * Shows a single verse, chosen by book id, chapter number and verse number, with share and read
 * buttons; users without the purchased flag also get a banner and possibly an interstitial.
 * onCreate takes the numbers from the intent, or from saved state after recreation, where the
 * interstitial is turned off. It then starts the background lookup in loadVerse and builds the
 * interstitial manager. The loading layout stays in place until showContent runs: right after the
 * lookup when no interstitial is due, otherwise when the ad is closed or fails to load. Reading
 * the verse leaves for MainActivity with a support flag computed from a launch counter.
 */
package br.com.welviro.bibliajfara.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import br.com.welviro.bibliajfara.R;

import app.model.VerseLocation;
import app.model2.Book;
import app.model2.Chapter;
import app.model2.Verse;
import app.database.BookDao;
import app.database.ChapterDao;
import app.database.VerseDao;
import app.fonts.Preferences;

import com.dorrerex.ads.InterstitialManager;
import com.dorrerex.ads.SalemAdsView;

import com.crashlytics.android.Crashlytics;
import com.dorrerex.analytics.AnalyticsTracker;
import io.fabric.sdk.android.Fabric;

public class VerseOfDayActivity extends AppCompatActivity implements View.OnClickListener {

    private SalemAdsView adView;

    private RelativeLayout adContainer;

    private RelativeLayout loadingLayout;

    private TextView bookAndChapterView;

    private TextView verseView;

    private NestedScrollView contentScrollView;

    private Button readButton;

    private Button shareButton;

    /**
     * bookNumber, chapterNumber and verseNumber default to 1 when the intent or saved state lacks
     * them.
     */
    private int bookNumber;

    private int chapterNumber;

    private int verseNumber;

    private String text;

    /**
     * True unless the intent's show_interstitial extra says otherwise; onCreate forces it to false
     * when it restores saved state.
     */
    private boolean showInterstitial;

    /**
     * verse, chapter and book are set together, and only after a successful lookup; shareVerse and
     * readVerse check all three for null.
     */
    private Verse verse;

    private Chapter chapter;

    private Book book;

    /**
     * Created only while the purchased flag is false and showInterstitial is true; loadVerse asks
     * it to show once the lookup is done.
     */
    private InterstitialManager interstitial;

    private AnalyticsTracker analytics;

    /**
     * Exit used by showContent when no chapter was loaded. It opens MainActivity with the support
     * flag and show_popup, then closes this screen. Because shouldShowSupport runs here, this call
     * also counts as a launch.
     */
    private void openMainActivity() {
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.putExtra("biblia.jfara.extra.display_support_enabled", shouldShowSupport());
        notificationIntent.putExtra("show_popup", true);
        startActivity(notificationIntent);
        finish();
    }

    private void loadVerse() {
        // The extras carry the book id and the chapter and verse numbers: looked up as NotifyService
        // does, off the main thread.
        new Thread(() -> {
            Book bookEntity = BookDao.getInstance(this).getBookById(bookNumber);
            Chapter chapterEntity = ChapterDao.getInstance(this).getChapterByBookAndNumber(bookNumber, chapterNumber);
            // The verse is found through the chapter's database id, not through the book; when no
            // chapter is found, the verse query is skipped and the result is treated as missing.
            Verse verseEntity = chapterEntity != null ? VerseDao.getInstance(this).getVerseByChapterAndNumber(chapterEntity.getId(), verseNumber) : null;
            runOnUiThread(() -> {
                // When no verse is found the views are left unchanged and the loading layout
                // stays. A later interstitial callback then finds chapter null and opens
                // MainActivity.
                if (verseEntity != null) {
                    verse = verseEntity;
                    chapter = chapterEntity;
                    book = bookEntity;
                    // Example: book name "Genesis", chapter 1 and verse 3 give "Genesis 1:3".
                    bookAndChapterView.setText(String.format("%s %d:%d", bookEntity.getName(), chapterEntity.getNumber(), verseEntity.getVerseNumber()));
                    verseView.setText(verseEntity.getText());
                    // The content is shown now only when no interstitial is pending, either
                    // because none was asked for or because the user has purchased. Otherwise the
                    // interstitial callbacks reveal it.
                    if (!showInterstitial || BillingBaseActivity.hasPurchased(this)) {
                        showContent();
                    }
                }
                // The interstitial is asked for once the lookup is done, so its answer finds the verse.
                if (interstitial != null) {
                    interstitial.requestAndShow();
                }
            });
        }).start();
    }

    /**
     * Swaps the loading layout for the verse and the banner container. It is reached both from the
     * lookup and from the interstitial's closed and failed callbacks, so it can run more than
     * once.
     */
    private void showContent() {
        if (chapter != null) {
            loadingLayout.setVisibility(View.GONE);
            contentScrollView.setVisibility(View.VISIBLE);
            adContainer.setVisibility(View.VISIBLE);
        } else {
            openMainActivity();
        }
    }

    /**
     * When all three entities are loaded, it builds a VerseLocation from the book's name and id,
     * the chapter's id, the verse's number and the verse's id, and passes it to MainActivity.
     * Otherwise it opens MainActivity without a verse. Either way this screen finishes.
     */
    private void readVerse() {
        Intent notificationIntent = null;
        if (verse != null && book != null && chapter != null) {
            VerseLocation verseLocation = new VerseLocation(book.getName(), chapter.getId(), verse.getVerseNumber());
            verseLocation.setSelected(book.getId());
            verseLocation.setPosition(chapter.getId());
            verseLocation.setFlag(verse.getVerseNumber());
            verseLocation.setOffset(verse.getId());
            notificationIntent = new Intent(this, MainActivity.class);
            notificationIntent.putExtra("biblia.jfara.extra.display_support_enabled", shouldShowSupport());
            notificationIntent.putExtra("show_popup", true);
            notificationIntent.putExtra("notificationVerse", verseLocation);
        } else {
            notificationIntent = new Intent(this, MainActivity.class);
            notificationIntent.putExtra("biblia.jfara.extra.display_support_enabled", shouldShowSupport());
            notificationIntent.putExtra("show_popup", true);
        }
        startActivity(notificationIntent);
        finish();
    }

    /**
     * Only for users without the purchase, it reads a stored launch count, returns true when the
     * count is 0 or 2, and stores the count plus one. Successive calls with counts 0, 1, 2, 3 give
     * true, false, true, false. Purchasers always get false, and their count is left alone.
     */
    private boolean shouldShowSupport() {
        boolean showSupport = false;
        boolean userPurchased = BillingBaseActivity.hasPurchased(this);

        if (!userPurchased) {
            int timesLaunch = Preferences.getInt(this, "biblia.jfara.launch_times");
            if (timesLaunch == 0 || timesLaunch == 2) {
                showSupport = true;
            }
            Preferences.putInt(this, "biblia.jfara.launch_times", timesLaunch + 1);
        }
        return showSupport;
    }

    @Override
    public void onClick(View v) {
        // Clicks on views other than the share and read buttons are ignored.
        switch (v.getId()) {
            case R.id.btnShare:
                shareVerse();
                break;
            case R.id.btnRead:
                readVerse();
                break;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_verse_of_day);
        analytics = AnalyticsTracker.getInstance(this);

        adContainer = findViewById(R.id.ad_container);
        adView = findViewById(R.id.adView);

        bookAndChapterView = findViewById(R.id.tvBookAndChapter);
        verseView = findViewById(R.id.tvVerse);
        contentScrollView = findViewById(R.id.nvs_content);
        loadingLayout = findViewById(R.id.rl_loading);

        readButton = findViewById(R.id.btnRead);
        shareButton = findViewById(R.id.btnShare);
        readButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // Defaults are set first so that both branches below start from the same values.
        bookNumber = 1;
        chapterNumber = 1;
        verseNumber = 1;
        text = null;
        showInterstitial = true;

        if (savedInstanceState == null) {
            bookNumber = getIntent().getIntExtra("book", 1);
            chapterNumber = getIntent().getIntExtra("chapter", 1);
            verseNumber = getIntent().getIntExtra("verse", 1);
            text = getIntent().getStringExtra("text");
            // showInterstitial stays true unless the intent actually carries a show_interstitial
            // extra.
            if (getIntent().getExtras().containsKey("show_interstitial")) {
                showInterstitial = getIntent().getBooleanExtra("show_interstitial", true);
            }
        } else {
            // On recreation the numbers come from onSaveInstanceState, and the interstitial is not
            // shown again.
            bookNumber = savedInstanceState.getInt("book", 1);
            chapterNumber = savedInstanceState.getInt("chapter", 1);
            verseNumber = savedInstanceState.getInt("verse", 1);
            text = savedInstanceState.getString("text");
            showInterstitial = false;
        }
        // The lookup starts before interstitial is assigned. Its result is posted to the UI
        // thread, which cannot run it until onCreate returns, so the field is set by the time the
        // posted block reads it.
        loadVerse();

        if (!BillingBaseActivity.hasPurchased(this) && showInterstitial) {
            interstitial = new InterstitialManager(this, getString(R.string.interstitial_ad_unit_id));

            // Closing the ad and failing to load it both reveal the content, while opening the ad
            // or leaving the app changes nothing.
            interstitial.setCallback(new InterstitialManager.InterstitialCallback() {
                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    showContent();
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                    showContent();
                }

                @Override
                public void onAdLoaded() {
                    // the manager shows the loaded ad itself
                }
            });
        }

        // The banner view becomes visible here, but its container stays hidden until showContent
        // runs.
        if (!BillingBaseActivity.hasPurchased(this)) {
            showAds();
        }
    }

    protected void onResume() {
        super.onResume();
        analytics.trackScreen("VerseOfTheDay");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the numbers and text are saved. showInterstitial is not saved, because onCreate
        // sets it to false whenever saved state exists.
        super.onSaveInstanceState(outState);
        outState.putInt("book", bookNumber);
        outState.putInt("chapter", chapterNumber);
        outState.putInt("verse", verseNumber);
        outState.putString("text", text);
    }

    public void showAds() {
        if (adView != null) adView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing until verse, book and chapter are loaded. The shared text is the book name and
     * chapter number on one line, then "(3) " plus the verse text for verse 3, then a fixed
     * footer. The same string goes both to the clipboard and to a send chooser.
     */
    public void shareVerse() {
        String content = null;

        if (verse != null && book != null && chapter != null) {
            content = "(" + verse.getVerseNumber() + ") " + verse.getText()
                    + "\n\nB\u00edblia vers\u00e3o \"Almeida Atualizada\" - BAIXE AGORA A B\u00cdBLIA GR\u00c1TIS http://goo.gl/P9Cwso";
        }

        if (content != null) {
            String reference = book.getName() + " " + chapter.getNumber()
                    + "\n";

            //copy to clipboard
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("", reference + content);
            clipboard.setPrimaryClip(clip);

            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT, reference + content);
            share.setType("text/plain");
            startActivity(Intent.createChooser(share, getResources().getText(R.string.send_to)));
        }
    }
}
