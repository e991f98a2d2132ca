/*
 * Line-chart report for body measurements: weight, height, head circumference and body mass index.
 * makeChartDataHelper maps a localized title to a helper from the main activity's factory, and
 * displayChart draws that helper through displayLineChart. Drawing builds the lines from the
 * helper and derives the y range from their minimum and maximum. It then adds x-axis labels from
 * the helper's day count and y-axis labels, and fixes the viewport before handing the data to the
 * view. The chart view is bound as a field and set up for horizontal container scrolling once the
 * activity is created.
 */
package veltarex.sollania.Activities.Main.Tabs.ReportsTab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.Charts.SollaNiaChartUtilities;
import veltarex.sollania.SharedComponents.Charts.ChartDataHelper;
import veltarex.sollania.SharedComponents.Charts.MinAndMaxValues;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

public class MeasurementsFragment extends BaseReportFragment {

    @BindView(R.id.fragment_reports_chart_line) LineChartView lineChartView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_report_measures;
    }

    @Override
    protected ReportType getReportType() {
        return ReportType.MEASURE;
    }

    @Override
    protected String getDefaultChartName() {
        return getBaseActivity().getString(R.string.chart_title_weight);
    }

    @Override
    protected View getChart() {
        return lineChartView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the base class has handled activity creation, and turns on horizontal
        // container scrolling for the bound line chart.
        lineChartView.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
    }

    /**
     * Public, and it takes the view as a parameter, so it draws into whatever LineChartView it is
     * given; displayChart passes this fragment's own bound view.
     */
    public void displayLineChart(ChartDataHelper chartDataHelper, LineChartView lineChartView) {
        List<Line> itemsQuantitiesAndPointsInLines = new ArrayList<>();

        // addLinesToChart receives the empty list, and its return value replaces the local
        // reference; every later step uses whatever list it returns.
        itemsQuantitiesAndPointsInLines =
                SollaNiaChartUtilities.addLinesToChart(chartDataHelper, itemsQuantitiesAndPointsInLines, resources);

        LineChartData lineChartData = new LineChartData(itemsQuantitiesAndPointsInLines);

        // The y-axis range is computed from the min and max values of all chart lines.
        MinAndMaxValues minAndMaxValues = SollaNiaChartUtilities.extractMinAndMaxFromChartLines(itemsQuantitiesAndPointsInLines);

        // The helper's day count is divided by 7 in integer arithmetic, so 30 days gives 4 whole
        // weeks and the remainder is dropped; the result is cast to LineChartData.
        LineChartData lineChartDataWithXLabels = (LineChartData) SollaNiaChartUtilities.generateXAxisWhoLabels(lineChartData, chartDataHelper.getWhoChartDaysToDisplay() / 7, resources);

        // Y-axis labels are added on top of the data that already carries the x labels, using the
        // same min and max computed above; this combined data is what the view finally receives.
        LineChartData yAxisAxisLabels = (LineChartData) SollaNiaChartUtilities.generateWhoYAxis(lineChartDataWithXLabels, chartDataHelper, minAndMaxValues);

        // Copies the view's maximum viewport so its left and right bounds carry over. Only bottom
        // and top are then replaced, with values derived from the line minimum and maximum, and
        // the copy becomes both the maximum and the current viewport.
        Viewport viewport = new Viewport(lineChartView.getMaximumViewport());
        viewport.bottom = SollaNiaChartUtilities.getMinimalYValue(minAndMaxValues.getMinValue());
        viewport.top = SollaNiaChartUtilities.getMaximalYValue(minAndMaxValues.getMaxValue());
        lineChartView.setMaximumViewport(viewport);
        lineChartView.setCurrentViewport(viewport);

        lineChartView.resetViewports();
        lineChartView.setLineChartData(yAxisAxisLabels);
    }

    @Override
    protected ChartDataHelper makeChartDataHelper(String itemName, int numberOfItemsToDisplay) {
        ChartDataHelper chartDataHelper = null;
        if (itemName.equals(resources.getString(R.string.chart_title_weight))) {
            chartDataHelper = getMainActivity().getChartHelperFactory().getChartDataWeight(numberOfItemsToDisplay);
        } else if (itemName.equals(resources.getString(R.string.chart_title_height))) {
            chartDataHelper = getMainActivity().getChartHelperFactory().getChartDataHeight(numberOfItemsToDisplay);
        } else if (itemName.equals(resources.getString(R.string.chart_title_head_circumference))) {
            chartDataHelper = getMainActivity().getChartHelperFactory().getChartDataHead(numberOfItemsToDisplay);
        } else if (resources.getString(R.string.chart_title_body_mass_index).equals(itemName)) {
            // Body mass index is the only measurement chart whose helper also receives the
            // context.
            chartDataHelper = getMainActivity().getChartHelperFactory().getChartDataBmi(numberOfItemsToDisplay, context);
        } else {
            // An unrecognized title is logged as an error, and the method returns null.
            LoggingUtilities.LogError("banana", String.format("No chart could be selected - there's an issue in displayChartBasedOnString(string).  The value of the string is '%s'", itemName));
        }

        return chartDataHelper;
    }

    @Override
    protected void displayChart(ChartDataHelper chartDataHelper) {
        displayLineChart(chartDataHelper, lineChartView);
    }
}
