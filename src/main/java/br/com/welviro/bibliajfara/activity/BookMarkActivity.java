/*
 * Shows the user's bookmarked verses from the Room database in a list that can be filtered by
 * highlight color through a spinner. colorKey holds the current filter, with an empty string
 * meaning all bookmarks. Each spinner change calls loadBookmarks, which swaps the observed
 * LiveData query and passes every emission to BookmarkAdapter. Row actions come back through the
 * adapter listener: copy and share build a text message from the verse, remove deletes the row on
 * a background thread and lets the observer refresh the list, and the Facebook action shares the
 * app link. The ad view is made visible only when no purchase is recorded.
 */
package br.com.welviro.bibliajfara.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.room.AppDatabase;

import app.adapter.BookmarkAdapter;
import app.adapter.ColorSpinnerAdapter;
import app.model2.BibleVersion;
import app.model2.Reference;

import com.crashlytics.android.Crashlytics;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.dorrerex.ads.SalemAdsView;
import com.dorrerex.analytics.AnalyticsTracker;

import io.fabric.sdk.android.Fabric;

import java.util.List;

public class BookMarkActivity extends BillingBaseActivity implements BookmarkAdapter.OnVerseActionListener {

    /**
     * Color key of the current filter, such as "bk_verde", or "" for all bookmarks. It is read
     * back from the selected spinner row's text, not from the cores array.
     */
    String colorKey;

    private RecyclerView bookmarkList;
    private BookmarkAdapter bookmarkAdapter;
    private ColorSpinnerAdapter colorAdapter;
    /**
     * Query currently observed. It is kept so loadBookmarks can detach its observers before
     * switching to another filter.
     */
    private LiveData<List<BibleVersion>> bookmarksData;
    Spinner colorSpinner;

    private ShareDialog shareDialog;
    private CallbackManager callbackManager;

    private AnalyticsTracker analytics;

