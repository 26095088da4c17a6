/*
 * Shows one chapter's verses and reacts to verse selection. onCreateView reads chapterId from the
 * arguments, binds the views and theme colours, and starts loadChapter, whose database lookups
 * fill the book and chapter fields and hand the verse list to VerseAdapter. Each verse tap goes
 * through onItemClick to updateToolbar, which swaps the host MainActivity toolbar between chapter
 * navigation and verse actions, and shows the colour bar while any verse is selected. onClick
 * serves every button registered with this fragment: colour markers save notes in a background
 * task that ends by rebuilding the toolbar, and the other ids share text, open selection screens
 * or call MainActivity.goToChapterOffset. The book and chapter fields stay null until the lookups
 * return, and the sharing and note paths read them.
 */
package app.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.activity.BillingBaseActivity;
import br.com.welviro.bibliajfara.activity.BookSelectionActivity;
import br.com.welviro.bibliajfara.activity.ChapterSelectionActivity;
import br.com.welviro.bibliajfara.activity.MainActivity;
import br.com.welviro.bibliajfara.activity.ToImageActivity;
import br.com.welviro.bibliajfara.room.AppDatabase;

import app.adapter.VerseAdapter;
import app.fonts.ChapterTasks;
import app.model2.BibleVersion;
import app.model2.Book;
import app.model2.Chapter;
import app.model2.Verse;

import com.dorrerex.ads.SalemAdsView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the adapter's verse listener and as the single click listener for its own buttons and
 * the toolbar's buttons, telling them apart by view id in onClick.
 */
