/*
 * Receives Firebase Cloud Messaging callbacks. A changed token is saved under "token" in App.prefs
 * and passed, together with the previous value, to TokenTask on a new thread. A message with a
 * notification payload becomes a local notification. Tapping it opens MainActivity with the title
 * and body as extras, and MainActivity shows them in a dialog.
 */
package ru.zalvafen.rta.redbutton;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import notifications.ChannelHelper;

import tasks.TokenTask;

public class FMS extends FirebaseMessagingService {

    @Override
    public void onNewToken(@NonNull String token) {
        String oldToken = App.prefs.getString("token", "");
        // A repeated delivery of the same token does nothing; on a first install oldToken is
        // empty.
        if (!oldToken.equals(token)) {
            App.prefs
                    .edit()
                    .putString("token", token)
                    .apply();
            // The token is saved before the task starts, so App.onCreate skips its first-run setup
            // even if the task fails.
            new Thread(new TokenTask(token, oldToken)).start();
        }
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {

        // Data-only messages are ignored.
        if (remoteMessage.getNotification() != null) {

            // Without notification permission the message is dropped silently, not queued.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            Intent click_action_intent = new Intent(this.getApplicationContext(), MainActivity.class);
            // With both flags, an existing MainActivity at the top of the task is reused and
            // receives these extras through onNewIntent instead of a fresh onCreate.
            click_action_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Tells MainActivity.onCreate to open the message dialog for this launch.
            click_action_intent.putExtra("notification", true);
            click_action_intent.putExtra("title", remoteMessage.getNotification().getTitle());
            click_action_intent.putExtra("body", remoteMessage.getNotification().getBody());

            // Each notification's id is its request code, so each keeps its own PendingIntent with
            // its own extras. ONE_SHOT lets it fire once. IMMUTABLE is required when targeting
            // API 31+.
            int notificationId = (int) System.currentTimeMillis() / 1000;
            PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId, click_action_intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, ChannelHelper.CHANNEL_ID);
            // Auto-cancel removes the notification once it is tapped, and the BigTextStyle below
            // lets a long body expand past one line.
            builder.setAutoCancel(true);
            builder.setContentIntent(contentIntent);
            builder.setContentTitle(remoteMessage.getNotification().getTitle());
            builder.setContentText(remoteMessage.getNotification().getBody());
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(remoteMessage.getNotification().getBody()));
            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setDefaults(NotificationCompat.DEFAULT_ALL);

            NotificationManagerCompat
                    .from(this)
                    .notify(notificationId, builder.build());
        }
    }

}
