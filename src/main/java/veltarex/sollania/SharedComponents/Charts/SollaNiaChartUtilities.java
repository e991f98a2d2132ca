/*
 * Builds hellocharts column and line chart data from ChartDataHelper datasets, and converts
 * measurement BabyEvents into day-indexed series. displayColumnChartView chains prepareColumns,
 * addYAxisLabelsAndAxisName and setXAxisLabels, then starts the view's animation. For WHO growth
 * charts, the convert methods turn events into points whose x is the day count from birth and
 * whose y is in centimetres, kilograms or BMI. addLinesToChart layers sex-specific reference lines
 * with the baby's own line, and generateXAxisWhoLabels places month labels on that same day scale.
 * Other helpers compute y-axis bounds, build labelled day ranges and pick preference key strings
 * per report type.
 */
package veltarex.sollania.SharedComponents.Charts;

import android.content.res.Resources;
import android.support.annotation.NonNull;

import veltarex.sollania.Activities.Main.Tabs.ReportsTab.ReportType;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.Charts.WHO.WhoBmi;
import veltarex.sollania.SharedComponents.Charts.WHO.WhoChartUtilities;
import veltarex.sollania.SharedComponents.Charts.WHO.WhoUtilities;
import veltarex.sollania.Utilities.DateUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lecho.lib.hellocharts.formatter.SimpleAxisValueFormatter;
import lecho.lib.hellocharts.formatter.SimpleColumnChartValueFormatter;
import lecho.lib.hellocharts.model.AbstractChartData;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

import org.joda.time.DateTime;

public class SollaNiaChartUtilities {

    /**
     * Appended to every x-axis label.
     */
    private static final String X_LABEL_PADDING = "          ";
    /**
     * Serves as both the margin added or removed at the y-axis ends and the step between y-axis
     * labels.
     */
    private static final int Y_AXIS_BUG_FIXER = 1;

    /**
     * Collects every y value and stores the largest and smallest. For an empty list the result is
     * left as newly constructed, because Collections.max and Collections.min would throw on an
     * empty collection.
     */
    public static MinAndMaxValues extractMinAndMaxFromDataSet(List<ValuesXandY> dataSet) {

        ArrayList<Float> yValues = new ArrayList<>();
        for (ValuesXandY valuesXandY : dataSet) {
            yValues.add(valuesXandY.getyValue());
        }

        MinAndMaxValues answer = new MinAndMaxValues();
        if (yValues.size() != 0) {
            answer.setMaxValue(Collections.max(yValues));
            answer.setMinValue(Collections.min(yValues));
        }
        return answer;
    }

    /**
     * Same as extractMinAndMaxFromDataSet, but gathers y from every point of every line. This
     * covers reference lines too, so the bounds fit the whole chart rather than just the baby's
     * data.
     */
    public static MinAndMaxValues extractMinAndMaxFromChartLines(List<Line> chartLines) {

        ArrayList<Float> yValues = new ArrayList<>();
        for (Line l : chartLines) {
            for (PointValue p : l.getValues()) {
                yValues.add(p.getY());
            }
        }

        MinAndMaxValues answer = new MinAndMaxValues();
        if (yValues.size() != 0) {
            answer.setMaxValue(Collections.max(yValues));
            answer.setMinValue(Collections.min(yValues));
        }
        return answer;
    }

    /**
     * WHO and timeline charts always count as containing data. Other types need a non-empty
     * dataset, must be VERTICAL_COLUMN_CHART, and must have at least one non-zero y. For example,
     * an all-zero column dataset returns false. A null helper returns false.
     */
    public static boolean isDatasetContainingData(ChartDataHelper chartDataHelper) {
        boolean containsData = false;

        if (chartDataHelper != null) {
            if (ChartType.WHO_CHART.equals(chartDataHelper.getChartType()) || ChartType.TIMELINE.equals(chartDataHelper.getChartType()))
                containsData = true;
            else if ((chartDataHelper.getDataSet() != null) && (chartDataHelper.getDataSet().size() != 0))
                if (chartDataHelper.getChartType().equals(ChartType.VERTICAL_COLUMN_CHART))
                    for (ValuesXandY valuesXandY : chartDataHelper.getDataSet())
                        if (valuesXandY.getyValue() != 0.0)
                            containsData = true;
        }
        return containsData;
    }

