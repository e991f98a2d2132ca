/*
 * An enum with one constant, NONE, and no other members.
 */
package veltarex.sollania.DailyTip;

public enum ExtraTargetInfo {
    NONE
}
