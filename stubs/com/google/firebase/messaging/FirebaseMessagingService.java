// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessagingService: the service that the
// manifest registers for the action com.google.firebase.MESSAGING_EVENT. Each start with a message in the
// intent's extras (as Firebase delivers a push message) hands it to onMessageReceived. No Google servers are used.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