    /**
     * Places one label per x index, from 0 up to getNumberOfXValues minus one. The dataset must
     * hold at least that many entries, or get(i) throws.
     */
    public static AbstractChartData setXAxisLabels(AbstractChartData columnChartData, ChartDataHelper chartDataHelper) {

        List<AxisValue> xAxisLabels = new ArrayList<>();
        for (int i = 0; i < chartDataHelper.getNumberOfXValues(); i++) {
            xAxisLabels.add(new AxisValue(i, (chartDataHelper.getDataSet().get(i).getxLabel() +
                    X_LABEL_PADDING).toCharArray()));
        }

        Axis xAxis = new Axis(xAxisLabels);
        xAxis.setHasTiltedLabels(true);
        columnChartData.setAxisXBottom(xAxis);
        return columnChartData;
    }

    /**
     * Walks weeks 1 to numberOfWeeksToIncludeInLabels. Each week listed in weeksThatAreMonths gets
     * a month label at x = week * 7, the day scale the convert methods use. Months are numbered by
     * order of match, so the first matching week is labelled with month 1, the second with month
     * 2, and so on.
     */
    public static AbstractChartData generateXAxisWhoLabels(AbstractChartData columnChartData, int numberOfWeeksToIncludeInLabels, Resources resources) {

        List<AxisValue> xAxisLabels = new ArrayList<>();
        int month = 1;

        ArrayList<Integer> months = WhoUtilities.weeksThatAreMonths;

        for (int i = 1; i <= numberOfWeeksToIncludeInLabels; i++) {
            if (months.contains(i)) {
                xAxisLabels.add(new AxisValue(i * 7,
                        (resources.getQuantityString(R.plurals.time_months, month, month) +
                                X_LABEL_PADDING).toCharArray()));
                month = month + 1;
            }
        }

        Axis xAxis = new Axis(xAxisLabels);
        xAxis.setHasTiltedLabels(true);
        xAxis.setHasLines(true);
        xAxis.setHasSeparationLine(true);
        columnChartData.setAxisXBottom(xAxis);
        return columnChartData;
    }

    /**
     * Floors the minimum and moves a non-negative result one unit lower. For example, 3.7 becomes
     * 3 and then 2, while -2.3 floors to -3 and stays there.
     */
    public static float getMinimalYValue(float minYValue) {

        float temp = (float) Math.floor(minYValue);
        if (temp >= 0) {
            temp = temp - Y_AXIS_BUG_FIXER;
        }
        return temp;
    }

    /**
     * Adds one and rounds up, so 5.2 becomes 7.
     */
    public static float getMaximalYValue(float maxYValue) {
        return (float) Math.ceil(Y_AXIS_BUG_FIXER + maxYValue);
    }

    public static AbstractChartData generateWhoYAxis(AbstractChartData abstractChartData, ChartDataHelper chartDataHelper, MinAndMaxValues minAndMaxValues) {

        List<AxisValue> yAxisLabels = new ArrayList<>();
        // One label per whole step from the padded minimum up to, but not including, the padded
        // maximum. Bounds of 3.7 and 5.2 give labels 2 through 6.
        for (float i = getMinimalYValue(minAndMaxValues.getMinValue());
             i < getMaximalYValue(minAndMaxValues.getMaxValue());
             i = i + Y_AXIS_BUG_FIXER)
            yAxisLabels.add(new AxisValue(i));

        Axis yAxis = new Axis();
        if (chartDataHelper.getyAxisLabel() != null)
            yAxis.setName(chartDataHelper.getyAxisLabel());
        yAxis.setFormatter(new SimpleAxisValueFormatter().setDecimalDigitsNumber
                (chartDataHelper.getyAxisAmountOfDecimals()));
        yAxis.setValues(yAxisLabels);
        yAxis.setHasLines(chartDataHelper.isHasYAxisLines());

        // Applied after yAxisLabel, so a non-null title replaces any name set from the label.
        if (chartDataHelper.getyAxisTitle() != null)
            yAxis.setName(chartDataHelper.getyAxisTitle());

        abstractChartData.setAxisYLeft(yAxis);
        return abstractChartData;
    }

