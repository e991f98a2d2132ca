/*
 * Kinds of chart that a ChartDataHelper records in its chartType field.
 */
package veltarex.sollania.SharedComponents.Charts;

public enum ChartType {
    VERTICAL_COLUMN_CHART,
    WHO_CHART,
    TIMELINE
}
