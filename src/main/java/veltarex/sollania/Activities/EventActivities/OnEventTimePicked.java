/*
 * Callback receiving the chosen start and end times in milliseconds.
 */
package veltarex.sollania.Activities.EventActivities;

public interface OnEventTimePicked {
    void onEventTimePicked(long startTimeMilliseconds, long endTimeMilliseconds);
}
