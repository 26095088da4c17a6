package app.fonts;

import android.os.AsyncTask;

import androidx.viewpager.widget.ViewPager;

import br.com.welviro.bibliajfara.activity.MainActivity;

import java.lang.ref.WeakReference;

/**
 * The reader's tasks. Each one, executed with a page index (a chapter _id minus one), moves the
 * reader's pager to that page and closes MainActivity.progressDialog. An AsyncTask runs only once,
 * so a task that has finished is replaced by a fresh one.
 */
public class ChapterTasks {

    /**
     * Each field holds a task that has not run yet. Callers execute whatever the field holds at
     * that moment, because running one AsyncTask twice throws.
     */
    public static AsyncTask<Integer, Void, Integer> bookTask = new MoveTask();
    public static AsyncTask<Integer, Void, Integer> chapterTask = new MoveTask();
    public static AsyncTask<Integer, Void, Integer> loadTask = new MoveTask();
    public static AsyncTask<Integer, Void, Integer> refreshTask = new MoveTask();

    /**
     * Weak, so a destroyed activity's pager is not kept alive. It is empty until attach is called.
     */
    private static WeakReference<ViewPager> reader = new WeakReference<>(null);

    /**
     * Called by MainActivity with its pager; the tasks move the last one attached.
     */
    public static void attach(ViewPager pager) {
        reader = new WeakReference<>(pager);
    }

    private static class MoveTask extends AsyncTask<Integer, Void, Integer> {

        @Override
        protected Integer doInBackground(Integer... pageIndex) {
            // No background work is done here. The index is passed through so the page moves on
            // the main thread, in onPostExecute.
            return pageIndex[0];
        }

        @Override
        protected void onPostExecute(Integer pageIndex) {
            // Only the field that holds this finished task gets a fresh one.
            if (bookTask == this) bookTask = new MoveTask();
            if (chapterTask == this) chapterTask = new MoveTask();
            if (loadTask == this) loadTask = new MoveTask();
            if (refreshTask == this) refreshTask = new MoveTask();

            ViewPager pager = reader.get();
            // With no live pager the page does not move, but the dialog below is still closed.
            if (pager != null) {
                pager.setCurrentItem(pageIndex, false);
            }
            if (MainActivity.progressDialog != null && MainActivity.progressDialog.isShowing()) {
                MainActivity.progressDialog.dismiss();
            }
        }
    }
}
