/*
 * Provides the shared behaviour of a report tab hosted in a ReportsFragment: a chart view, a
 * chart-type picker, a time-range picker and a card shown when there is nothing to plot.
 * onActivityCreated restores the chart name and time-range label from shared preferences and takes
 * the value resolver from the parent, so it must run before onResume or any picker click. Each
 * redraw goes through asyncDisplayChartBasedOnString. It builds the chart data on the activity's
 * background executor, then posts back to the main thread to show either the chart or the no-data
 * card. Subclasses supply the default chart name, report type, chart view, data building and
 * drawing.
 */
package veltarex.sollania.Activities.Main.Tabs.ReportsTab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.Activities.Main.BaseFragment;
import veltarex.sollania.DebuggingHelpers.RunnableApple;
import veltarex.sollania.DebuggingHelpers.RunnablePotato;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.Charts.SollaNiaChartUtilities;
import veltarex.sollania.SharedComponents.Charts.ChartDataHelper;
import veltarex.sollania.SharedComponents.Charts.ChartType;
import veltarex.sollania.SharedComponents.Charts.ValuesXandY;
import veltarex.sollania.Utilities.AgeUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;

public abstract class BaseReportFragment extends BaseFragment {

    /**
     * Chart name shown in the type selector; picker selections update it and redraws pass it to
     * makeChartDataHelper.
     */
    protected String lastViewedChart;
    /**
     * Localized time-range label, not a number; getChartDateRange turns it into days each time a
     * chart is requested.
     */
    protected String selectedTimeRange;
    /**
     * Cached from the parent in onActivityCreated and used to list chart choices in
     * onChartPickerClick.
     */
    protected ReportsValueResolver valueResolver;

    @BindView(R.id.fragment_reports_no_data_card)
    CardView noDataCard;

    @BindView(R.id.fragment_reports_chart_type_selector_label)
    TextView chartTypeSelector;

    @BindView(R.id.fragment_reports_chart_time_range_selector_label)
    TextView chartDateRangeSelector;

    @BindView(R.id.fragment_reports_chart_time_range_picker_container)
    LinearLayout timeRangePickerContainer;

    @BindView(R.id.fragment_reports_chart_picker_container)
    LinearLayout chartPickerContainer;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The chart name comes from the single LastViewedChart preference, while the time range is
        // read per report type, with the age-based default range passed as the second argument.
        lastViewedChart = getLastViewedChart();
        selectedTimeRange = getSharedPreferencesUtilities().getLastViewedChartTimeRange(getReportType(), getDefaultChartAgeRange());

