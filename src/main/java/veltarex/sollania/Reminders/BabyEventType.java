/*
 * Lists the kinds of baby event a reminder can be raised for.
 */
package veltarex.sollania.Reminders;

public enum BabyEventType {
    FEED,
    SLEEP,
    DIAPER,
    MEASURE
}
