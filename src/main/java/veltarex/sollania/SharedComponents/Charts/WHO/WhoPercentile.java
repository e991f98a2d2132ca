/*
 * Five percentile bands; formatLineForPercentile gives each one its own colour.
 */
package veltarex.sollania.SharedComponents.Charts.WHO;

public enum WhoPercentile {
    P5,
    P25,
    P50,
    P75,
    P95;

}
