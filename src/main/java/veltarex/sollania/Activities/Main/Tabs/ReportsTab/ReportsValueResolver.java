/*
 * Maps between report types and the chart titles that belong to them, using string resources for
 * every title. getAvailableCharts lists the titles for one type, while resolveEventType works in
 * reverse, from a title back to its type, with TIMELINE as the fallback. A title matches only if
 * it equals the string currently resolved from resources, so text saved under another locale
 * resolves to TIMELINE.
 */
package veltarex.sollania.Activities.Main.Tabs.ReportsTab;

import android.content.res.Resources;

import veltarex.sollania.R;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.util.ArrayList;

public class ReportsValueResolver {
    /**
     * Used for every title lookup, so both the lists and the comparisons follow whatever locale
     * these resources resolve to.
     */
    private final Resources resources;

    public ReportsValueResolver(Resources resources) {
        this.resources = resources;
    }

    /**
     * Returns a list of chart names based on the definition of a "eventType"
     */
    public ArrayList<String> getAvailableCharts(ReportType eventType) {
        // A new list is built on every call, with titles in the order they are added below.
        ArrayList<String> chartNameList = new ArrayList<>();

        // TIMELINE has no case here. It reaches default along with any other unlisted type, which
        // logs an error and returns an empty list rather than null.
        switch (eventType) {
            // Twelve titles are listed here, and resolveEventType's FEED branch checks all twelve.
            case FEED:
                chartNameList.add(resources.getString(R.string.chart_title_feedings_per_day));
                chartNameList.add(resources.getString(R.string.chart_title_total_feeding_duration_per_day));
                chartNameList.add(resources.getString(R.string.chart_title_average_feeding_duration));
                chartNameList.add(resources.getString(R.string.chart_title_feeding_durations));
                chartNameList.add(resources.getString(R.string.chart_title_milk_quantity_per_day));
                chartNameList.add(resources.getString(R.string.chart_title_milk_quantity_per_day_mom));
                chartNameList.add(resources.getString(R.string.chart_title_milk_quantity_per_day_formula));
                chartNameList.add(resources.getString(R.string.chart_title_pumped_milk_daily_balance));
                chartNameList.add(resources.getString(R.string.chart_title_pumped_quantity_per_day));
                chartNameList.add(resources.getString(R.string.chart_title_pumpings_per_day));
                chartNameList.add(resources.getString(R.string.chart_title_pumped_quantity_per_pumping));
                chartNameList.add(resources.getString(R.string.chart_title_time_between_feeds));
                break;

            // Four sleep titles; the SLEEP branch of resolveEventType checks the same four.
            case SLEEP:
                chartNameList.add(resources.getString(R.string.chart_title_sleep_durations));
                chartNameList.add(resources.getString(R.string.chart_title_sleeps_per_day));
                chartNameList.add(resources.getString(R.string.chart_title_sleep_hours_per_day));
                chartNameList.add(resources.getString(R.string.chart_title_sleep_awake_periods));
                break;

            // All three diaper titles are listed, and resolveEventType maps each of them to
            // DIAPER.
            case DIAPER:
                chartNameList.add(resources.getString(R.string.chart_title_diapers_per_day));
                chartNameList.add(resources.getString(R.string.chart_title_pees_per_day));
                chartNameList.add(resources.getString(R.string.chart_title_poos_per_day));
                break;

            // Four measurement titles, matching the four checked in the MEASURE branch.
            case MEASURE:
                chartNameList.add(resources.getString(R.string.chart_title_weight));
                chartNameList.add(resources.getString(R.string.chart_title_height));
                chartNameList.add(resources.getString(R.string.chart_title_head_circumference));
                chartNameList.add(resources.getString(R.string.chart_title_body_mass_index));
                break;

            default:
                LoggingUtilities.LogError(this.getClass().getSimpleName(),
                        "\n \n \n \n \n Unexpected chart type!  Please fix this \n \n \n \n \n \n \n \n");
                break;
        }

        return chartNameList;
    }

    /**
     * A null selectedChart is replaced with defaultChartName before matching. Titles are then
     * tested group by group, in the order FEED, SLEEP, DIAPER, MEASURE and then the timeline
     * header, and the first group holding an equal string wins. Example: the text of
     * chart_title_pees_per_day gives DIAPER, while an unknown title is logged and gives TIMELINE.
     */
    public ReportType resolveEventType(String selectedChart, String defaultChartName) {
        ReportType selectedEventType;

        /**
         * Fall back to the given default chart when none is selected
         */
        if(selectedChart == null) {
            selectedChart = defaultChartName;
        }

        // equals is called on the resource string, so a null selectedChart is simply unequal
        // instead of throwing.
        if (resources.getString(R.string.chart_title_feedings_per_day).equals(selectedChart)
                || resources.getString(R.string.chart_title_total_feeding_duration_per_day).equals(selectedChart)
                || resources.getString(R.string.chart_title_average_feeding_duration).equals(selectedChart)
                || resources.getString(R.string.chart_title_feeding_durations).equals(selectedChart)
                || resources.getString(R.string.chart_title_milk_quantity_per_day).equals(selectedChart)
                || resources.getString(R.string.chart_title_milk_quantity_per_day_mom).equals(selectedChart)
                || resources.getString(R.string.chart_title_milk_quantity_per_day_formula).equals(selectedChart)
                || resources.getString(R.string.chart_title_pumped_milk_daily_balance).equals(selectedChart)
                || resources.getString(R.string.chart_title_pumped_quantity_per_day).equals(selectedChart)
                || resources.getString(R.string.chart_title_pumpings_per_day).equals(selectedChart)
                || resources.getString(R.string.chart_title_pumped_quantity_per_pumping).equals(selectedChart)
                || resources.getString(R.string.chart_title_time_between_feeds).equals(selectedChart)) {
            selectedEventType = ReportType.FEED;
        } else if (resources.getString(R.string.chart_title_sleep_durations).equals(selectedChart)
                || resources.getString(R.string.chart_title_sleeps_per_day).equals(selectedChart)
                || resources.getString(R.string.chart_title_sleep_hours_per_day).equals(selectedChart)
                || resources.getString(R.string.chart_title_sleep_awake_periods).equals(selectedChart)) {
            selectedEventType = ReportType.SLEEP;
        } else if (resources.getString(R.string.chart_title_diapers_per_day).equals(selectedChart)
                || resources.getString(R.string.chart_title_pees_per_day).equals(selectedChart)
                || resources.getString(R.string.chart_title_poos_per_day).equals(selectedChart)) {
            selectedEventType = ReportType.DIAPER;
        } else if (resources.getString(R.string.chart_title_weight).equals(selectedChart)
                || resources.getString(R.string.chart_title_height).equals(selectedChart)
                || resources.getString(R.string.chart_title_head_circumference).equals(selectedChart)
                || resources.getString(R.string.chart_title_body_mass_index).equals(selectedChart)) {
            selectedEventType = ReportType.MEASURE;
        } else if (resources.getString(R.string.timeline_header).equals(selectedChart)) {
            selectedEventType = ReportType.TIMELINE;
        } else if (selectedChart == null) {
            selectedEventType = ReportType.TIMELINE;
        } else {
            // Any other title that matches no group is logged before defaulting to TIMELINE, so
            // the result is never left unset.
            LoggingUtilities.LogError(this.getClass().getSimpleName(),
                    String.format("\n \n \n \n Something wrong happened in resolveEventType \n selectedChart = %s", selectedChart));
            selectedEventType = ReportType.TIMELINE;
        }

        return selectedEventType;
    }
}
