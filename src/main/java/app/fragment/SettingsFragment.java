package app.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import br.com.welviro.bibliajfara.R;

/**
 * Chooses the light or dark theme. The choice is stored as "isDarkTheme", which
 * BillingBaseActivity and the screens read in onCreate, so the activity is recreated to show it.
 */
public class SettingsFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final SharedPreferences prefs = getActivity().getSharedPreferences("br.com.welviro.bibliajfara", Context.MODE_PRIVATE);
		boolean darkTheme = prefs.getBoolean("isDarkTheme", false);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.settings_title);
		// Item 0 is light and item 1 is dark. The order of settings_themes must match this.
		builder.setSingleChoiceItems(R.array.settings_themes, darkTheme ? 1 : 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// commit makes sure the recreated activity reads the new value in onCreate.
					prefs.edit().putBoolean("isDarkTheme", which == 1).commit();
					// Dismissed first, so the dialog is not restored with the recreated activity.
					dismiss();
					getActivity().recreate();
				}
			});
		return builder.create();
	}
}
