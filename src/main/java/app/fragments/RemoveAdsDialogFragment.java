/*
 * Confirmation dialog about removing ads. The positive and negative buttons each pass the click to
 * the RemoveAdsListener given through setListener, if one is set.
 */
package app.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import br.com.welviro.bibliajfara.R;

public class RemoveAdsDialogFragment extends DialogFragment {

	/**
	 * Kept in a plain field, not in the arguments, so a fragment the system recreates has no
	 * listener until setListener is called again.
	 */
	private RemoveAdsListener listener;

	public interface RemoveAdsListener {
		void onConfirm();
		void onCancel();
	}

	/**
	 * The arguments are empty, but they are still attached through setArguments().
	 */
	public static RemoveAdsDialogFragment newInstance() {
		Bundle args = new Bundle();
		RemoveAdsDialogFragment fragment = new RemoveAdsDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public void setListener(RemoveAdsListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Built from getActivity(), so the fragment must be attached when the dialog is created.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.support_title);
		builder.setMessage(R.string.support_remove_ads_message);
		builder.setPositiveButton(R.string.support_remove_ads_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// With no listener, either button only closes the dialog.
					if (listener != null) {
						listener.onConfirm();
					}
				}
			});
		builder.setNegativeButton(R.string.support_cancelar_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null) {
						listener.onCancel();
					}
				}
			});
		return builder.create();
	}
}
