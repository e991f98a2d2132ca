/*
 * Builds hellocharts lines for a growth chart: percentile reference curves taken from the WhoBmi,
 * WhoHead, WhoHeight and WhoWeight tables, plus the child's own measurements. Each sex- and
 * measure-specific add method appends five percentile lines, P5 to P95 in that order, to a list
 * the caller owns, and returns that same list. getWhoPercentileLine makes each curve by sampling
 * one table value per week, then passes it to formatLineForPercentile for dashed styling and
 * colour. addBabyWhoLine builds the measured series through addPointValuesInProperMetrics. Both
 * paths read the same day limit and unit preference from the ChartDataHelper, so the curves and
 * the measured points share one x range and one unit.
 */
package veltarex.sollania.SharedComponents.Charts.WHO;

import android.content.res.Resources;
import android.graphics.DashPathEffect;

import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.Charts.ChartDataHelper;
import veltarex.sollania.SharedComponents.Charts.ValuesXandY;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.formatter.SimpleLineChartValueFormatter;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.PointValue;

public class WhoChartUtilities {

    /**
     * Appends the five female BMI percentile lines to linesForChart and returns the same list, so
     * callers can chain the call or ignore the return. BMI has a single table set, so unlike the
     * other measures there is no unit branch. The count (days / 7) + 1 is the number of weekly
     * samples from day 0 through the last displayed day. With 90 days, integer division gives 12,
     * plus 1 gives 13 points at x = 0, 7, ..., 84. With 0 days a single point is drawn at x = 0.
     */
    public static List<Line> addFemaleWhoBmiLines(List<Line> linesForChart, ChartDataHelper dataHelper, Resources resources) {
        linesForChart.add(getWhoPercentileLine(WhoBmi.FEMALE_BMI_P5, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P5,resources));
        linesForChart.add(getWhoPercentileLine(WhoBmi.FEMALE_BMI_P25, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P25,resources));
        linesForChart.add(getWhoPercentileLine(WhoBmi.FEMALE_BMI_P50, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P50,resources));
        linesForChart.add(getWhoPercentileLine(WhoBmi.FEMALE_BMI_P75, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P75,resources));
        linesForChart.add(getWhoPercentileLine(WhoBmi.FEMALE_BMI_P95, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P95,resources));
        return linesForChart;
    }

    /**
     * Male counterpart of addFemaleWhoBmiLines, with the same week count and the same P5 to P95
     * order.
     */
    public static List<Line> addMaleWhoBmiLines(List<Line> linesForChart, ChartDataHelper dataHelper, Resources resources) {
        linesForChart.add(getWhoPercentileLine(WhoBmi.MALE_BMI_P5, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P5,resources));
        linesForChart.add(getWhoPercentileLine(WhoBmi.MALE_BMI_P25, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P25,resources));
        linesForChart.add(getWhoPercentileLine(WhoBmi.MALE_BMI_P50, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P50,resources));
        linesForChart.add(getWhoPercentileLine(WhoBmi.MALE_BMI_P75, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P75,resources));
        linesForChart.add(getWhoPercentileLine(WhoBmi.MALE_BMI_P95, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P95,resources));
        return linesForChart;
    }

    /**
     * Appends five female head percentile lines, picking the centimetre or the inch tables by the
     * unit preference. The tables are chosen rather than converted, so the curves use the same
     * unit that addPointValuesInProperMetrics applies to the measured series under the same
     * preference.
     */
    public static List<Line> addFemaleWhoHeadLines(List<Line> linesForChart, ChartDataHelper dataHelper, Resources resources) {
        // The preference is read once here and decides the unit for all five lines.
        if (dataHelper.isUserPreferenceFavouringMetricsSystem()) {
            linesForChart.add(getWhoPercentileLine(WhoHead.FEMALE_HEAD_P5_CM, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P5,resources));
            linesForChart.add(getWhoPercentileLine(WhoHead.FEMALE_HEAD_P25_CM, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P25,resources));
            linesForChart.add(getWhoPercentileLine(WhoHead.FEMALE_HEAD_P50_CM, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P50,resources));
            linesForChart.add(getWhoPercentileLine(WhoHead.FEMALE_HEAD_P75_CM, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P75,resources));
            linesForChart.add(getWhoPercentileLine(WhoHead.FEMALE_HEAD_P95_CM, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P95,resources));
        } else {
            linesForChart.add(getWhoPercentileLine(WhoHead.FEMALE_HEAD_P5_INCHES, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P5,resources));
            linesForChart.add(getWhoPercentileLine(WhoHead.FEMALE_HEAD_P25_INCHES, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P25,resources));
            linesForChart.add(getWhoPercentileLine(WhoHead.FEMALE_HEAD_P50_INCHES, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P50,resources));
            linesForChart.add(getWhoPercentileLine(WhoHead.FEMALE_HEAD_P75_INCHES, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P75,resources));
            linesForChart.add(getWhoPercentileLine(WhoHead.FEMALE_HEAD_P95_INCHES, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P95,resources));
        }
        return linesForChart;
    }