    /**
     * Labels start at 0, or at the minimum when it is negative, and step by one while below max +
     * 3. A maximum of 4 gives labels 0 through 6.
     */
    public static AbstractChartData addYAxisLabelsAndAxisName(AbstractChartData columnChartData, ChartDataHelper chartDataHelper) {
        MinAndMaxValues yAxisMinAndMax = extractMinAndMaxFromDataSet(chartDataHelper.getDataSet());

        float startingYValue = 0F;
        if (yAxisMinAndMax.getMinValue() < 0) {
            startingYValue = yAxisMinAndMax.getMinValue();
        }

        List<AxisValue> yAxisLabels = new ArrayList<>();
        for (float i = startingYValue; i < yAxisMinAndMax.getMaxValue() + 3; i = i + Y_AXIS_BUG_FIXER)
            yAxisLabels.add(new AxisValue(i));

        Axis yAxis = new Axis();
        if (chartDataHelper.getyAxisLabel() != null)
            yAxis.setName(chartDataHelper.getyAxisLabel());
        yAxis.setFormatter(new SimpleAxisValueFormatter().setDecimalDigitsNumber
                (chartDataHelper.getyAxisAmountOfDecimals()));
        yAxis.setValues(yAxisLabels);
        yAxis.setHasLines(chartDataHelper.isHasYAxisLines());
        columnChartData.setAxisYLeft(yAxis);
        return columnChartData;
    }

    /**
     * Builds one single-subcolumn column per x index in the helper's colour. Value labels appear
     * only when a column is selected and use getDecimalsOnColumnLabels digits.
     */
    public static List<Column> prepareColumns(ChartDataHelper chartDataHelper, int columnColor) {

        List<Column> columns = new ArrayList<>();
        for (int i = 0; i < chartDataHelper.getNumberOfXValues(); i++) {
            List<SubcolumnValue> yValues = new ArrayList<>();
            yValues.add(new SubcolumnValue(chartDataHelper.getDataSet().get(i).getyValue(), columnColor));

            Column column = new Column(yValues);
            column.setHasLabelsOnlyForSelected(true);

            column.setFormatter(new SimpleColumnChartValueFormatter().setDecimalDigitsNumber(chartDataHelper.getDecimalsOnColumnLabels()));
            columns.add(column);
        }
        return columns;
    }

    public static void displayColumnChartView(ChartDataHelper chartDataHelper, ColumnChartView columnChartView) {

        int columnColor = chartDataHelper.setColumnOrLineColor();

        List<Column> columns = prepareColumns(chartDataHelper, columnColor);

        AbstractChartData columnChartData = new ColumnChartData(columns);

        // The y axis is built only for vertical column charts. The x labels below are set for
        // every type.
        if (chartDataHelper.getChartType().equals(ChartType.VERTICAL_COLUMN_CHART))
            columnChartData = addYAxisLabelsAndAxisName(columnChartData, chartDataHelper);

        columnChartData = setXAxisLabels(columnChartData, chartDataHelper);

        // Only vertical column charts put the data into the view. The animation is still started
        // for other types.
        if (chartDataHelper.getChartType().equals(ChartType.VERTICAL_COLUMN_CHART))
            columnChartView.setColumnChartData((ColumnChartData) columnChartData);

        columnChartView.startDataAnimation();
    }

