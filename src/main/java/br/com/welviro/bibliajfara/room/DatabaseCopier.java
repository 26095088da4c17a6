package br.com.welviro.bibliajfara.room;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import app.database.DatabaseHelper;
import app.fonts.Preferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

public class DatabaseCopier {
    Context context;

    public DatabaseCopier(Context context) {
        this.context = context;
    }

    private static boolean fileExists(String dbFilePath) {
        try {
            // Check if the database file exists
            File dbFile = new File(dbFilePath);

            return dbFile.exists();
        } catch (SQLiteException e) {
            // Database doesn't exist
            System.out.println("Database doesn't exist");
        }
        return false;
    }

    /**
     * Opening and closing DatabaseHelper first makes the helper create the database file and its
     * directory. The asset bytes then overwrite that file, so the helper must be closed before the
     * write.
     */
    private static void copyDatabaseFromAssets(Context ctx) {
        try {
            SQLiteOpenHelper dbHelper = new DatabaseHelper(ctx);
            dbHelper.getReadableDatabase();
            dbHelper.close();

            // The destination path is the same one the existence check in CopyTask uses. Both are
            // named "bibliajfara". Both streams are closed, also when the copy fails.
            try (InputStream myInput = ctx.getAssets().open("bibliajfara");
                 OutputStream myOutput = new FileOutputStream(getDatabaseFilePath(ctx))) {
                byte[] buffer = new byte[1024];
                int length;
                // The loop copies in chunks of 1024 bytes until read returns -1 at end of stream. A
                // read of 0 would also stop the loop.
                while ((length = myInput.read(buffer))>0){
                    myOutput.write(buffer, 0, length);
                }
                myOutput.flush();
            }

            // The flag is set only after the whole copy has finished. If the copy throws partway,
            // the flag stays false and the next run deletes the partial file and copies again.
            Preferences.setBoolean(ctx, "copied_database", true);
        } catch (IOException e) {
            e.printStackTrace();
            // Only an IOException resets the flag. Any other exception propagates out of
            // doInBackground without setting it. A partial file is removed, so the database
            // opened next is not a torn copy; the next start copies again.
            Preferences.setBoolean(ctx, "copied_database", false);
            new File(getDatabaseFilePath(ctx)).delete();
        }
    }

    private static String getDatabaseFilePath(Context context) {
        return context.getDatabasePath("bibliajfara").getPath();
    }

    // Método para chamar a AsyncTask
    public void copyDatabaseAsync() {
        new CopyTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // Classe AsyncTask interna
    private static class CopyTask extends AsyncTask<Void, Void, Void> {

        private WeakReference<Context> contextRef;

        public CopyTask(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // contextRef.get() returns null once the context has been collected. That null is then
            // passed to every helper below.
            String dbFilePath = getDatabaseFilePath(contextRef.get());
            if (!fileExists(dbFilePath)) {
                copyDatabaseFromAssets(contextRef.get());
            }else {
                // The file exists but the previous copy was never marked complete, so it is
                // deleted and copied fresh. If delete returns false, the copy is skipped and the
                // flag stays false.
                if(!Preferences.getBoolean(contextRef.get(), "copied_database")) {
                    try {
                        File dbFile = new File(dbFilePath);
                        if(dbFile.delete()) {
                            copyDatabaseFromAssets(contextRef.get());
                        }
                    } catch (SQLiteException e) {
                        // Database doesn't exist
                        System.out.println("Database doesn't exist");
                    }
                }
            }

            // Building the database instance and asking for a DAO happens here on the background
            // thread, after the copy has finished. This way Room only opens the file once it is
            // already in place.
            AppDatabase.getInstance(contextRef.get()).bookDao();
            return null;
        }
    }
}