    /**
     * Male counterpart of addFemaleWhoHeadLines: the metric preference selects the _CM tables,
     * otherwise the _INCHES tables.
     */
    public static List<Line> addMaleWhoHeadLines(List<Line> linesForChart, ChartDataHelper dataHelper, Resources resources) {
        if (dataHelper.isUserPreferenceFavouringMetricsSystem()) {
            linesForChart.add(getWhoPercentileLine(WhoHead.MALE_HEAD_P5_CM, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P5,resources));
            linesForChart.add(getWhoPercentileLine(WhoHead.MALE_HEAD_P25_CM, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P25,resources));
            linesForChart.add(getWhoPercentileLine(WhoHead.MALE_HEAD_P50_CM, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P50,resources));
            linesForChart.add(getWhoPercentileLine(WhoHead.MALE_HEAD_P75_CM, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P75,resources));
            linesForChart.add(getWhoPercentileLine(WhoHead.MALE_HEAD_P95_CM, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P95,resources));
        } else {
            linesForChart.add(getWhoPercentileLine(WhoHead.MALE_HEAD_P5_INCHES, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P5,resources));
            linesForChart.add(getWhoPercentileLine(WhoHead.MALE_HEAD_P25_INCHES, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P25,resources));
            linesForChart.add(getWhoPercentileLine(WhoHead.MALE_HEAD_P50_INCHES, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P50,resources));
            linesForChart.add(getWhoPercentileLine(WhoHead.MALE_HEAD_P75_INCHES, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P75,resources));
            linesForChart.add(getWhoPercentileLine(WhoHead.MALE_HEAD_P95_INCHES, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P95,resources));
        }
        return linesForChart;
    }

    /**
     * Appends five female height percentile lines from the centimetre or the inch tables,
     * according to the unit preference. The lines go in P5 to P95 order, and the method returns
     * the given list.
     */
    public static List<Line> addFemaleWhoHeightLines(List<Line> linesForChart, ChartDataHelper dataHelper, Resources resources) {
        if (dataHelper.isUserPreferenceFavouringMetricsSystem()) {
            linesForChart.add(getWhoPercentileLine(WhoHeight.FEMALE_HEIGHT_P5_CM, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P5,resources));
            linesForChart.add(getWhoPercentileLine(WhoHeight.FEMALE_HEIGHT_P25_CM, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P25,resources));
            linesForChart.add(getWhoPercentileLine(WhoHeight.FEMALE_HEIGHT_P50_CM, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P50,resources));
            linesForChart.add(getWhoPercentileLine(WhoHeight.FEMALE_HEIGHT_P75_CM, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P75,resources));
            linesForChart.add(getWhoPercentileLine(WhoHeight.FEMALE_HEIGHT_P95_CM, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P95,resources));
        } else {
            linesForChart.add(getWhoPercentileLine(WhoHeight.FEMALE_HEIGHT_P5_INCHES, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P5,resources));
            linesForChart.add(getWhoPercentileLine(WhoHeight.FEMALE_HEIGHT_P25_INCHES, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P25,resources));
            linesForChart.add(getWhoPercentileLine(WhoHeight.FEMALE_HEIGHT_P50_INCHES, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P50,resources));
            linesForChart.add(getWhoPercentileLine(WhoHeight.FEMALE_HEIGHT_P75_INCHES, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P75,resources));
            linesForChart.add(getWhoPercentileLine(WhoHeight.FEMALE_HEIGHT_P95_INCHES, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P95,resources));
        }
        return linesForChart;
    }

    /**
     * Male counterpart of addFemaleWhoHeightLines.
     */
    public static List<Line> addMaleWhoHeightLines(List<Line> linesForChart, ChartDataHelper dataHelper, Resources resources) {
        if (dataHelper.isUserPreferenceFavouringMetricsSystem()) {
            linesForChart.add(getWhoPercentileLine(WhoHeight.MALE_HEIGHT_P5_CM, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P5,resources));
            linesForChart.add(getWhoPercentileLine(WhoHeight.MALE_HEIGHT_P25_CM, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P25,resources));
            linesForChart.add(getWhoPercentileLine(WhoHeight.MALE_HEIGHT_P50_CM, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P50,resources));
            linesForChart.add(getWhoPercentileLine(WhoHeight.MALE_HEIGHT_P75_CM, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P75,resources));
            linesForChart.add(getWhoPercentileLine(WhoHeight.MALE_HEIGHT_P95_CM, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P95,resources));
        } else {
            linesForChart.add(getWhoPercentileLine(WhoHeight.MALE_HEIGHT_P5_INCHES, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P5,resources));
            linesForChart.add(getWhoPercentileLine(WhoHeight.MALE_HEIGHT_P25_INCHES, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P25,resources));
            linesForChart.add(getWhoPercentileLine(WhoHeight.MALE_HEIGHT_P50_INCHES, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P50,resources));
            linesForChart.add(getWhoPercentileLine(WhoHeight.MALE_HEIGHT_P75_INCHES, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P75,resources));
            linesForChart.add(getWhoPercentileLine(WhoHeight.MALE_HEIGHT_P95_INCHES, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P95,resources));
        }
        return linesForChart;
    }

