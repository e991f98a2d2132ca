/*
 * Two constants naming whether the device screen is on or off.
 */
package veltarex.sollania.SharedComponents.OngoingEventNotification;

public enum ScreenState
{
    ON,
    OFF
}
