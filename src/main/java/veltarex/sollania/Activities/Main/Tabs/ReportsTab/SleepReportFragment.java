/*
 * Supplies the sleep report's specifics to the column-chart report base class: its layout, its
 * report type, its default chart title, and the data helper for whichever of four sleep charts is
 * selected. The helper is picked by comparing the selected view mode with localized chart titles,
 * and it is fetched from the main activity's chart helper factory for the requested number of
 * days.
 */
package veltarex.sollania.Activities.Main.Tabs.ReportsTab;

import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.Charts.ChartDataHelper;
import veltarex.sollania.Utilities.LoggingUtilities;

public class SleepReportFragment extends ReportFragmentColumnChart {
    @Override
    protected String getDefaultChartName() {
        return getBaseActivity().getString(R.string.chart_title_sleeps_per_day);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_report_sleep;
    }

    @Override
    protected ReportType getReportType() {
        return ReportType.SLEEP;
    }

    /**
     * Returns null when the view mode equals none of the four titles, and the mismatch is only
     * logged. The durations, hours-per-day and awake-period charts also receive the localized
     * hours label, while the per-day count chart takes only the day count.
     */
    @Override
    protected ChartDataHelper makeChartDataHelper(String viewMode, int numberOfDaysToShowFlooredToInt) {
        ChartDataHelper chartDataHelper = null;
        if (viewMode.equals(resources.getString(R.string.chart_title_sleep_durations))) {
            chartDataHelper = getMainActivity().getChartHelperFactory().getChartDataSleepDurations(numberOfDaysToShowFlooredToInt, resources.getString(R.string.chart_hours));
        } else if (viewMode.equals(resources.getString(R.string.chart_title_sleeps_per_day))) {
            chartDataHelper = getMainActivity().getChartHelperFactory().getChartDataSleepCountPerDay(numberOfDaysToShowFlooredToInt);
        } else if (viewMode.equals(resources.getString(R.string.chart_title_sleep_hours_per_day))) {
            chartDataHelper = getMainActivity().getChartHelperFactory().getChartDataSleepHoursPerDay(numberOfDaysToShowFlooredToInt, resources.getString(R.string.chart_hours));
        } else if (viewMode.equals(resources.getString(R.string.chart_title_sleep_awake_periods))) {
            chartDataHelper = getMainActivity().getChartHelperFactory().getAwakePeriods(numberOfDaysToShowFlooredToInt, resources.getString(R.string.chart_hours));
        } else {
            LoggingUtilities.LogError("banana","No chart could be selected - there's an issue in displayChartBasedOnString(string).  The value of the string is '" + viewMode + "'");
        }

        return chartDataHelper;
    }
}
