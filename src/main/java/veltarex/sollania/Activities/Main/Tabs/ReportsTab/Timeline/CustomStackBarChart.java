package veltarex.sollania.Activities.Main.Tabs.ReportsTab.Timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import org.eazegraph.lib.charts.StackedBarChart;
import org.eazegraph.lib.models.StackedBarModel;

/**
 * The stacked bar chart of a timeline row: one bar per time tick, filled with addBarList. Most ticks have an empty
 * label; the legend draws only the hour labels, each where its tick starts.
 */
public class CustomStackBarChart extends StackedBarChart {

    public CustomStackBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLegendDraw(Canvas canvas) {
        // Ticks with an empty label draw nothing, which leaves room for the hour labels.
        for (StackedBarModel tick : getData()) {
            if (!tick.getLegendLabel().isEmpty()) {
                // Drawn from the tick's left edge, so the label marks where the hour starts. The
                // baseline sits one descent above the bottom, so descenders stay inside the
                // bounds.
                canvas.drawText(tick.getLegendLabel(), tick.getLegendBounds().left, tick.getLegendBounds().bottom - mLegendPaint.descent(), mLegendPaint);
            }
        }
    }
}
