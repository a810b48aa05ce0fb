// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: the messaging service and the project
// configuration its SDK starts from cannot be had here. Messages reach onMessageReceived only when called directly.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
