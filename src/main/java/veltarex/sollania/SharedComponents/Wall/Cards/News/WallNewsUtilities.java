/*
 * Holds two pairs of public string constants, an identifier and a stamp for each pair, in a final
 * class with no state or methods.
 */
package veltarex.sollania.SharedComponents.Wall.Cards.News;

public final class WallNewsUtilities {
    public static final String IDENTIFIER_PUMPING_CHARTS_NEWS = "NewsPumpingCharts";
    public static final String STAMP_PUMPING_CHARTS_NEWS = "NewsPumpingChartsStamp";

    public static final String IDENTIFIER_WIDGET_NEWS = "NewsPumpingCharts";
    public static final String STAMP_WIDGET_NEWS = "NewsPumpingChartsStamp";
}
