/*
 * Pairs a notification builder with the time it was stored, so a cache of builders can tell how
 * old each entry is.
 */
package veltarex.sollania.SharedComponents.OngoingEventNotification;

import android.support.v4.app.NotificationCompat;

public class NotificationBuilderAndTimestamp {
    NotificationCompat.Builder notificationBuilder;
    /**
     * NotificationBuilderMap.put sets this from TimeUtilities.now() when it stores the builder,
     * and clearOldNotificationBuilders compares it with the current time.
     */
    long timestamp;

    public NotificationBuilderAndTimestamp() {
    }

    public NotificationBuilderAndTimestamp(NotificationCompat.Builder notificationBuilder, long timestamp) {
        this.notificationBuilder = notificationBuilder;
        this.timestamp = timestamp;
    }

    public NotificationCompat.Builder getNotificationBuilder() {
        return notificationBuilder;
    }

    public void setNotificationBuilder(NotificationCompat.Builder notificationBuilder) {
        this.notificationBuilder = notificationBuilder;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
