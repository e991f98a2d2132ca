/*
 * Holds the settings a chart is drawn from as plain mutable fields: the data points, axis labels
 * and titles, chart kind, column or line color, decimal counts and WHO chart options. Nothing is
 * checked or defaulted beyond Java's own field defaults, so an unset int reads 0, a boolean false
 * and a reference null. Callers fill in what they need through the setters, and readers fetch it
 * back through the getters.
 */
package veltarex.sollania.SharedComponents.Charts;

import android.support.annotation.ColorInt;

import java.util.List;

public class ChartDataHelper {

    /**
     * Fields have package access, so classes in this package can read or write them directly
     * without going through the accessors.
     */
    String xAxisLabel;

    List<ValuesXandY> dataSet;

    String yAxisLabel;

    ChartType chartType;

    /**
     * Holds a packed color value, as the ColorInt annotation marks, and stays 0 until a setter
     * assigns it.
     */
    @ColorInt
    int columnOrLineColor;

    int decimalsOnColumnLabels;
    boolean hasYAxisLines;

    int yAxisAmountOfDecimals;

    boolean babyIsFemale;

    WhoChart whoChart;
    int whoChartDaysToDisplay;

    boolean userPrefersMetricsSystem;

    String xAxisTitle;

    String yAxisTitle;

    String identifier;

    /**
     * Counts the data points and returns 0 instead of failing when no data set has been assigned.
     */
    public int getNumberOfXValues(){
        return dataSet == null ? 0 : dataSet.size();
    }

    public int getDecimalsOnColumnLabels() {
        return decimalsOnColumnLabels;
    }

    public void setDecimalsOnColumnLabels(int decimalsOnColumnLabels) {
        this.decimalsOnColumnLabels = decimalsOnColumnLabels;
    }

    public ChartType getChartType() {
        return chartType;
    }

    public void setChartType(ChartType chartType) {
        this.chartType = chartType;
    }

    public int getyAxisAmountOfDecimals() {
        return yAxisAmountOfDecimals;
    }

    public void setyAxisAmountOfDecimals(int yAxisAmountOfDecimals) {
        this.yAxisAmountOfDecimals = yAxisAmountOfDecimals;
    }

    public String getxAxisLabel() {
        return xAxisLabel;
    }

    public void setxAxisLabel(String xAxisLabel) {
        this.xAxisLabel = xAxisLabel;
    }

    public List<ValuesXandY> getDataSet() {
        return dataSet;
    }

    /**
     * Keeps the list reference as given, so later changes to the caller's list are seen here too.
     */
    public void setDataSet(List<ValuesXandY> dataSet) {
        this.dataSet = dataSet;
    }

    public String getyAxisLabel() {
        return yAxisLabel;
    }

    public void setyAxisLabel(String yAxisLabel) {
        this.yAxisLabel = yAxisLabel;
    }

    /**
     * Takes no argument and returns the stored color, the same value that getColumnOrLineColor
     * returns.
     */
    public int setColumnOrLineColor() {
        return columnOrLineColor;
    }

    public void setColumnOrLineColor(@ColorInt int columnOrLineColor) {
        this.columnOrLineColor = columnOrLineColor;
    }

    public int getColumnOrLineColor() {
        return columnOrLineColor;
    }

    public boolean isHasYAxisLines() {
        return hasYAxisLines;
    }

    public void setHasYAxisLines(boolean hasYAxisLines) {
        this.hasYAxisLines = hasYAxisLines;
    }

    public boolean isBabyIsFemale() {
        return babyIsFemale;
    }

    public void setBabyIsFemale(boolean babyIsFemale) {
        this.babyIsFemale = babyIsFemale;
    }

    /**
     * Reads the same field as isUserPrefersMetricsSystem, so both getters always return the same
     * answer.
     */
    public boolean isUserPreferenceFavouringMetricsSystem() {
        return userPrefersMetricsSystem;
    }

    public void setUserPrefersMetricsSystem(boolean userPrefersMetricsSystem) {
        this.userPrefersMetricsSystem = userPrefersMetricsSystem;
    }

    public String getxAxisTitle() {
        return xAxisTitle;
    }

    public void setxAxisTitle(String xAxisTitle) {
        this.xAxisTitle = xAxisTitle;
    }

    public String getyAxisTitle() {
        return yAxisTitle;
    }

    public void setyAxisTitle(String yAxisTitle) {
        this.yAxisTitle = yAxisTitle;
    }

    public boolean isUserPrefersMetricsSystem() {
        return userPrefersMetricsSystem;
    }

    public WhoChart getWhoChart() {
        return whoChart;
    }

    public void setWhoChart(WhoChart whoChart) {
        this.whoChart = whoChart;
    }

    public int getWhoChartDaysToDisplay() {
        return whoChartDaysToDisplay;
    }

    public void setWhoChartDaysToDisplay(int whoChartDaysToDisplay) {
        this.whoChartDaysToDisplay = whoChartDaysToDisplay;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
