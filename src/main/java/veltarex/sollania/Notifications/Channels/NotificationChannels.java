/*
 * Defines the notification channels the app registers. Each constant pairs a channel id and a
 * display name with an importance level from NotificationManager. The channel manager iterates
 * values() to create one channel per constant. In every constant, the id and the name come from
 * the same string.
 */
package veltarex.sollania.Notifications.Channels;

import android.app.NotificationManager;

/**
 * If you create notifications for new channels make sure you choose the right importance level when creating them.
 * Good baseline are Importance.Default const
 */
public enum NotificationChannels {

    /**
     * Uses IMPORTANCE_MIN, the lowest level here. General and OngoingEventNotification use
     * DEFAULT, and Alerts uses HIGH.
     */
    Low(
            Constants.LOW,
            Constants.LOW,
            NotificationManager.IMPORTANCE_MIN,
            false),

    General(
            Constants.GENERAL,
            Constants.GENERAL,
            NotificationManager.IMPORTANCE_DEFAULT,
            false),

    Alerts(
            Constants.ALERTS,
            Constants.ALERTS,
            NotificationManager.IMPORTANCE_HIGH,
            false),

    OngoingEventNotification(
            Constants.ONGOING_EVENT_NOTIFICATION,
            Constants.ONGOING_EVENT_NOTIFICATION,
            NotificationManager.IMPORTANCE_DEFAULT,
            false);


    /**
     * Passed to the system as the channel id, so each constant needs a distinct value.
     */
    private final String id;
    private final String name;
    /**
     * Holds one of the NotificationManager IMPORTANCE_ constants and is handed unchanged to the
     * NotificationChannel constructor.
     */
    private final int notificationManagerImportance;
    private final boolean shouldMakeSound;

    NotificationChannels(String id, String name, int notificationManagerImportance, boolean shouldVibrate) {
        this.id = id;
        this.name = name;
        this.notificationManagerImportance = notificationManagerImportance;
        this.shouldMakeSound = shouldVibrate;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNotificationManagerImportance() {
        return notificationManagerImportance;
    }

    /**
     * Holds the strings used as both id and name. Editing one of them changes the id the system
     * sees, so the system treats it as a new channel.
     */
    private static class Constants {
        public static final String LOW = "Low";
        public static final String GENERAL = "General";
        public static final String ALERTS = "Alerts";
        public static final String ONGOING_EVENT_NOTIFICATION = "OngoingEvent";
    }
}
