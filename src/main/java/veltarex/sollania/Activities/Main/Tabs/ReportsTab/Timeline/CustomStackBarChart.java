package veltarex.sollania.Activities.Main.Tabs.ReportsTab.Timeline;

import android.content.Context;
import android.util.AttributeSet;

import org.eazegraph.lib.charts.StackedBarChart;

/**
 * The stacked bar chart of a timeline row: one bar per time tick, filled with addBarList.
 */
public class CustomStackBarChart extends StackedBarChart {

    public CustomStackBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