    /**
     * Appends five female weight percentile lines from the kilogram or the pound tables. The pound
     * tables pair with the 2.20462262185 ratio that is applied to the measured weights when the
     * preference is not metric.
     */
    public static List<Line> addFemaleWhoWeightLines(List<Line> linesForChart, ChartDataHelper dataHelper, Resources resources) {
        if (dataHelper.isUserPreferenceFavouringMetricsSystem()) {
            linesForChart.add(getWhoPercentileLine(WhoWeight.FEMALE_WEIGHT_P5_KG, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P5,resources));
            linesForChart.add(getWhoPercentileLine(WhoWeight.FEMALE_WEIGHT_P25_KG, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P25,resources));
            linesForChart.add(getWhoPercentileLine(WhoWeight.FEMALE_WEIGHT_P50_KG, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P50,resources));
            linesForChart.add(getWhoPercentileLine(WhoWeight.FEMALE_WEIGHT_P75_KG, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P75,resources));
            linesForChart.add(getWhoPercentileLine(WhoWeight.FEMALE_WEIGHT_P95_KG, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P95,resources));
        } else {
            linesForChart.add(getWhoPercentileLine(WhoWeight.FEMALE_WEIGHT_P5_POUNDS, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P5,resources));
            linesForChart.add(getWhoPercentileLine(WhoWeight.FEMALE_WEIGHT_P25_POUNDS, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P25,resources));
            linesForChart.add(getWhoPercentileLine(WhoWeight.FEMALE_WEIGHT_P50_POUNDS, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P50,resources));
            linesForChart.add(getWhoPercentileLine(WhoWeight.FEMALE_WEIGHT_P75_POUNDS, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P75,resources));
            linesForChart.add(getWhoPercentileLine(WhoWeight.FEMALE_WEIGHT_P95_POUNDS, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P95,resources));
        }
        return linesForChart;
    }

