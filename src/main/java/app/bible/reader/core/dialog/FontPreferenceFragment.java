package app.bible.reader.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import br.com.welviro.bibliajfara.R;

import app.fonts.FontScanner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the fonts bundled in assets (toimage_font_assets) and the fonts FontScanner finds on the
 * device; the one picked is saved as "verseToImageFont" and the activity is recreated so it draws
 * with it.
 */
public class FontPreferenceFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final SharedPreferences prefs =
			getActivity().getSharedPreferences("br.com.welviro.bibliajfara", Context.MODE_PRIVATE);

		// paths and names are kept parallel. The dialog's index "which" is used directly with
		// paths.get, so both lists must grow together and in the same order.
		final List<String> paths = new ArrayList<>();
		List<String> names = new ArrayList<>();

		// Bundled fonts, named after the file
		for (String asset : getResources().getStringArray(R.array.toimage_font_assets)) {
			String file = new File(asset).getName();
			paths.add(asset);
			// Every asset name needs an extension. Without a dot, lastIndexOf gives -1 and
			// substring throws. For example, "fonts/Lora/Lora-Regular.ttf" is listed as
			// "Lora-Regular".
			names.add(file.substring(0, file.lastIndexOf('.')));
		}

		// Device fonts, by family name; the file name tells apart files of one family
		HashMap<String, String> deviceFonts = FontScanner.scanFonts();
		// When scanFonts returns null, only the bundled fonts are listed.
		if (deviceFonts != null) {
			List<Map.Entry<String, String>> entries = new ArrayList<>(deviceFonts.entrySet());
			// Sorts by family name, then by path, so the files of one family sit together in a
			// fixed order.
			Collections.sort(entries, (a, b) -> a.getValue().equals(b.getValue())
				? a.getKey().compareTo(b.getKey()) : a.getValue().compareTo(b.getValue()));
			for (Map.Entry<String, String> entry : entries) {
				// Counts the entries that share this family name. When there are two or more, each
				// is shown as "Family (file.ttf)".
				int sameName = 0;
				for (Map.Entry<String, String> other : entries) {
					if (other.getValue().equals(entry.getValue())) sameName++;
				}
				paths.add(entry.getKey());
				names.add(sameName > 1 ? entry.getValue() + " (" + new File(entry.getKey()).getName() + ")" : entry.getValue());
			}
		}

		// indexOf gives -1 when the saved path is not in the list, and then no item is checked.
		int checked = paths.indexOf(prefs.getString("verseToImageFont", "fonts/Lora/Lora-Regular.ttf"));

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.toimage_font_title);
		builder.setSingleChoiceItems(names.toArray(new String[0]), checked, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// commit writes synchronously, so the new font is stored before the recreated
					// activity reads it.
					prefs.edit().putString("verseToImageFont", paths.get(which)).commit();
					// Dismissed before the activity is recreated, so the dialog is not restored with it
					Activity activity = getActivity();
					dismiss();
					activity.recreate();
				}
			});
		builder.setNegativeButton(R.string.cancel, null);
		return builder.create();
	}
}
