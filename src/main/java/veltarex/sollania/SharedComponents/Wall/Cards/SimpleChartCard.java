/*
 * Wall card for a chart whose identifier is "SimpleChart_" followed by the ChartDataHelper's
 * identifier.
 */
package veltarex.sollania.SharedComponents.Wall.Cards;

import veltarex.sollania.SharedComponents.Charts.ChartDataHelper;

public class SimpleChartCard extends WallContent {

    private static final String CHART_CARD_PREFIX = "SimpleChart_";
    private ChartDataHelper chartDataHelper;

    /**
     * Leaves chartDataHelper null, so getIdentifier and toString throw NullPointerException until
     * setChartDataHelper is called.
     */
    public SimpleChartCard() {

    }

    public SimpleChartCard(ChartDataHelper dataHelper) {
        this.chartDataHelper = dataHelper;
    }

    @Override
    public String getIdentifier() {
        return CHART_CARD_PREFIX + chartDataHelper.getIdentifier();
    }

    public ChartDataHelper getChartDataHelper() {
        return chartDataHelper;
    }

    public void setChartDataHelper(ChartDataHelper chartDataHelper) {
        this.chartDataHelper = chartDataHelper;
    }
}
