/*
 * Builds an about dialog titled with the app's name, whose message formats the about_version
 * string with the installed version name; its OK button only closes it.
 */
package app.fragment;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import br.com.welviro.bibliajfara.R;

/**
 * Shows the app's name and the version the PackageManager reports for it.
 */
public class AboutFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Stays empty when the package lookup fails, so the dialog still opens, showing a blank
		// version.
		String version = "";
		try {
			version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException ignore) {
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.app_name);
		builder.setMessage(getString(R.string.about_version, version));
		builder.setPositiveButton(android.R.string.ok, null);
		return builder.create();
	}
}
