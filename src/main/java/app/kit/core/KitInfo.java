package app.kit.core;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import java.io.File;

/**
 * A kit's context: its files, cache and preferences are kept apart under the kit's path and
 * identifier.
 */
class KitInfo extends ContextWrapper {

	private final String identifier;
	private final String path;

	KitInfo(Context base, String identifier, String path){
		super(base);
		this.identifier = identifier;
		this.path = path;
	}

	@Override
	public File getFilesDir(){
		// path is relative to the app's own directory. It is not created here.
		return new File(super.getFilesDir(), path);
	}

	@Override
	public File getCacheDir(){
		return new File(super.getCacheDir(), path);
	}

	@Override
	public SharedPreferences getSharedPreferences(String name, int mode){
		// The identifier prefix keeps kits with the same preferences name apart. For example, "a"
		// and "settings" become "a:settings".
		return super.getSharedPreferences(identifier + ":" + name, mode);
	}
}