    /**
     * Male counterpart of addFemaleWhoWeightLines.
     */
    public static List<Line> addMaleWhoWeightLines(List<Line> linesForChart, ChartDataHelper dataHelper, Resources resources) {
        if (dataHelper.isUserPreferenceFavouringMetricsSystem()) {
            linesForChart.add(getWhoPercentileLine(WhoWeight.MALE_WEIGHT_P5_KG, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P5,resources));
            linesForChart.add(getWhoPercentileLine(WhoWeight.MALE_WEIGHT_P25_KG, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P25,resources));
            linesForChart.add(getWhoPercentileLine(WhoWeight.MALE_WEIGHT_P50_KG, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P50,resources));
            linesForChart.add(getWhoPercentileLine(WhoWeight.MALE_WEIGHT_P75_KG, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P75,resources));
            linesForChart.add(getWhoPercentileLine(WhoWeight.MALE_WEIGHT_P95_KG, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P95,resources));
        } else {
            linesForChart.add(getWhoPercentileLine(WhoWeight.MALE_WEIGHT_P5_POUNDS, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P5,resources));
            linesForChart.add(getWhoPercentileLine(WhoWeight.MALE_WEIGHT_P25_POUNDS, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P25,resources));
            linesForChart.add(getWhoPercentileLine(WhoWeight.MALE_WEIGHT_P50_POUNDS, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P50,resources));
            linesForChart.add(getWhoPercentileLine(WhoWeight.MALE_WEIGHT_P75_POUNDS, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P75,resources));
            linesForChart.add(getWhoPercentileLine(WhoWeight.MALE_WEIGHT_P95_POUNDS, (dataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P95,resources));
        }
        return linesForChart;
    }


    /**
     * Builds the measured series as its own line. It shows point markers, so single readings stand
     * out against the dashed percentile curves, which hide their points.
     */
    public static Line addBabyWhoLine(ChartDataHelper dataHelper) {
        // Passing a fresh list means each call returns a line holding only the currently filtered
        // data.
        List<PointValue> pointValuesBabyLine = addPointValuesInProperMetrics(dataHelper, new ArrayList<>());
        Line babyLine = new Line(pointValuesBabyLine);
        // The colour comes from the helper, unlike the percentile lines, which take fixed colour
        // resources.
        babyLine.setColor(dataHelper.getColumnOrLineColor());
        babyLine.setHasPoints(true);
        return babyLine;
    }

    /**
     * Appends the helper's data set to pointValuesBabyLine and returns the same list, keeping only
     * entries whose x is at most getWhoChartDaysToDisplay. Entries are added in data set order,
     * with no sorting or removal of duplicates. With the metric preference the y values pass
     * through unchanged; otherwise each is scaled by a ratio chosen per chart.
     */
    public static List<PointValue> addPointValuesInProperMetrics(ChartDataHelper dataHelper, List<PointValue> pointValuesBabyLine) {
        if (dataHelper.isUserPreferenceFavouringMetricsSystem()) {
            for (ValuesXandY valuePair : dataHelper.getDataSet()) {
                // The limit is inclusive: with 90 days a reading at x = 90 is kept, while the
                // percentile curves for the same limit end at x = 84.
                if (valuePair.getxValue() <= dataHelper.getWhoChartDaysToDisplay()) {
                    pointValuesBabyLine.add(new PointValue(valuePair.getxValue(), valuePair.getyValue()));
                }
            }
        } else {
            // The default of 1.0 leaves y unchanged for any chart type other than WEIGHT, HEIGHT
            // and HEAD. This matches the single, unit-free table set used for the BMI lines.
            double metricsConvertingRatio = 1.0;
            // For weight, 10 kg becomes 10 × 2.20462262185 ≈ 22.05 lb. Height and head share one
            // case: 50 cm becomes 50 × 0.3937007 ≈ 19.69 in.
            switch (dataHelper.getWhoChart()) {
                case WEIGHT:
                    // vs data stored in kg
                    metricsConvertingRatio = 2.20462262185;
                    break;
                case HEIGHT:
                case HEAD:
                    // vs data stored in cm
                    metricsConvertingRatio = 0.3937007;
                    break;
                default:
                    break;
            }
            for (ValuesXandY valuePair : dataHelper.getDataSet()) {
                if (valuePair.getxValue() <= dataHelper.getWhoChartDaysToDisplay()) {
                    // The product is computed as a double and only then narrowed to the float that
                    // PointValue takes.
                    pointValuesBabyLine.add(new PointValue(valuePair.getxValue(), (float) (valuePair.getyValue() * metricsConvertingRatio)));
                }
            }
        }
        return pointValuesBabyLine;
    }

    /**
     * Turns a percentile table into a line whose entry i is plotted at x = i × 7, so the weekly
     * table values line up with the day axis of the measured series. Sampling stops at
     * numberOfObservationsToUse or at the end of the array, whichever comes first. For example, a
     * 13-week request on a 10-entry table gives 10 points, up to x = 63. A count of 0 or less
     * yields a line with no points.
     */
    public static Line getWhoPercentileLine(double[] whoPercentileArray, int numberOfObservationsToUse, WhoPercentile whoPercentile, Resources res) {
        List<PointValue> linePointValues = new ArrayList<>();
        int index = 0;
        // one observation per week, plotted on a day axis
        for (final double val : whoPercentileArray) {
            if (index >= numberOfObservationsToUse) {
                break;
            }
            // The double table value is narrowed to float for the chart model.
            linePointValues.add(new PointValue((index * 7), (float) val));
            index++;
        }
        Line line = new Line(linePointValues);
        return formatLineForPercentile(line, whoPercentile, res);
    }

    /**
     * Styles a percentile line in place and returns the same object. It turns off point markers
     * and shows a value label only for a selected point, with two decimals. It sets a stroke width
     * of 2 and a dash pattern of 10 on, 10 off, starting at phase 0. The colour is then chosen per
     * percentile from colour resources.
     */
    public static Line formatLineForPercentile(Line line, WhoPercentile whoPercentile, Resources res) {
        line.setHasPoints(false);
        line.setHasLabelsOnlyForSelected(true);
        line.setFormatter(new SimpleLineChartValueFormatter().setDecimalDigitsNumber(2));
        line.setStrokeWidth(2);
        line.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
        // There is no default branch, but each current constant has a case. A percentile added to
        // the enum without a case here would leave the colour as Line set it. A null whoPercentile
        // throws NullPointerException at the switch.
        switch (whoPercentile) {
            case P5: {
                line.setColor(res.getColor(R.color.who_chart_percentile_5));
                break;
            }
            case P25: {
                line.setColor(res.getColor(R.color.who_chart_percentile_25));
                break;
            }
            case P50: {
                line.setColor(res.getColor(R.color.who_chart_percentile_50));
                break;
            }
            case P75: {
                line.setColor(res.getColor(R.color.who_chart_percentile_75));
                break;
            }
            case P95: {
                line.setColor(res.getColor(R.color.who_chart_percentile_95));
                break;
            }
        }
        return line;
    }

}
