/*
 * Turns incoming cloud messages into local notifications. onMessageReceived logs the sender and
 * any payloads, and returns for messages that have no notification part. Otherwise it registers
 * the default channel and builds a notification that opens MainActivity when tapped, then posts
 * it. Every notification is posted with ID 0, so a new one replaces the one shown before.
 */
package com.quadavia.helpers;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quadavia.superwall.MainActivity;
import com.quadavia.superwall.R;

import androidx.core.app.NotificationCompat;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public final void onMessageReceived(final RemoteMessage remoteMessage) {
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
        }

        if (remoteMessage.getNotification() != null) {
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // A data-only message has no notification part to show.
        if (notification == null) {
            return;
        }
        // The channel is re-created on every message; creating a channel that already exists with
        // unchanged values performs no operation.
        CharSequence name = getString(R.string.default_notification_channel_name);
        String description = getString(R.string.default_notification_channel_description);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        String channelID = getString(R.string.default_notification_channel_id);
        NotificationChannel channel = new NotificationChannel(channelID, name, importance);
        channel.setDescription(description);

        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }

        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are finished and it is
        // brought forward instead of being stacked again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT makes this pending intent usable for a single launch.
        @SuppressLint("UnspecifiedImmutableFlag") PendingIntent contentIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Uses the same ID as the channel registered above, so the notification is posted to that
        // channel.
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id));
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setContentText(notification.getBody());
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        // The pattern alternates off and on durations in milliseconds: wait 1000 ms, then vibrate
        // for 1000 ms.
        notificationBuilder.setVibrate(new long[]{1000, 1000});
        notificationBuilder.setContentIntent(contentIntent);

        // A message without a title is headed with the app name instead.
        if (notification.getTitle() != null) {
            notificationBuilder.setContentTitle(notification.getTitle());
        } else {
            notificationBuilder.setContentTitle(getResources().getString(R.string.app_name));
        }

        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, notificationBuilder.build());
    }
}
