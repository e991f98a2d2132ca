/*
 * Derives a notification id from the hash of an event's UUID, and returns 0 when no event is
 * given.
 */
package veltarex.sollania.SharedComponents.OngoingEventNotification;

import veltarex.sollania.BabyEvent.BabyEvent;

public class NotificationUtilities {
    public static int getEventNotificationId(BabyEvent babyEvent) {
        return babyEvent == null? 0 : babyEvent.getUuid().hashCode();
    }
}
