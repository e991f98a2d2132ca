/*
 * Declares an empty class with no fields or methods.
 */
package veltarex.sollania.BabyEvent.Timeline;

public class TimelineDataPoint {
}
