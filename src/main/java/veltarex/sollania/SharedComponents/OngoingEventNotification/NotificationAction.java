/*
 * Names the actions a notification button can request, carried as an Intent extra.
 */
package veltarex.sollania.SharedComponents.OngoingEventNotification;

import java.io.Serializable;

public enum NotificationAction implements Serializable {
    Continue,
    Pause,
    Stop
}
