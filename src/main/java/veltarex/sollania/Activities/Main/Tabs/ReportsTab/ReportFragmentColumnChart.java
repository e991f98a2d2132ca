/*
 * Shared base for column-chart reports such as the diaper and feeding reports. It holds the bound
 * column chart view and returns it as the report's chart. It draws any chart data helper into that
 * view through the shared chart utilities, and enables horizontal container scrolling once the
 * activity is created. Subclasses supply the layout, report type, default title and
 * title-to-helper mapping.
 */
package veltarex.sollania.Activities.Main.Tabs.ReportsTab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.Charts.SollaNiaChartUtilities;
import veltarex.sollania.SharedComponents.Charts.ChartDataHelper;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.view.ColumnChartView;

public abstract class ReportFragmentColumnChart extends BaseReportFragment {

    @BindView(R.id.fragment_reports_chart_column) ColumnChartView columnChartView;

    @Override
    protected void displayChart(ChartDataHelper chartDataHelper) {
        SollaNiaChartUtilities.displayColumnChartView(chartDataHelper, columnChartView);
    }

    @Override
    protected View getChart() {
        return columnChartView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        columnChartView.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
    }
}
