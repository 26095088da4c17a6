package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase Messaging's FirebaseMessagingService: a Service that receives no pushes
 * by itself; a message is handed to it by calling onMessageReceived(RemoteMessage), as the
 * platform would.
 */
public class FirebaseMessagingService extends Service {

    /** Called for each incoming message; does nothing unless overridden. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
