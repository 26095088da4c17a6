/*
 * Shows one Note from the "note" argument: its title and content go into text views, and its
 * verses become ViewPager pages, each a NoteVerseFragment2 built by the nested adapter.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.model2.Note;
import app.model2.Verse;

import br.com.welviro.bibliajfara.R;

import java.util.ArrayList;

public class NoteFragment extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.notes_fragment, container, false);
		
		// The arguments must hold a Note under "note"; a missing bundle or note makes the calls
		// below fail with a NullPointerException.
		Note data = (Note) getArguments().getSerializable("note");
		TextView textViewNoteTitle = root.findViewById(R.id.notesFragmentTextViewTitle);
		TextView textViewNoteDateTime = root.findViewById(R.id.notesFragmentTextViewDateTime);
		TextView noteFragmentTextViewNote = root.findViewById(R.id.notesFragmentTextViewNote);

		ViewPager viewPager = root.findViewById(R.id.notesFragmentViewPager);

		textViewNoteTitle.setText(data.getTitle());
		noteFragmentTextViewNote.setText(data.getContent());
		
		// The child fragment manager is used because the pages are fragments nested inside this
		// one, so they are kept and restored with it.
		VersePagerAdapter pagerAdapter = new VersePagerAdapter(getChildFragmentManager(), data.getVerses());
		viewPager.setAdapter(pagerAdapter);

		return root;
	}

	/**
	 * Pager adapter over the note's verses, built with the fragment manager from getChildFragmentManager().
	 */
	public class VersePagerAdapter extends FragmentStatePagerAdapter
	{
		ArrayList<Verse> verses;

		public VersePagerAdapter(FragmentManager fm, ArrayList<Verse> verses) {
			super(fm);
			this.verses = verses;
		}

		@Override
		public int getCount() {
			// One page per verse; an empty list gives a pager with no pages, and the list must not
			// be null.
			return verses.size();
		}

		@Override
		public Fragment getItem(int index) {
			// Cria o fragmento do versículo, passando o versículo como argumento
			Fragment fragment = new NoteVerseFragment2();
			// Each page gets its own Bundle holding the verse under "verse", the key
			// NoteVerseFragment2 reads; FragmentStatePagerAdapter may destroy and recreate pages,
			// and arguments survive that where fields would not.
			Bundle bundle = new Bundle();
			bundle.putSerializable("verse", verses.get(index));
			fragment.setArguments(bundle);
			return fragment;
		}
	}
}
