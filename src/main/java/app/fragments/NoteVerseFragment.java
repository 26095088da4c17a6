/*
 * Shows one verse with its reference, reading the Verse serialized under "verse", fetching its
 * chapter and then that chapter's book through the DAO singletons.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.welviro.bibliajfara.R;

import app.database.BookDao;
import app.database.ChapterDao;
import app.model2.Book;
import app.model2.Chapter;
import app.model2.Verse;

public class NoteVerseFragment extends Fragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.note_verse_fragment, container, false);
		Verse verse = (Verse)getArguments().getSerializable("verse");
		// The chapter is needed first because only it carries the book id.
		Chapter chapter = ChapterDao.getInstance(getActivity()).getChapterById(verse.getChapterId());
		Book book = BookDao.getInstance(getActivity()).getBookById(chapter.getBookId());
		TextView textViewAddress = v.findViewById(R.id.noteVerseFragmentTextViewAddress);
		TextView textViewVerse = v.findViewById(R.id.noteVerseFragmentTextViewVerse);
		// Produces a reference such as "Name 3:16".
		textViewAddress.setText(book.getName() +" "+ chapter.getNumber() +":"+ verse.getVerseNumber());
		textViewVerse.setText(verse.getText());
		return v;
	}
}