    /**
     * Builds the reference, the verse text and the footer, separated by blank lines. For example,
     * book "Salmos", chapter 23, verse 1 starts the message with "Salmos 23:1". share_mode 1
     * copies the message to the clipboard and shows a toast, and 2 opens the system chooser with a
     * plain-text ACTION_SEND. Any other value builds the message and does nothing with it.
     */
    private void shareBookmark(BibleVersion content, int share_mode){

        StringBuilder shareMsg = new StringBuilder();

        //Adicionar Referencia
        shareMsg.append(content.getBookName()).append(" ").append(content.getChapter()).append(":").append(content.getVerseNumber());
        shareMsg.append("\n\n");

        //Versículo
        shareMsg.append(content.getText());
        shareMsg.append("\n\n");

        //Rodapé
        shareMsg.append("Bíblia versão \"Almeida Atualizada\" - BAIXE AGORA A BÍBLIA GRÁTIS http://app-download.example/get");

        if(share_mode == 1){

            //clipboard
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("", shareMsg.toString());
            clipboard.setPrimaryClip(clip);

            Toast.makeText(BookMarkActivity.this, getString(R.string.text_to_clipboard),
                    Toast.LENGTH_SHORT).show();

        } else if (share_mode == 2){

            //vai pro android share.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareMsg.toString());
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent,getResources().getText(R.string.send_to)));

        }
    }

    /**
     * Shares the app link from the app_share_link string rather than a verse. When the Facebook
     * share dialog cannot show link content, nothing happens.
     */
    private void shareApp()
    {
        if (ShareDialog.canShow(ShareLinkContent.class)) {

            final ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(getString(R.string.app_share_link))).build();

            shareDialog.show(linkContent);

        }
    }

    /**
     * Picks the all-bookmarks or the by-color query from colorKey and hands every list the query
     * emits to the adapter, so the screen follows later database changes without a manual refresh.
     */
    private void loadBookmarks()
    {

        // Only the list of the current filter is observed, so an earlier one cannot overwrite it
        // when the table changes.
        if (bookmarksData != null)
            bookmarksData.removeObservers(this);

        // colorKey must be non-null here; onCreate sets it to "" before its own call.
        if(colorKey.equals("")){

            bookmarksData = AppDatabase.getInstance(this).bookmarkDao().getAllBookmarks();
            bookmarksData.observe(this, new Observer<List<BibleVersion>>() {
                @Override
                public void onChanged(List<BibleVersion> bookmarks) {
                    bookmarkAdapter.setVerses(bookmarks);
                }
            });

        } else {

            bookmarksData = AppDatabase.getInstance(this).bookmarkDao().getBookmarksByColor(colorKey);
            bookmarksData.observe(this, new Observer<List<BibleVersion>>() {
                @Override
                public void onChanged(List<BibleVersion> bookmarks) {
                    bookmarkAdapter.setVerses(bookmarks);
                }
            });
        }

    }

    /**
     * The tapped verse is ignored; only the app link is shared.
     */
    @Override
    public void onFacebookClick(int position, BibleVersion verse) {
        shareApp();
    }

    @Override
    public void onCopyClick(int position, BibleVersion verse) {
        shareBookmark(verse, 1);
    }

    /**
     * Room does not allow this query on the main thread, so the delete runs in a background task.
     * The removed row leaves the screen when the observed query emits again.
     */
    @Override
    public void onRemoveClick(int position, final BibleVersion verse) {
        //remove entry.

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                AppDatabase.getInstance(BookMarkActivity.this).bookmarkDao().delete(verse);
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public void onShareClick(int position, BibleVersion verse) {
        shareBookmark(verse, 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_book_mark);

        //Estabelecendo tema
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Defaults to the light theme when the preference was never written.
        boolean darkTheme = prefs.getBoolean("isDarkTheme", false);

        //_configure toolbar
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent because the action bar takes it as its custom view below.
        @SuppressLint("InflateParams") View customNav = inflater.inflate(R.layout.bk_custom_toolbar, null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false); //hide title
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(customNav);

        //analitycs
        this.analytics = AnalyticsTracker.getInstance(this);


        //início da implementação do spinner
        colorSpinner = findViewById(R.id.spinColors);

        // Eight filter entries. The label is the color key passed to getBookmarksByColor and the
        // link is the display name. Entry 0, with an empty label, stands for all bookmarks.
        Reference[] cores = {new Reference(),new Reference(),new Reference(),new Reference(),new Reference(),new Reference(), new Reference(), new Reference()};

        cores[0].setLabel("");
        cores[0].setLink("Todos");

        cores[1].setLabel("bk_amarelo");
        cores[1].setLink("Amarelo");

        cores[2].setLabel("bk_laranja");
        cores[2].setLink("Laranja");

        cores[3].setLabel("bk_verde");
        cores[3].setLink("Verde");

        cores[4].setLabel("bk_azul");
        cores[4].setLink("Azul");

        cores[5].setLabel("bk_ouro");
        cores[5].setLink("Ouro");

        cores[6].setLabel("bk_lilas");
        cores[6].setLink("Lilas");

        cores[7].setLabel("bk_roxo");
        cores[7].setLink("Roxo");

        colorAdapter = new ColorSpinnerAdapter(this, R.layout.cores_spinner, cores);
        colorSpinner.setAdapter(colorAdapter);

        // Reads the filter from the selected row's spinColorName text, so that view must show each
        // entry's label for the query to match.
        colorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // A null row view skips the reload and keeps the current list.
                if (view != null) {

                    TextView colorLabel = view.findViewById(R.id.spinColorName);
                    // Without the label view, colorKey keeps its last value but the list is still
                    // reloaded.
                    if (colorLabel != null) {
                        colorKey = colorLabel.getText().toString();
                    }

                    loadBookmarks();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Falls back to all bookmarks.
                colorKey = "";
                loadBookmarks();
            }

        });

        TextView screenName = findViewById(R.id.bkToolbarLabel);
        if (darkTheme){
            toolbar.setBackgroundResource(R.color.theme_dark_bg);
            screenName.setTextColor(getResources().getColor(R.color.theme_dark_writ));
        }else{
            toolbar.setBackgroundResource(R.color.theme_light_bg);
            screenName.setTextColor(getResources().getColor(R.color.verses_bg));
        }

        //list
        colorKey = "";

        bookmarkList = findViewById(R.id.rvBookmarks);
        bookmarkList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Created before any load, since the observers call setVerses on it.
        bookmarkAdapter = new BookmarkAdapter(this);

        bookmarkAdapter.setListener(this);

        bookmarkList.setAdapter(bookmarkAdapter);
        bookmarkList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        //configuração do compartilmento

        //facebook config
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        // share results are not handled
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });

        //carrega marcadores..
        loadBookmarks();

        // The ad view is shown only when hasPurchased reports no purchase.
        if (!BillingBaseActivity.hasPurchased(this))
            showAds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow acts as Back; the superclass result is still returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on each resume, so each return to this screen is counted again.
        this.analytics.trackScreen("Bookmarks");
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    /**
     * Only makes the ad view in the layout visible, and does nothing when the layout has no such
     * view.
     */
    public void showAds() {
        SalemAdsView publisherAdView = findViewById(R.id.publisherAdView);
        if (publisherAdView != null)
            publisherAdView.setVisibility(View.VISIBLE);
    }

}
