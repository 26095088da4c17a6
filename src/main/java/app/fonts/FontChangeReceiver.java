/*
 * Passes each broadcast it receives to the listener's onFontChanged, skipping it if the listener
 * is null, and uses the registered flag so only the first register call hands the receiver to the
 * context.
 */
package app.fonts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class FontChangeReceiver extends BroadcastReceiver {
	private final FontChangeListener listener;
	public boolean registered;
	
	public FontChangeReceiver(FontChangeListener listener) {
		this.listener = listener;
	}
	
	/**
	 * registered is set in the finally block, so it becomes true even if registerReceiver throws;
	 * every later call skips registration and returns null.
	 */
	public Intent register(Context context, IntentFilter filter) {
		try {
			if (!registered) {
				return context.registerReceiver(this, filter);
			}
		} finally {
			registered = true;
		}
		return null;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener != null) {
			listener.onFontChanged();
		}
	}
	
	public interface FontChangeListener {
		void onFontChanged();
	}
}
