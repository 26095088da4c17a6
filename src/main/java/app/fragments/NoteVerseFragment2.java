/*
 * Shows one verse as a pager page. It reads the Verse from the "verse" argument, finds its chapter
 * and then that chapter's book through the DAO singletons, and writes the address and text.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.database.BookDao;
import app.database.ChapterDao;
import app.model2.Book;
import app.model2.Chapter;
import app.model2.Verse;

import br.com.welviro.bibliajfara.R;

public class NoteVerseFragment2 extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.notes_verse_fragment, container, false);

		Verse verseData = (Verse) getArguments().getSerializable("verse");
		// The lookups must run in this order: the verse gives the chapter id, and the chapter
		// gives the book id.
		Chapter chapterData = ChapterDao.getInstance(getActivity()).getChapterById(verseData.getChapterId());
		Book book = BookDao.getInstance(getActivity()).getBookById(chapterData.getBookId());

		TextView textViewAddress = root.findViewById(R.id.notesVerseFragmentTextViewAddress);
		TextView textViewVerse = root.findViewById(R.id.notesVerseFragmentTextViewVerse);

		// Builds the address from the book name, a space, the chapter number, a colon and the
		// verse number; book "Genesis", chapter 1, verse 3 gives "Genesis 1:3".
		textViewAddress.setText(book.getName() + " " + chapterData.getNumber() + ":" + verseData.getVerseNumber());
		textViewVerse.setText(verseData.getText());

		return root;
	}
}