public class ChapterFragment extends Fragment implements VerseAdapter.VerseClickListener,
		View.OnClickListener {

	/**
	 * Colour marker bar, made visible only while at least one verse is selected and hidden in
	 * every other toolbar state.
	 */
	private LinearLayout bookmarkBar;
	RecyclerView versesList;
	VerseAdapter verseAdapter;
	SharedPreferences preferences;
	TextView chapterNumberText, bookNameText,
			bookLabelText, bookLabelTopText;
	boolean darkTheme;
	/**
	 * Set by loadChapter; null until the chapter lookup returns, and null again if the id has no
	 * row.
	 */
	Chapter chapter;
	Book book;
	/**
	 * chapterId comes from the fragment arguments and keys every lookup; colorId is written on a
	 * worker thread in applyBookmarkColor and is 0 when the colour name matches no resource.
	 */
	int chapterId, colorId;
	View rootView;

	/**
	 * Three nested lookups run in order: the book needs the chapter's book id, and the verse list
	 * is shown only after both have arrived. Views are touched only while getActivity() is non-null, so a
	 * result arriving after detachment is dropped.
	 */
	private void loadChapter(){
		AppDatabase.getInstance(getActivity()).chapterDao().getChapterById(chapterId).observe(this, (loadedChapter) -> {
			this.chapter = loadedChapter;
			if (loadedChapter != null) {
				AppDatabase.getInstance(getActivity()).bookDao().getBookById(loadedChapter.getBookId()).observe(this, (loadedBook) -> {
					this.book = loadedBook;
					AppDatabase.getInstance(getActivity()).verseDao().getVersesByChapterId(chapterId).observe(this, (list) -> {
						if (getActivity() != null) {
							if(loadedBook != null){
								bookNameText.setText(loadedBook.getName());
								bookLabelText.setText(loadedBook.getName() + ", " + loadedChapter.getNumber() + "º cap.");
								bookLabelTopText.setText(loadedBook.getName() +  ", " + loadedChapter.getNumber() + "º cap.");
							}
							if(loadedChapter != null){
								this.chapterNumberText.setText("CAPÍTULO " + loadedChapter.getNumber());
							}
							showVerses(list);
						}
					});
				});
			}
			else {
				Log.d("Chapter ID Error", "Error de capitulo");
			}
		});
	}

	/**
	 * Builds the quoted text of the selection with its reference and opens ToImageActivity; book
	 * and chapter must already be loaded.
	 */
	private void shareAsImage(){
		String verseTxt = "";
		for (Verse verse : verseAdapter.getSelectedVerses()) {
			// Each pass replaces verseTxt, so the result holds only the last selected verse, in
			// the form "text" then "Name 3:16" on a new line.
			verseTxt = "\"" + verse.getText() + "\" \n" + book.getName() + " " + chapter.getNumber() + ":" + verse.getVerseNumber();
		}
		// The text reaches ToImageActivity through the shared preferences under textToImage, not
		// as an Intent extra.
		preferences.edit().putString("textToImage", verseTxt).apply();
		Intent imageIntent = new Intent(getActivity(), ToImageActivity.class);
		startActivity(imageIntent);
	}

	/**
	 * Rebuilds the host toolbar from the selection count: with no adapter or no selection it shows
	 * navigation buttons, with one or more selected verses it shows share actions. The cast means
	 * the host activity must be a MainActivity.
	 */
	private void updateToolbar(){
		// Without an adapter or an activity only the bar is hidden; the navigation layout is
		// inflated only when the activity is still attached.
		if (verseAdapter == null || this.getActivity() == null) {
			bookmarkBar.setVisibility(View.GONE);
			if (this.getActivity() != null) {
				((MainActivity) getActivity()).inflateToolbarView(R.layout.custom_toolbar);
			}
		}else if (verseAdapter.countSelected() == 0) {
			// If no verse is selected
			bookmarkBar.setVisibility(View.GONE);
			View view = ((MainActivity) getActivity()).inflateToolbarView(R.layout.custom_toolbar);
			ImageButton imgToPreviousChapter = view.findViewById(R.id.toPreviousChapter);
			Button buttonBook = view.findViewById(R.id.buttonBook);
			Button buttonChapter = view.findViewById(R.id.buttonChapter);
			ImageButton imgToNextChapter = view.findViewById(R.id.toNextChapter);
			imgToPreviousChapter.setOnClickListener(this);
			buttonBook.setOnClickListener(this);
			buttonChapter.setOnClickListener(this);
			imgToNextChapter.setOnClickListener(this);

			// When book or chapter has not loaded yet, the labels are filled in once the lookups
			// return.
			if (this.book != null && this.chapter != null) {
				buttonBook.setText(this.book != null ? this.book.getName() : "");
				buttonChapter.setText(this.chapter != null ? this.chapter.getNumber() + "" : "");
			} else {
				AppDatabase.getInstance(getActivity()).chapterDao().getChapterById(chapterId).observe(this, (loadedChapter) -> {
					// An unknown chapter id finds no row: the labels stay empty.
					if (loadedChapter == null) return;
					buttonChapter.setText(loadedChapter.getNumber() + "");
					AppDatabase.getInstance(getActivity()).bookDao().getBookById(loadedChapter.getBookId())
							.observe(this, (loadedBook) -> buttonBook.setText(loadedBook.getName()));
				});
			}
		}else if (verseAdapter.countSelected() > 0) {
			// If one or more verse is selected
			bookmarkBar.setVisibility(View.VISIBLE);
			View view = ((MainActivity) getActivity()).inflateToolbarView(R.layout.chapter_actions_toolbar);
			ImageView imgShare = view.findViewById(R.id.imgShare);
			TextView lblShareVerses = view.findViewById(R.id.shareVersesTxt);
			Button btnImageVerse = view.findViewById(R.id.addToImgBtn);

			lblShareVerses.setText("COMPARTILHAR");
			lblShareVerses.setTextSize(11);
			// The image action is offered only when exactly one verse is selected; with two or
			// more it is hidden.
			if (verseAdapter.countSelected() == 1) {
				btnImageVerse.setVisibility(View.VISIBLE);
			} else if (verseAdapter.countSelected() > 1) {
				btnImageVerse.setVisibility(View.GONE);
			}

			btnImageVerse.setOnClickListener(this);
			imgShare.setOnClickListener(this);
			lblShareVerses.setOnClickListener(this);
		}
	}

	/**
	 * A null list is ignored, so the adapter keeps whatever verses it held before.
	 */
	private void showVerses(List<Verse> verses){
		if(verses != null) verseAdapter.setVerses(verses);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_chapter, container, false);
		preferences = getActivity().getSharedPreferences("br.com.welviro.bibliajfara", Context.MODE_PRIVATE);
		// Bundle.getInt returns 0 when the key is absent; getArguments itself must be non-null
		// here.
		chapterId = this.getArguments().getInt("chapterId");
		darkTheme = preferences.getBoolean("isDarkTheme", false);

		bookmarkBar = rootView.findViewById(R.id.bkBar);
		RelativeLayout linearLayoutFragmentChapter = rootView.findViewById(R.id.linearLayoutFragmentChapter);
		Button bkMakr1 = rootView.findViewById(R.id.bkMakr1);
		Button bkMakr2 = rootView.findViewById(R.id.bkMakr2);
		Button bkMakr3 = rootView.findViewById(R.id.bkMakr3);
		Button bkMakr4 = rootView.findViewById(R.id.bkMakr4);
		Button bkMakr5 = rootView.findViewById(R.id.bkMakr5);
		Button bkMakr6 = rootView.findViewById(R.id.bkMakr6);
		Button bkMakr7 = rootView.findViewById(R.id.bkMakr7);
		this.chapterNumberText = rootView.findViewById(R.id.chapterNumberText);
		this.bookNameText = rootView.findViewById(R.id.bookNameText);
		ImageView chapterTop = rootView.findViewById(R.id.chapterTop);
		LinearLayout verseSepartor = rootView.findViewById(R.id.verseSepartor);
		RelativeLayout shareChapterArea = rootView.findViewById(R.id.shareChapterArea);
		RelativeLayout shareChapterAreaTop = rootView.findViewById(R.id.shareChapterAreaTop);
		RelativeLayout chapterFinalSeparator = rootView.findViewById(R.id.chapterFinalSeparator);
		final LinearLayout btnNextChapterBottom = rootView.findViewById(R.id.nextChapterBottomBtn);
		RelativeLayout chapterImgTopArea = rootView.findViewById(R.id.chapterImgTopArea);
		versesList = rootView.findViewById(R.id.rvVerses);

		versesList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		verseAdapter = new VerseAdapter(getActivity(), preferences);
		versesList.setAdapter(verseAdapter);
		verseAdapter.setListener(this);
		// After each layout pass, scrolls to a verse requested through preferences, but only when
		// the request was made for this chapter, so other chapter pages ignore it.
		versesList.addOnLayoutChangeListener((View v, int left, int top, int right,
											  int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) -> {
			try{
				int verseToScroll = preferences.getInt("verseToScroll", -1);
				int storedChapterId = preferences.getInt("chapterId", -1);
				if (verseToScroll != -1 && chapter != null && storedChapterId == chapter.getId()) {
					// The request is cleared before scrolling, so it runs once and not on every
					// later layout pass.
					preferences.edit().putInt("verseToScroll", -1).apply();
					// The target is the list's own offset plus the row's offset inside it; a list
					// at y 300 with the row at y 1200 scrolls to 1500.
					final float deltaY = versesList.getY() + versesList.getChildAt(verseToScroll).getY();
					NestedScrollView scrollView = getView().findViewById(R.id.scrV);
					scrollView.smoothScrollTo(0, (int) deltaY);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		});

		if(darkTheme){
			versesList.setBackgroundColor(this.getResources().getColor(R.color.theme_dark_bg));
		}else{
			versesList.setBackgroundColor(this.getResources().getColor(R.color.verses_bg));
		}

		ImageButton btnShareThisVerse = rootView.findViewById(R.id.shareThisVerseBtn);
		ImageButton btnShareThisChapter = rootView.findViewById(R.id.shareThisChapter);
		ImageButton btnShareThisChapterTop = rootView.findViewById(R.id.shareThisChapterTop);
		bookLabelText = rootView.findViewById(R.id.bookLabelBtn);
		bookLabelTopText = rootView.findViewById(R.id.bookLabelBtnTop);

		if(darkTheme){
			chapterTop.setImageResource(R.drawable.img_chapter_top_dark);
			verseSepartor.setBackgroundColor(this.getResources().getColor(R.color.theme_dark_bg));
			shareChapterArea.setBackgroundColor(this.getResources().getColor(R.color.theme_dark_bg));
			shareChapterAreaTop.setBackgroundColor(this.getResources().getColor(R.color.theme_dark_bg));
			chapterFinalSeparator.setBackgroundColor(this.getResources().getColor(R.color.theme_dark_bg));
			btnNextChapterBottom.setBackgroundColor(this.getResources().getColor(R.color.theme_dark_bg));
			chapterNumberText.setTextColor(this.getResources().getColor(R.color.verses_bg));
			chapterNumberText.setAlpha(0.5f);
			bookNameText.setTextColor(this.getResources().getColor(R.color.verses_bg));
			bookNameText.setAlpha(0.8f);
			chapterImgTopArea.setBackgroundColor(this.getResources().getColor(R.color.theme_dark_img_bg));
		}

		TextView verseEndSeparator = rootView.findViewById(R.id.verseEndSeparator);
		Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Dalliance/Dalliance-Flourishes.ttf" );
		verseEndSeparator.setTypeface(font);

		Button btnNextChapterInferior = rootView.findViewById(R.id.btnNextChapterBottom);
		btnNextChapterInferior.setOnClickListener((View view) -> {
			// The shared task is started only while PENDING, so a tap while an earlier move is
			// still running does nothing.
			if(ChapterTasks.chapterTask.getStatus() == AsyncTask.Status.PENDING){
				// The chapter id is the task's single argument.
				ChapterTasks.chapterTask.execute(chapterId);
			}
		});

		bkMakr1.setOnClickListener(this);
		bkMakr2.setOnClickListener(this);
		bkMakr3.setOnClickListener(this);
		bkMakr4.setOnClickListener(this);
		bkMakr5.setOnClickListener(this);
		bkMakr6.setOnClickListener(this);
		bkMakr7.setOnClickListener(this);
		btnShareThisVerse.setOnClickListener((View v) -> {
		});
		// Only the book name and chapter number are shared.
		btnShareThisChapter.setOnClickListener((View v) -> {
			String verseTxt = book.getName() + " " + chapter.getNumber() + "\n";
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TEXT, verseTxt);
			shareIntent.setType("text/plain");
			startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.send_to)));
		});
		btnShareThisChapterTop.setOnClickListener((View v) -> {
			String verseTxt = book.getName() + " " + chapter.getNumber() + "\n";
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TEXT, verseTxt);
			shareIntent.setType("text/plain");
			startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.send_to)));
		});

		loadChapter();
		// The ad view is shown only when no purchase is recorded.
		if (!BillingBaseActivity.hasPurchased(this.getActivity())) {
			this.showAds();
		}
		return rootView;
	}

	@Override
	public void onItemClick(int position, Verse verse) {
		// Flips the verse's favorite flag, redraws every row, then rebuilds the toolbar from the
		// adapter's new countSelected.
		verse.setFavorite(!verse.isFavorite());
		verseAdapter.notifyDataSetChanged();
		updateToolbar();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		updateToolbar();
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so onCreateOptionsMenu runs, which is where updateToolbar first installs the
		// toolbar.
		setHasOptionsMenu(true);
	}

	@Override
	public void onClick(View v) {
		String bkType = "";
		// The seven marker ids only pick a colour name and break out to applyBookmarkColor; every
		// other case, including unknown ids, returns before that.
		switch (v.getId()) {
			case R.id.bkMakr1:
				bkType = "bk_amarelo";
				break;
			case R.id.bkMakr2:
				bkType = "bk_laranja";
				break;
			case R.id.bkMakr3:
				bkType = "bk_verde";
				break;
			case R.id.bkMakr4:
				bkType = "bk_azul";
				break;
			case R.id.bkMakr5:
				bkType = "bk_ouro";
				break;
			case R.id.bkMakr6:
				bkType = "bk_lilas";
				break;
			case R.id.bkMakr7:
				bkType = "bk_roxo";
				break;
			case R.id.addToImgBtn:
				shareAsImage();
				return;
			case R.id.imgShare:
			case R.id.shareVersesTxt:
				shareVerses();
				return;
			case R.id.buttonBook:
				openBookSelection();
				return;
			case R.id.buttonChapter:
				openChapterSelection();
				return;
			case R.id.toNextChapter:
				if (this.getActivity() != null) {
					((MainActivity) this.getActivity()).goToChapterOffset(0);
				}
				return;
			case R.id.toPreviousChapter:
				if (this.getActivity() != null) {
					((MainActivity) this.getActivity()).goToChapterOffset(-2);
				}
				return;
			default:
				return;
		}

		// Reached only from the marker cases, so bkType is never empty here.
		applyBookmarkColor(bkType);
	}

	/**
	 * Always restores the navigation toolbar and hides the bar, whatever the adapter's selection.
	 */
	public void refreshToolbar() {
		bindToolbarButtons();
	}

	/**
	 * The layout may lack the ad view, hence the null check.
	 */
	public void showAds(){
		SalemAdsView publisherAdView = rootView.findViewById(R.id.publisherAdView);
		if (publisherAdView != null) {
			publisherAdView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each selected verse becomes "(n) text", joined by newlines; verses 3 and 4 give "(3) …" then
	 * "(4) …", followed by a blank line and a fixed footer.
	 */
	public void shareVerses() {
		String shareMsg = "";
		List<Verse> selectedVerses = verseAdapter.getSelectedVerses();
		StringBuilder verseTxtBuilder = new StringBuilder();
		boolean firstItem = true;

		for (Verse v : selectedVerses) {
			if (firstItem) {
				firstItem = false;
			} else {
				verseTxtBuilder.append("\n");
			}
			verseTxtBuilder.append("(");
			verseTxtBuilder.append(v.getVerseNumber());
			verseTxtBuilder.append(") ");
			verseTxtBuilder.append(v.getText());
		}

		shareMsg = verseTxtBuilder.append("\n\nBíblia versão \"Almeida Atualizada\" - BAIXE AGORA A BÍBLIA GRÁTIS http://biblia.example/baixar").toString();

		if (shareMsg != null) {

			// The reference line is prefixed, and the same full text goes both to the clipboard
			// and to the share chooser.
			String sTxt = book.getName() + " " + this.chapter.getNumber() + "\n";
			ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clipData = ClipData.newPlainText("", sTxt + shareMsg);
			clipboard.setPrimaryClip(clipData);

			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TEXT, sTxt + shareMsg);
			shareIntent.setType("text/plain");
			startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.send_to)));
		}
	}

	/**
	 * Reads and writes notes off the main thread, then rebuilds the navigation toolbar on the main
	 * thread in onPostExecute, unless the screen has been left meanwhile.
	 */
	private void applyBookmarkColor(final String bkType) {
		AsyncTask<Void, Void, Void> applyBookmarkColorTask =
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						// getIdentifier returns 0 when the name is not a colour resource of this
						// package.
						colorId = getContext().getResources().getIdentifier(bkType, "color", getContext().getPackageName());
						List<Verse> selectedVerses = verseAdapter.getSelectedVerses();

						List<BibleVersion> bookmarksToUpdate = new ArrayList<>();
						List<BibleVersion> bookmarksToSave = new ArrayList<>();

						for (Verse v : selectedVerses) {
							// A verse counts as already noted only with a bookmark whose id is
							// non-zero; anything else gets a new row.
							if (v.getBookmark() != null && v.getBookmark().getId() != 0) {
								BibleVersion bookmark = AppDatabase.getInstance(getActivity())
										.bookmarkDao().getBookmarkById(v.getBookmark().getId());
								// The stored row is read back so the update keeps its other fields
								// and changes only the colour.
								bookmark.setColor(bkType);
								bookmarksToUpdate.add(bookmark);
							} else {
								// New notes copy book and chapter data, so loadChapter must have
								// filled both fields first.
								BibleVersion note = new BibleVersion();
								note.setColor(bkType);
								note.setBookId(book.getId());
								note.setChapterId(chapter.getId());
								note.setVerseId(v.getId());
								note.setBookName(book.getName());
								note.setChapter(chapter.getNumber() + "");
								note.setVerseNumber(v.getVerseNumber() + "");
								note.setText(v.getText());

								bookmarksToSave.add(note);
							}
						}

						saveVerseNotes(bookmarksToSave, bookmarksToUpdate);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						if (getActivity() != null) refreshToolbar();
					}
				};
		applyBookmarkColorTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Runs on the worker thread of applyBookmarkColor; an empty list skips its database call.
	 */
	private void saveVerseNotes(List<BibleVersion> notesToSave, List<BibleVersion> notesToUpdate){
		if(notesToSave.size() > 0){
			AppDatabase.getInstance(getActivity()).bookmarkDao().insertBookmarks(notesToSave);
		}
		if(notesToUpdate.size() > 0){
			AppDatabase.getInstance(getActivity()).bookmarkDao().updateBookmarks(notesToUpdate);
		}
	}

	/**
	 * Copies the current reading position into the Bck keys before opening BookSelectionActivity;
	 * defaults are 1, or 0 for verseToScroll.
	 */
	private void openBookSelection(){
		int bookId = preferences.getInt("bookId", 1);
		int chapterId = preferences.getInt("chapterId", 1);
		int versePosition = preferences.getInt("versePosition",1);
		int verseNumber = preferences.getInt("verseNumber", 1);
		int verseToScroll = preferences.getInt("verseToScroll", 0);

		// commit writes synchronously, so the copies are stored before the next screen starts.
		preferences.edit().putInt("bookIdBck", bookId).commit();
		preferences.edit().putInt("chapterIdBck", chapterId).commit();
		preferences.edit().putInt("versePositionBck", versePosition).commit();
		preferences.edit().putInt("verseNumberBck", verseNumber).commit();
		preferences.edit().putInt("verseToScrollBck", verseToScroll).commit();

		Intent bookSelectionIntent = new Intent(getActivity(), BookSelectionActivity.class);
		startActivity(bookSelectionIntent);
	}

	/**
	 * Same position copy as openBookSelection, then opens ChapterSelectionActivity.
	 */
	private void openChapterSelection(){
		int bookId = preferences.getInt("bookId", 1);
		int chapterId = preferences.getInt("chapterId", 1);
		int versePosition = preferences.getInt("versePosition",1);
		int verseNumber = preferences.getInt("verseNumber", 1);
		int verseToScroll = preferences.getInt("verseToScroll", 0);

		preferences.edit().putInt("bookIdBck", bookId).commit();
		preferences.edit().putInt("chapterIdBck", chapterId).commit();
		preferences.edit().putInt("versePositionBck", versePosition).commit();
		preferences.edit().putInt("verseNumberBck", verseNumber).commit();
		preferences.edit().putInt("verseToScrollBck", verseToScroll).commit();

		Intent chapterSelectionIntent = new Intent(getActivity(), ChapterSelectionActivity.class);
		startActivity(chapterSelectionIntent);
	}

	/**
	 * Matches the no-selection branch of updateToolbar but casts without checking, so the activity
	 * must be attached; refreshToolbar's caller in onPostExecute checks this.
	 */
	private void bindToolbarButtons(){
		bookmarkBar.setVisibility(View.GONE);
		View view = ((MainActivity) getActivity()).inflateToolbarView(R.layout.custom_toolbar);
		ImageButton imgToPreviousChapter = view.findViewById(R.id.toPreviousChapter);
		Button buttonBook = view.findViewById(R.id.buttonBook);
		Button buttonChapter = view.findViewById(R.id.buttonChapter);
		ImageButton imgToNextChapter = view.findViewById(R.id.toNextChapter);
		imgToPreviousChapter.setOnClickListener(this);
		buttonBook.setOnClickListener(this);
		buttonChapter.setOnClickListener(this);
		imgToNextChapter.setOnClickListener(this);

		if (this.book != null && this.chapter != null) {
			buttonBook.setText(this.book != null ? this.book.getName() : "");
			buttonChapter.setText(this.chapter != null ? this.chapter.getNumber() + "" : "");
		} else {
			AppDatabase.getInstance(getActivity()).chapterDao().getChapterById(chapterId).observe(this, (loadedChapter) -> {
				// An unknown chapter id finds no row: the labels stay empty.
				if (loadedChapter == null) return;
				buttonChapter.setText(loadedChapter.getNumber() + "");
				AppDatabase.getInstance(getActivity()).bookDao().getBookById(loadedChapter.getBookId())
						.observe(this, (loadedBook) -> buttonBook.setText(loadedBook.getName()));
			});
		}
	}
}
