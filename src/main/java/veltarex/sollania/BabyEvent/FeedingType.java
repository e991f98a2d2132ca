/*
 * Six feeding kinds as plain constants, with no codes or behavior.
 */
package veltarex.sollania.BabyEvent;

public enum FeedingType {
    BOTH_BREASTS,
    LEFT_BREAST,
    RIGHT_BREAST,
    BOTTLE_FEEDING,
    SOLIDS_MEAL,
    PUMPED_MILK
}
