package app.bible.reader.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import br.com.welviro.bibliajfara.R;

/**
 * Picks the size of the verse text drawn on the image (MIN_SIZE to MIN_SIZE + the seek bar's
 * max); "ok" saves it as "textToImageSize" and recreates the activity so it redraws.
 */
public class TextSizeDialogFragment extends DialogFragment {

	/**
	 * Progress 0 stands for size 12, so a stored size is progress plus MIN_SIZE.
	 */
	private static final int MIN_SIZE = 12;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final SharedPreferences prefs =
			getActivity().getSharedPreferences("br.com.welviro.bibliajfara", Context.MODE_PRIVATE);

		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_text_size, null);
		final TextView textSizeValue = view.findViewById(R.id.textSizeValue);
		final SeekBar textSizeSeekBar = view.findViewById(R.id.textSizeSeekBar);

		int textSize = prefs.getInt("textToImageSize", 24);
		// With the default of 24, the thumb starts at progress 12.
		textSizeSeekBar.setProgress(textSize - MIN_SIZE);
		textSizeValue.setText(String.valueOf(textSize));
		textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Only the label follows the bar while dragging. Nothing is stored until "ok".
					textSizeValue.setText(String.valueOf(progress + MIN_SIZE));
				}
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {}
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {}
			});

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.toimage_size_title);
		builder.setView(view);
		builder.setPositiveButton(R.string.toimage_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancel leaves the stored size as it was.
					prefs.edit().putInt("textToImageSize", textSizeSeekBar.getProgress() + MIN_SIZE).commit();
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
