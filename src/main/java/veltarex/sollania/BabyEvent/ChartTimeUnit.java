/*
 * Two chart granularities, minute and hour, with no attached data.
 */
package veltarex.sollania.BabyEvent;

public enum ChartTimeUnit {

    MINUTE,
    HOUR;

}
