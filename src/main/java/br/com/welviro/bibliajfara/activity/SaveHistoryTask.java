/*
 * Stores one search-history Highlight and then, from the task's background thread, opens
 * MainActivity and finishes the VerseSelectionActivity that created it. The confirm button of the
 * verse grid starts it.
 */
package br.com.welviro.bibliajfara.activity;

import android.content.Intent;
import android.os.AsyncTask;

import br.com.welviro.bibliajfara.room.AppDatabase;

import app.model2.Highlight;

class SaveHistoryTask extends AsyncTask<Void, Void, Void> {
    final VerseSelectionActivity activity;
    final Highlight highlight;

    SaveHistoryTask(VerseSelectionActivity verseSelectionActivity, Highlight highlight) {
        this.activity = verseSelectionActivity;
        this.highlight = highlight;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The insert runs before the navigation lines, so MainActivity is started only after the
        // entry has been written.
        AppDatabase.getInstance(activity).searchLogDao().insert(highlight);

        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
        return null;
    }
}
