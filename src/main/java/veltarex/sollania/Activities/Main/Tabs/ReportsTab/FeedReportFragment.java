/*
 * Column-chart report for feeding and pumping data, with feedings per day as its default chart.
 * makeChartDataHelper compares a chart title against twelve localized titles and asks the main
 * activity's chart helper factory for the matching data, passing the number of items to display.
 * Count charts need nothing more. Duration charts also get the localized chart_minutes string.
 * Volume charts get the user's preferred volume metric from shared preferences, and all but one of
 * them also get the application.
 */
package veltarex.sollania.Activities.Main.Tabs.ReportsTab;

import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.Charts.ChartDataHelper;
import veltarex.sollania.Utilities.LoggingUtilities;

public class FeedReportFragment extends ReportFragmentColumnChart {

    @Override
    protected ReportType getReportType() {
        return ReportType.FEED;
    }

    @Override
    protected String getDefaultChartName() {
        return getBaseActivity().getString(R.string.chart_title_feedings_per_day);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_report_feed;
    }

    @Override
    protected ChartDataHelper makeChartDataHelper(String itemName, int numberOfItemsToDisplay) {
        ChartDataHelper chartDataHelper = null;
        // Each branch fetches its localized title afresh and compares it exactly; the first match
        // wins, so the titles must differ from one another for every chart to be reachable.
        if (itemName.equals(resources.getString(R.string.chart_title_feedings_per_day))) {
            chartDataHelper = getMainActivity().getChartHelperFactory().getChartDataFeedingCountPerDay(numberOfItemsToDisplay);
        } else if (itemName.equals(resources.getString(R.string.chart_title_total_feeding_duration_per_day))) {
            // The duration-based charts (total, average, individual durations and time between
            // feeds) receive the localized chart_minutes string alongside the item count.
            chartDataHelper = getMainActivity().getChartHelperFactory().getChartTotalDurationFeedings(numberOfItemsToDisplay, resources.getString(R.string.chart_minutes));
        } else if (itemName.equals(resources.getString(R.string.chart_title_average_feeding_duration))) {
            chartDataHelper = getMainActivity().getChartHelperFactory().getChartDataAverageMinuteFeedingDurationPerDay(numberOfItemsToDisplay, resources.getString(R.string.chart_minutes));
        } else if (itemName.equals(resources.getString(R.string.chart_title_feeding_durations))) {
            chartDataHelper = getMainActivity().getChartHelperFactory().getChartDataFeedingDurations(numberOfItemsToDisplay, resources.getString(R.string.chart_minutes));
        } else if (itemName.equals(resources.getString(R.string.chart_title_milk_quantity_per_day))) {
            // The preferred volume metric is read from shared preferences each time a helper is
            // made, so a change in the unit setting shows up the next time a chart is built.
            chartDataHelper = getMainActivity().getChartHelperFactory().getChartDataMilkQuantityPerDay(numberOfItemsToDisplay, getSharedPreferencesUtilities().getPreferredTranslatedVolumeMetric(), getApplication());
        } else if (itemName.equals(resources.getString(R.string.chart_title_milk_quantity_per_day_mom))) {
            chartDataHelper = getMainActivity().getChartHelperFactory().getChartDataMilkMomQuantityPerDay(numberOfItemsToDisplay, getSharedPreferencesUtilities().getPreferredTranslatedVolumeMetric(), getApplication());
        } else if (itemName.equals(resources.getString(R.string.chart_title_milk_quantity_per_day_formula))) {
            chartDataHelper = getMainActivity().getChartHelperFactory().getChartDataMilkFormulaQuantityPerDay(numberOfItemsToDisplay, getSharedPreferencesUtilities().getPreferredTranslatedVolumeMetric(), getApplication());
        } else if (itemName.equals(resources.getString(R.string.chart_title_pumped_milk_daily_balance))) {
            chartDataHelper = getMainActivity().getChartHelperFactory().getChartDataPumpedDailyBalance(numberOfItemsToDisplay, getSharedPreferencesUtilities().getPreferredTranslatedVolumeMetric(), getApplication());
        } else if (itemName.equals(resources.getString(R.string.chart_title_pumped_quantity_per_day))) {
            chartDataHelper = getMainActivity().getChartHelperFactory().getChartDataPumpedMilkQuantityPerDay(numberOfItemsToDisplay, getSharedPreferencesUtilities().getPreferredTranslatedVolumeMetric(), getApplication());
        } else if (itemName.equals(resources.getString(R.string.chart_title_pumpings_per_day))) {
            // Pumping counts, like feeding counts, take only the number of items to display.
            chartDataHelper = getMainActivity().getChartHelperFactory().getChartDataPumpingsPerDay(numberOfItemsToDisplay);
        } else if (itemName.equals(resources.getString(R.string.chart_title_pumped_quantity_per_pumping))) {
            // Unlike the other five volume charts, this one receives the metric but no application
            // argument.
            chartDataHelper = getMainActivity().getChartHelperFactory().getChartDataPumpedQuantityPerPumping(numberOfItemsToDisplay, getSharedPreferencesUtilities().getPreferredTranslatedVolumeMetric());
        } else if (itemName.equals(resources.getString(R.string.chart_title_time_between_feeds))) {
            chartDataHelper = getMainActivity().getChartHelperFactory().getChartTimeBetweenFeeds(numberOfItemsToDisplay, resources.getString(R.string.chart_minutes));
        } else {
            // An unrecognized title is logged as an error and no helper is built, so the method
            // returns null.
            LoggingUtilities.LogError("banana", String.format("No chart could be selected - there's an issue in displayChartBasedOnString(string).  The value of the string is '%s'", itemName));
        }

        return chartDataHelper;
    }
}
