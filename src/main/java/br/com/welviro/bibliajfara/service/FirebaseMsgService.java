/*
 * Turns incoming push messages into a system notification. onMessageReceived reacts only to
 * messages with a notification part, replaces a missing title or body with an empty string, and
 * hands them to showNotification with the data map. When the data holds book, chapter, verse and
 * text, a tap opens the verse-of-day screen with those values. Otherwise a tap opens the splash
 * screen.
 */
package br.com.welviro.bibliajfara.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.activity.SplashActivity;
import br.com.welviro.bibliajfara.activity.VerseOfDayActivity;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FirebaseMsgService extends FirebaseMessagingService {

    private void showNotification(String title, String body, Map<String, String> data) {

        int bookId = -1;
        int chapterNumber = -1;
        int verseNumber = -1;
        String text = null;

        // Integer.parseInt throws NumberFormatException if book, chapter or verse is not a whole
        // number.
        if(data.size() > 0) {
            if (data.containsKey("book")) bookId = Integer.parseInt(data.get("book"));
            if (data.containsKey("chapter")) chapterNumber = Integer.parseInt(data.get("chapter"));
            if (data.containsKey("verse")) verseNumber = Integer.parseInt(data.get("verse"));
            if (data.containsKey("text")) text = data.get("text");
        }

        Intent intent;
        // All four values must be present; a message with only book and chapter falls back to the
        // splash screen.
        if(bookId != -1 && chapterNumber != -1 && verseNumber != -1 && text != null) {
            intent = new Intent(this, VerseOfDayActivity.class);
            intent.putExtra("book", bookId);
            intent.putExtra("chapter", chapterNumber);
            intent.putExtra("verse", verseNumber);
            intent.putExtra("text", text);
        }
        else {
            intent = new Intent(this, SplashActivity.class);
        }

        // CLEAR_TOP means that if the target activity is already in the task, the activities above
        // it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 is reused for every push, and ONE_SHOT lets the tap intent fire only
        // once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Bitmap icon = null;
        // A large icon is set only when the launcher icon is a BitmapDrawable; an adaptive icon
        // leaves it null, and the notification then has no large icon.
        Drawable d = getResources().getDrawable(R.mipmap.ic_launcher);
        if (d instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable)d;
            if (bitmapDrawable.getBitmap() != null) {
                icon = bitmapDrawable.getBitmap();
            }
        }

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // On Android 8.0 and later the notification appears only if a channel with this id is
        // registered.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,
                "remote_notification_channel")
                .setLargeIcon(icon)
        .setSmallIcon(R.drawable.ic_stat_sagradabiblia)
        .setContentTitle(title)
        .setContentText(body)
        .setAutoCancel(true)
        .setSound(defaultSoundUri)
        .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 is used for every push, so a new message replaces the notification of the previous
        // one.
        notificationManager.notify(0, notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Data-only messages fail this check and show nothing.
        if (remoteMessage.getNotification() != null) {
            String body = "";
            if (remoteMessage.getNotification().getBody() != null) {
                body = remoteMessage.getNotification().getBody();
            }
            String title = "";
            if (remoteMessage.getNotification().getTitle() != null) {
                title = remoteMessage.getNotification().getTitle();
            }
            showNotification(title, body, remoteMessage.getData());
        }
    }
}
