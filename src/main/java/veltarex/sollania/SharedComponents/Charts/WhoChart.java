/*
 * Measurements a WHO chart can plot, picked through ChartDataHelper's whoChart field.
 */
package veltarex.sollania.SharedComponents.Charts;

public enum WhoChart {
    WEIGHT, HEIGHT, HEAD, BMI
}
