/*
 * Which baby sex a tip targets; ALL applies to either.
 */
package veltarex.sollania.DailyTip;

public enum BabySexTarget {
    MALE, FEMALE, ALL
}
