/*
 * Posts a daily "verse of the day" notification and schedules the alarm that drives it.
 * scheduleVersionAlarm sets a repeating daily alarm to OnAlarmReceiver at the hour and minute
 * stored in preferences, or at 20:00 by default. Work is queued through startWork, and
 * onHandleWork then runs showDailyNotification. That method picks a random entry from a fixed
 * static list and resolves it through the book, chapter and verse DAOs. The resolved ids and a
 * label are stored on the entry, and the entry is sent to MainActivity when the notification is
 * tapped.
 */
package br.com.welviro.bibliajfara.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.activity.MainActivity;
import br.com.welviro.bibliajfara.receiver.OnAlarmReceiver;

import app.model.VerseLocation;
import app.model2.Book;
import app.model2.Chapter;
import app.model2.Verse;
import app.database.BookDao;
import app.database.ChapterDao;
import app.database.VerseDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class NotifyService extends JobIntentService {

    /**
     * Built on first use by getVerseList and shared by every instance; pickRandomVerse writes
     * resolved ids into these shared entries, so an entry keeps the values from its latest pick.
     */
    private static List<VerseLocation> verseList;

    /**
     * Resolves the pick in three steps: book by name, then chapter by the book's id and
     * v.getBookId(), then verse by the chapter's id and v.getChapterNumber(). If any step finds
     * nothing, it returns null and no notification is shown.
     */
    private VerseLocation pickRandomVerse(Context context) {

        List<VerseLocation> verseList = getVerseList();
        int sizeVerseList = verseList.size();
        long seed = System.currentTimeMillis();
        Random randomGenerator = new Random(seed);
        // The list holds 18 entries, so the index falls between 0 and 17; an empty list would make
        // nextInt throw.
        int randomLocation = randomGenerator.nextInt(sizeVerseList);
        VerseLocation v = verseList.get(randomLocation);

        Book book = BookDao.getInstance(context).getBookByName(v.getBookName());
        if(book == null) {
            return null;
        }

        v.setSelected(book.getId());
        Chapter chapter = ChapterDao.getInstance(context).getChapterByBookAndNumber(book.getId(), v.getBookId());
        if(chapter == null) {
            return null;
        }

        v.setPosition(chapter.getId());
        Verse verse = VerseDao.getInstance(context).getVerseByChapterAndNumber(chapter.getId(), v.getChapterNumber());
        if(verse == null) {
            return null;
        }

        v.setOffset(verse.getId());
        v.setFlag(verse.getVerseNumber());
        // The label has the form "<book name> <chapter number>:<verse number> - <verse text>" and
        // becomes the notification text.
        v.setLabel(book.getName() + " " + chapter.getNumber() + ":" + verse.getVerseNumber() + " - " + verse.getText());

        return v;
    }

    public static void startWork(Context context, Intent intent) {
        // Must be a unique id for this job type.
        int JOB_ID = 201;
        // Requests with this id are handled one after another by onHandleWork on a background
        // thread.
        JobIntentService.enqueueWork(context, NotifyService.class, JOB_ID, intent);
    }

    /**
     * Schedule the version alarm
     * @param preferences preferences holding the notification hour and minute
     * @param c context used to schedule the alarm
     */
    public static void scheduleVersionAlarm(SharedPreferences preferences, Context c) {
        int versionHour;
        int versionMinute;

        // Both keys must exist; otherwise the defaults of hour 20 and minute 0 are written with
        // two separate commits and used.
        if (preferences.contains("versionNotificationHour") && preferences.contains("versionNotificationMinute")){
            versionHour = preferences.getInt("versionNotificationHour", -1);
            versionMinute = preferences.getInt("versionNotificationMinute", -1);
        }
        else {
            preferences.edit().putInt("versionNotificationHour", 20).commit();
            preferences.edit().putInt("versionNotificationMinute", 0).commit();

            versionHour = 20;
            versionMinute = 0;
        }

        // A stored negative hour or minute skips scheduling, so storing -1 turns the alarm off.
        if (versionHour<0 || versionMinute<0){
            return;
        }


        try {
            // RTC                - the alarm does not wake the device
            // INTERVAL_DAY       - the alarm will be set for that same time every day

            //SCHEDULE AN ALARM TASK TO OPEN VERSION NOTIFICATION
            Calendar when = Calendar.getInstance();
            when.set(Calendar.HOUR_OF_DAY, versionHour);
            when.set(Calendar.MINUTE, versionMinute);
            when.set(Calendar.SECOND, 0);

            // This stops the alarm from firing at once when the time has already passed. For
            // example, at 21:30 with a 20:00 setting, the alarm moves to 20:00 the next day.
            if(when.getTimeInMillis() < System.currentTimeMillis()) {
                // add one day to the scheduled alarm
                when.add(Calendar.DAY_OF_MONTH, 1);
            }

            Intent intentAlarm = new Intent(c, OnAlarmReceiver.class);
            intentAlarm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            int requestID = 888;
            // The fixed request code 888 with UPDATE_CURRENT yields the same PendingIntent on
            // every call, and AlarmManager replaces an existing alarm for it, so calling this
            // again reschedules rather than adding a second alarm.
            PendingIntent pIntentVersion = PendingIntent.getBroadcast(c, requestID, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // Get the AlarmManager service
            AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
            // Since Android 4.4, setRepeating is inexact, so the system may deliver the alarm
            // somewhat after the set time.
            am.setRepeating(AlarmManager.RTC, when.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pIntentVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showDailyNotification(Context context, Intent intent) {
        // Seconds since the epoch give each notification its own id, so a new verse does not
        // replace the previous notification unless both come in the same second.
        int notificationId = (int) (new Date().getTime()/1000L);

        VerseLocation verseLocation = pickRandomVerse(context);
        if(verseLocation == null) {
            return;
        }

        // Configure Notification Builder to create a Notification
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, "daily_notification_channel")
                        .setContentTitle("Versículo do Dia")
                        .setContentText(verseLocation.getLabel())
                        .setSmallIcon(R.drawable.ic_stat_sagradabiblia)
                        .setLargeIcon(icon)
                        .setAutoCancel(true);

        Intent resultIntent = new Intent(context, MainActivity.class);
        // The whole resolved VerseLocation, with the ids written by pickRandomVerse, is passed to
        // MainActivity.
        resultIntent.putExtra("notificationVerse", verseLocation);
        resultIntent.putExtra("show_popup", true);

        // CANCEL_CURRENT with request code 777 drops the previous PendingIntent, so a tap always
        // carries the extras of the verse chosen this time.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 777, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification notify = mBuilder.build();
        // The tap intent is put on the built Notification directly rather than through the
        // builder; FLAG_AUTO_CANCEL repeats what setAutoCancel already set.
        notify.contentIntent = resultPendingIntent;
        notify.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notify);
    }

    /**
     * Fills the list lazily on first call and returns the same instance afterwards; the entries
     * are book name plus two numbers, as the VerseLocation constructor takes them.
     */
    public static List<VerseLocation> getVerseList() {
        if(verseList == null) {
            verseList = new ArrayList<VerseLocation>();
            verseList.add(new VerseLocation("Gênesis", 1, 26));
            verseList.add(new VerseLocation("Marcos", 11, 23));
            verseList.add(new VerseLocation("João", 3, 16));
            verseList.add(new VerseLocation("1 Coríntios", 13, 1));
            verseList.add(new VerseLocation("2 Coríntios", 5, 17));
            verseList.add(new VerseLocation("2 Coríntios", 5, 21));
            verseList.add(new VerseLocation("Atos", 10, 38));
            verseList.add(new VerseLocation("Marcos", 16, 17));
            verseList.add(new VerseLocation("Marcos", 16, 18));
            verseList.add(new VerseLocation("Mateus", 6, 33));
            verseList.add(new VerseLocation("João", 1, 12));
            verseList.add(new VerseLocation("Romanos", 1, 17));
            verseList.add(new VerseLocation("Gálatas", 3, 11));
            verseList.add(new VerseLocation("Hebreus", 11, 1));
            verseList.add(new VerseLocation("Hebreus", 11, 6));
            verseList.add(new VerseLocation("Romanos", 4, 17));
            verseList.add(new VerseLocation("Romanos", 10, 9));
            verseList.add(new VerseLocation("Romanos", 10, 17));
        }
        return verseList;
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Any exception from the lookups or from posting the notification is caught and printed,
        // so a failed run simply shows nothing.
        try {
            Log.d("NotifyService", "Scheduling alarms.");
            showDailyNotification(this, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