    /**
     * Builds numberOfDays entries, oldest first, each covering one calendar day from its first
     * millisecond to one millisecond before the next day starts. For numberOfDays = 3 the labels
     * run: 2 days ago, yesterday, today. Zero days gives an empty list.
     */
    public static ArrayList<LabelAndTimeBoundaries> createDynamicMapOfDayRanges(Resources resources, int numberOfDays) {
        ArrayList<LabelAndTimeBoundaries> dynamicMap = new ArrayList<>();

        for (int i = numberOfDays; i - 1 >= 0; i--) {
            String label;

            if (i == 1)
                label = resources.getString(R.string.relative_dates_today);
            else if (i == 2)
                label = resources.getString(R.string.relative_dates_yesterday);
            else
                label = resources.getQuantityString(R.plurals.time_days_ago, i - 1, i - 1);

            // Each boundary calls DateTime.now() separately, so both ends are computed from the
            // current local time.
            dynamicMap.add(new LabelAndTimeBoundaries(
                    label,
                    DateTime.now().minusDays(i - 1).withTimeAtStartOfDay().getMillis(),
                    DateTime.now().minusDays(i - 1).plusDays(1).withTimeAtStartOfDay().getMillis() - 1));
        }

        return dynamicMap;
    }

    /**
     * Adds the male or female WHO reference lines for the chosen measure, then appends the baby's
     * own line after them. A chart value with no matching case returns the list unchanged.
     */
    @NonNull
    public static List<Line> addLinesToChart(ChartDataHelper chartDataHelper, List<Line> lines, Resources resources) {

        switch (chartDataHelper.getWhoChart()) {
            case WEIGHT:
                if (chartDataHelper.isBabyIsFemale())
                    lines = WhoChartUtilities.addFemaleWhoWeightLines(lines, chartDataHelper, resources);
                else
                    lines = WhoChartUtilities.addMaleWhoWeightLines(lines, chartDataHelper, resources);
                lines.add(WhoChartUtilities.addBabyWhoLine(chartDataHelper));
                break;
            case HEIGHT:
                if (chartDataHelper.isBabyIsFemale())
                    lines = WhoChartUtilities.addFemaleWhoHeightLines(lines, chartDataHelper, resources);
                else
                    lines = WhoChartUtilities.addMaleWhoHeightLines(lines, chartDataHelper, resources);
                lines.add(WhoChartUtilities.addBabyWhoLine(chartDataHelper));
                break;
            case HEAD:
                if (chartDataHelper.isBabyIsFemale())
                    lines = WhoChartUtilities.addFemaleWhoHeadLines(lines, chartDataHelper, resources);
                else
                    lines = WhoChartUtilities.addMaleWhoHeadLines(lines, chartDataHelper, resources);
                lines.add(WhoChartUtilities.addBabyWhoLine(chartDataHelper));
                break;
            case BMI:
                if (chartDataHelper.isBabyIsFemale())
                    lines = WhoChartUtilities.addFemaleWhoBmiLines(lines, chartDataHelper, resources);
                else
                    lines = WhoChartUtilities.addMaleWhoBmiLines(lines, chartDataHelper, resources);
                lines.add(WhoChartUtilities.addBabyWhoLine(chartDataHelper));
                break;
        }
        return lines;
    }

    /**
     * x is the day difference between the event start and birth. Pound weights are multiplied by
     * the factor to get kilograms, so 10 lb becomes about 4.536. Any other unit, including null,
     * is used as stored.
     */
    public static List<ValuesXandY> convertMeasureEventsToWeightSeries(List<BabyEvent> babyEventList, long babyBirthDay) {

        ArrayList<ValuesXandY> dataSet = new ArrayList<>();
        for (BabyEvent babyEvent : babyEventList) {

            int daysSinceBirth = DateUtilities.getDayDifference(babyEvent.getStartTime(), babyBirthDay);

            if ("lb".equals(babyEvent.getWeightUnit()))
                dataSet.add(new ValuesXandY(daysSinceBirth, (float) (babyEvent.getWeight() * 0.4535923699997481)));
            else
                dataSet.add(new ValuesXandY(daysSinceBirth, (float) babyEvent.getWeight()));
        }
        return dataSet;
    }

    /**
     * Inch heights are multiplied by the factor to get centimetres, so 20 in becomes about 50.8.
     * Any other unit is taken as centimetres unchanged.
     */
    public static List<ValuesXandY> convertHeightEventsToLengthSeries(List<BabyEvent> babyEventList, long babyBirthDay) {
        ArrayList<ValuesXandY> dataSet = new ArrayList<>();
        for (BabyEvent babyEvent : babyEventList) {

            int daysSinceBirth = DateUtilities.getDayDifference(babyEvent.getStartTime(), babyBirthDay);

            if ("in".equals(babyEvent.getHeightUnit()))
                dataSet.add(new ValuesXandY(daysSinceBirth, (float) (babyEvent.getHeight() * 2.5400005638801253)));
            else
                dataSet.add(new ValuesXandY(daysSinceBirth, (float) babyEvent.getHeight()));
        }
        return dataSet;
    }