        // The parent must be a ReportsFragment; otherwise the cast in getReportsFragment throws
        // ClassCastException.
        valueResolver = getReportsFragment().getValueResolver();
        chartTypeSelector.setText(lastViewedChart);
        chartDateRangeSelector.setText(selectedTimeRange);
    }

    /**
     * Unlike the cached valueResolver field, this asks the parent fragment again on every call.
     */
    public ReportsValueResolver getValueResolver() {
        return getReportsFragment().getValueResolver();
    }

    private ReportsFragment getReportsFragment() {
        return (ReportsFragment) getParentFragment();
    }

    protected abstract String getDefaultChartName();

    /**
     * Called on the executor thread, not the main thread; a null result leads to the no-data card.
     */
    protected abstract ChartDataHelper makeChartDataHelper(String chartName, int chartDateRange);

    /**
     * Called on the main thread after the chart view has been made visible.
     */
    protected abstract void displayChart(ChartDataHelper finalChartDataHelper);

    protected abstract View getChart();

    protected abstract ReportType getReportType();

    /**
     * Does nothing when getMainActivity() returns null; chartTimeRange is the day count produced
     * by getChartDateRange.
     */
    protected void asyncDisplayChartBasedOnString(final String chartName, final int chartTimeRange) {
        if (getMainActivity() != null) {
            getMainActivity().getMultipleThreadExecutorService().execute(new RunnablePotato() {
                @Override
                public void run() {
                    final ChartDataHelper chartDataHelper = makeChartDataHelper(chartName, chartTimeRange);
                    final ChartDataHelper finalChartDataHelper = chartDataHelper;

                    // The null branch needs no post of its own because showNoDataCardAndHideChart
                    // posts to the main thread itself.
                    if (null == chartDataHelper) {
                        LoggingUtilities.LogError("No data to show!  chartDataHelper is null! :(");
                        showNoDataCardAndHideChart();
                    } else {
                        // Only failures while posting are caught here; an exception thrown inside
                        // the posted run happens later on the main thread and is not covered by
                        // this catch.
                        try {
                            getMainActivity().getMainThreadHandler().post(new RunnableApple() {
                                @Override
                                public void run() {
                                    displayChartOrNoDataCard(finalChartDataHelper);
                                }
                            });
                        } catch (Exception e) {
                            LoggingUtilities.DiscreteErrorLog(e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs on the main thread inside the posted Runnable, so it can change view visibility
     * directly.
     */
    private void displayChartOrNoDataCard(ChartDataHelper finalChartDataHelper) {
        if (isDatasetContainingData(finalChartDataHelper)) {
            showChartAndHideNoDataChart();
            displayChart(finalChartDataHelper);
        } else {
            showNoDataCardAndHideChart();
        }
    }

    protected void showNoDataCardAndHideChart() {
        try {
            // Posting lets the worker thread call this method, because the visibility changes then
            // run on the main thread; the catch covers only the post call.
            getMainActivity().getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    showNoDataCard();
                    getChart().setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            LoggingUtilities.DiscreteErrorLog(e);
        }
    }

    protected void showNoDataCard() {
        noDataCard.setVisibility(View.VISIBLE);
    }

    protected void hideNoDataCard() {
        noDataCard.setVisibility(View.GONE);
    }

    /**
     * Changes views directly, so it must run on the main thread; displayChartOrNoDataCard calls it
     * there.
     */
    protected void showChartAndHideNoDataChart() {
        hideNoDataCard();
        getChart().setVisibility(View.VISIBLE);
    }

    /**
     * Expects a non-null helper. Example: a VERTICAL_COLUMN_CHART with y values 0, 0, 3 stops at
     * the third value and returns true; all zeros, a null or empty data set, or any chart type
     * other than WHO and timeline returns false.
     */
    public boolean isDatasetContainingData(ChartDataHelper chartDataHelper) {
        boolean containsData = true;

        // WHO and timeline charts always count as having data; otherwise only a vertical column chart
        // with at least one non-zero value does
        if (!ChartType.WHO_CHART.equals(chartDataHelper.getChartType()) && !ChartType.TIMELINE.equals(chartDataHelper.getChartType())) {
            containsData = false;
            if (chartDataHelper.getDataSet() != null && chartDataHelper.getDataSet().size() != 0
                    && chartDataHelper.getChartType().equals(ChartType.VERTICAL_COLUMN_CHART)) {
                for (ValuesXandY valuesXandY : chartDataHelper.getDataSet()) {
                    if (valuesXandY.getyValue() != 0) {
                        containsData = true;
                        break;
                    }
                }
            }
        }

        return containsData;
    }

    public String getLastViewedChart() {
        return getBaseActivity().getSharedPreferencesUtilities().getLastViewedChart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on every resume using the stored chart name and the current time-range label;
        // with no stored chart name nothing is drawn.
        if (getLastViewedChart() != null) {
            asyncDisplayChartBasedOnString(getLastViewedChart(), getChartDateRange(selectedTimeRange));
        }
    }

    /**
     * Maps the localized range label to its number of days through the translated string
     * utilities.
     */
    protected int getChartDateRange(String selectedTimeRange) {
        return getApplication().getTranslatedStringUtilities().getTimeRangeAsDaysFromChartDateRangeLocalizedStrings(selectedTimeRange);
    }

    /**
     * Derived from the active baby's age by AgeUtilities.
     */
    public int getDefaultChartAgeRange() {
        return AgeUtilities.getDefaultAgeRangeForCharts(parentActivity.getActiveBaby());
    }

    @OnClick(R.id.fragment_reports_chart_picker_container)
    void onChartSelected() {
        onChartPickerClick();
    }

    /**
     * Lists the charts available for this report type. Choosing one stores the name under both the
     * global LastViewedChart key and the per-report-type key, then redraws with the current time
     * range.
     */
    protected void onChartPickerClick() {
        new MaterialDialog.Builder(context).items(valueResolver.getAvailableCharts(getReportType())).itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                lastViewedChart = text.toString();
                setChartTypeSelectorText(text);
                getSharedPreferencesUtilities().writePreferences("LastViewedChart", text.toString());
                getSharedPreferencesUtilities().writePreferences(SollaNiaChartUtilities.resolveChartViewedByReportTypeKey(getReportType()), text.toString());
                asyncDisplayChartBasedOnString(lastViewedChart, getChartDateRange(selectedTimeRange));
            }
        }).show();
    }

    protected void setChartTypeSelectorText(CharSequence text) {
        chartTypeSelector.setText(text.toString());
    }

    @OnClick(R.id.fragment_reports_chart_time_range_picker_container)
    void onChartDateRangeSelected() {
        onChartDateRangeClick();
    }

    /**
     * Choosing a range updates the label and the per-report-type time-range preference, then
     * redraws the current chart with the new day count.
     */
    private void onChartDateRangeClick() {
        new MaterialDialog.Builder(context).items(getApplication().getTranslatedStringUtilities().getTranslatedChartDateRangeList(getReportType())).itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                selectedTimeRange = text.toString();
                chartDateRangeSelector.setText(text.toString());
                getSharedPreferencesUtilities().writePreferences(SollaNiaChartUtilities.resolveChartTimeRangeKey(getReportType()), text.toString());
                asyncDisplayChartBasedOnString(lastViewedChart, getChartDateRange(selectedTimeRange));
            }
        }).show();
    }

    /**
     * INVISIBLE keeps the pickers' layout space, so the chart does not shift while they are
     * hidden; setViewVisibilityAfterScreenshot shows them again.
     */
    public void setViewVisibilityForScreenshot() {
        timeRangePickerContainer.setVisibility(View.INVISIBLE);
        chartPickerContainer.setVisibility(View.INVISIBLE);
    }

    public void setViewVisibilityAfterScreenshot() {
        timeRangePickerContainer.setVisibility(View.VISIBLE);
        chartPickerContainer.setVisibility(View.VISIBLE);
    }
}
