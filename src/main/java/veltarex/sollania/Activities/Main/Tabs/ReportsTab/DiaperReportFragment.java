/*
 * Column-chart report for diaper data: it names its layout, its report kind and a default chart
 * title, and turns a chart title into a chart data helper from the main activity's chart helper
 * factory. Three titles are recognized, diapers, pees and poos per day, and each helper is built
 * with the requested number of items to display.
 */
package veltarex.sollania.Activities.Main.Tabs.ReportsTab;

import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.Charts.ChartDataHelper;
import veltarex.sollania.Utilities.LoggingUtilities;

public class DiaperReportFragment extends ReportFragmentColumnChart {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_report_diapers;
    }

    @Override
    protected ReportType getReportType() {
        return ReportType.DIAPER;
    }

    @Override
    protected String getDefaultChartName() {
        return getBaseActivity().getString(R.string.chart_title_diapers_per_day);
    }

    @Override
    protected ChartDataHelper makeChartDataHelper(String itemName, int numberOfItemsToDisplay) {
        ChartDataHelper chartDataHelper = null;
        // Titles are matched by exact, case-sensitive equality against the localized string
        // resources, so the name passed in must come from those same resources in the current
        // locale.
        if (itemName.equals(resources.getString(R.string.chart_title_diapers_per_day))) {
            chartDataHelper = getMainActivity().getChartHelperFactory().getChartDataDiapersPerDay(numberOfItemsToDisplay);
        } else if (itemName.equals(resources.getString(R.string.chart_title_pees_per_day))) {
            chartDataHelper = getMainActivity().getChartHelperFactory().getChartDataPeesPerDay(numberOfItemsToDisplay);
        } else if (itemName.equals(resources.getString(R.string.chart_title_poos_per_day))) {
            chartDataHelper = getMainActivity().getChartHelperFactory().getChartDataPoosPerDay(numberOfItemsToDisplay);
        } else  {
            // A name matching none of the three titles is logged as an error, and the method
            // returns null.
            LoggingUtilities.LogError("banana", String.format("No chart could be selected - there's an issue in displayChartBasedOnString(string).  The value of the string is '%s'", itemName));
        }

        return chartDataHelper;
    }
}