    /**
     * Converts height to centimetres and weight to kilograms using the same factors as the
     * single-measure series. Both are then passed to WhoBmi.computeBmi, so each event must carry
     * both measurements.
     */
    public static List<ValuesXandY> convertEventsToBmi(List<BabyEvent> babyEventList, long babyBirthDay) {
        ArrayList<ValuesXandY> dataSet = new ArrayList<>();
        for (BabyEvent babyEvent : babyEventList) {

            int daysSinceBirth = DateUtilities.getDayDifference(babyEvent.getStartTime(), babyBirthDay);

            float heightAsCentimeters;
            if ("in".equals(babyEvent.getHeightUnit()))
                heightAsCentimeters = (float) (babyEvent.getHeight() * 2.5400005638801253);
            else
                heightAsCentimeters = (float) babyEvent.getHeight();

            float weightAsKilos;
            if ("lb".equals(babyEvent.getWeightUnit()))
                weightAsKilos = (float) (babyEvent.getWeight() * 0.4535923699997481);
            else
                weightAsKilos = (float) babyEvent.getWeight();

            dataSet.add(new ValuesXandY(daysSinceBirth, WhoBmi.computeBmi(heightAsCentimeters, weightAsKilos)));
        }
        return dataSet;
    }

    /**
     * Head circumference in inches is multiplied by the same inch factor. Any other unit is used
     * as stored.
     */
    public static List<ValuesXandY> convertHeadEventsToLengthSeries(List<BabyEvent> babyEventList, long babyBirthDay) {
        ArrayList<ValuesXandY> dataSet = new ArrayList<>();
        for (BabyEvent babyEvent : babyEventList) {
            int daysSinceBirth = DateUtilities.getDayDifference(babyEvent.getStartTime(), babyBirthDay);

            if ("in".equals(babyEvent.getHeadUnit()))
                dataSet.add(new ValuesXandY(daysSinceBirth, (float) (babyEvent.getHeadCircumference() * 2.5400005638801253)));
            else
                dataSet.add(new ValuesXandY(daysSinceBirth, (float) babyEvent.getHeadCircumference()));
        }
        return dataSet;
    }

    /**
     * Returns the key for the last viewed chart of the given report type.
     * @param reportType - The report type
     * @return - The key, or null for an unknown report type.
     */
    public static String resolveChartViewedByReportTypeKey(ReportType reportType) {
        String key = null;
        switch (reportType) {
            case TIMELINE:
                key = "LastViewedTimelineChart";
                break;
            case FEED:
                key = "LastViewedChartFeed";
                break;
            case SLEEP:
                key = "LastViewedChartSleep";
                break;
            case DIAPER:
                key = "LastViewedChartDiaper";
                break;
            case MEASURE:
                key = "LastViewedChartMeasure";
                break;
        }
        return key;
    }

    /**
     * Feed, sleep and diaper share one time range key, while timeline and measure each have their
     * own. Any other report type throws an Error rather than returning null.
     */
    public static String resolveChartTimeRangeKey(ReportType reportType) {
        String timeRangeKey;
        switch (reportType) {
            case TIMELINE:
                timeRangeKey = "ChartTimelineRange";
                break;
            case FEED:
                timeRangeKey = "ChartTimeRangeNonMeasure";
                break;
            case SLEEP:
                timeRangeKey = "ChartTimeRangeNonMeasure";
                break;
            case DIAPER:
                timeRangeKey = "ChartTimeRangeNonMeasure";
                break;
            case MEASURE:
                timeRangeKey = "ChartTimeRangeMeasure";
                break;
            default:
                throw new Error("What is this?!?!? awwwww shoot");
        }

        return timeRangeKey;
    }
}
