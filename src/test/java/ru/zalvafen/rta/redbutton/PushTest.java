/*
 * Checks the push service FMS under Robolectric. A new token must be stored in preferences and
 * sent to the server once for each new value. An incoming message must become a notification only
 * after POST_NOTIFICATIONS is granted. The notification's tap intent must show the message in a
 * MainActivity dialog, whether that intent launches the activity or reaches one already running.
 */
package ru.zalvafen.rta.redbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class PushTest extends ServerTestBase {

    @Test
    public void newTokenIsStoredAndSentWithTheOldOneOnce() throws Exception {
        storeContract101();
        // setupService creates the service and runs its onCreate before the callbacks are called
        // directly.
        FMS fms = Robolectric.setupService(FMS.class);
        fms.onNewToken("token-1");
        assertEquals("token-1", App.prefs.getString("token", ""));
        // The send runs in the background, so the test polls until the server's contract 101 holds
        // the token.
        waitFor(() -> "token-1".equals(server.contract(101).optString("token")));
        fms.onNewToken("token-1");
        // The repeated token must not be sent again. The pause leaves room for a request to
        // arrive, and afterwards setToken must still appear only once.
        Thread.sleep(300);
        assertEquals(1, Collections.frequency(server.requests, "setToken"));
    }

    @Test
    public void messageIsNotifiedOnlyWithPermissionAndItsTapShowsItInADialog() throws Exception {
        Bundle data = new Bundle();
        // RemoteMessage treats a bundle with gcm.n.e set to 1 as a notification message and reads
        // its title and body from the gcm.notification keys.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.notification.title", "Плановые работы");
        data.putString("gcm.notification.body", "Связь прервётся с 2:00 до 4:00");
        FMS fms = Robolectric.setupService(FMS.class);
        NotificationManager manager = fms.getSystemService(NotificationManager.class);
        fms.onMessageReceived(new RemoteMessage(data));
        // Without the permission, nothing is posted.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        fms.onMessageReceived(new RemoteMessage(data));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Main", notification.getChannelId());
        // The small icon is compared by its raw resource id as it stands.
        assertEquals(2131165442, notification.getSmallIcon().getResId());
        // The intent saved in the content PendingIntent is what a tap would send.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();

        Robolectric.buildActivity(MainActivity.class, tap).setup();
        // Title and body show in one dialog, joined by a newline.
        assertTrue(texts(dialog()).contains("Плановые работы\nСвязь прервётся с 2:00 до 4:00"));

        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class).setup();
        // cancelAll leaves the next message's notification alone at index 0. That intent then
        // reaches the running activity through onNewIntent, and the dialog must show the new body.
        manager.cancelAll();
        data.putString("gcm.notification.body", "Работы завершены");
        fms.onMessageReceived(new RemoteMessage(data));
        running.newIntent(shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent());
        assertTrue(texts(dialog()).contains("Работы завершены"));
    }

    @Test
    public void eachNotificationOpensWithItsOwnMessage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        FMS fms = Robolectric.setupService(FMS.class);
        for (String body : new String[]{"Первое", "Второе"}) {
            Bundle data = new Bundle();
            data.putString("gcm.n.e", "1");
            data.putString("gcm.notification.body", body);
            fms.onMessageReceived(new RemoteMessage(data));
            // Over a second passes after each message, and both notifications must still exist at
            // the end, so the second must not replace the first.
            Thread.sleep(1100);
        }
        List<Notification> notifications = shadowOf(fms.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(2, notifications.size());
        for (Notification notification : notifications) {
            notification.contentIntent.send();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Each content intent must open with its own notification's text as the body extra,
            // not the last message's.
            assertEquals(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString(), opened.getStringExtra("body"));
        }
    }
}
