/*
 * Keeps the channel's importance in static state. It starts at the default, and createChannel
 * reads whatever value is current, so a channel made before init() gets the default importance.
 */
package notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * Builds the notification channel "Main" that FMS posts to (API 26 and later). init() sets the
 * channel's importance before createChannel is called.
 */
public final class ChannelHelper {

    public static final String CHANNEL_ID = "Main";

    static int importance = NotificationManager.IMPORTANCE_DEFAULT;

    public static void init() {
        // Pushes are posted with high priority, which a channel shows only with high importance.
        importance = NotificationManager.IMPORTANCE_HIGH;
    }

    public static NotificationChannel createChannel(String name) {
        // Android keeps a channel's importance once it is created, so raising the field afterwards
        // does not change an existing channel.
        return new NotificationChannel(CHANNEL_ID, name, importance);
    }
}
