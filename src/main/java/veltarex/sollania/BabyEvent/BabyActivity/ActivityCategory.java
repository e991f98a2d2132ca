/*
 * Kinds of activity data, stored by constant name in BabyActivity's activityCategory column.
 */
package veltarex.sollania.BabyEvent.BabyActivity;

public enum ActivityCategory {
    PointInTime, // no duration
    Duration,
    SingleTextValue,
    SingleNumericValue,
    TextValueWithQuantity,
    HardcodedActivity
}
