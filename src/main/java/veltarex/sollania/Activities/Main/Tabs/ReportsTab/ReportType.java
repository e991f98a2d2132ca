/*
 * Kinds of report that a report fragment names through getReportType.
 */
package veltarex.sollania.Activities.Main.Tabs.ReportsTab;

public enum ReportType {
    TIMELINE,
    FEED,
    SLEEP,
    DIAPER,
    MEASURE
}
