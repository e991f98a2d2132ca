/*
 * Holds the vertical axis bounds and label count that yAxisComputeRange derives from a data range,
 * as boxed floats that can be null if a caller sets them that way.
 */
package veltarex.sollania.SharedComponents.Charts;

public class VerticalAxisParameters {

    Float labelCount;
    Float minimalValue;
    Float maximalValue;

    /**
     * Stores the three values as given, with no check that the minimum lies below the maximum; for
     * example, data from 0 to 7 makes yAxisComputeRange pass bounds 0 and 8 with a label count of
     * 4.
     */
    public VerticalAxisParameters(Float labelCount,
                                  Float minimalValue,
                                  Float maximalValue) {
        this.labelCount = labelCount;
        this.minimalValue = minimalValue;
        this.maximalValue = maximalValue;
    }

    public Float getLabelCount() {
        return labelCount;
    }

    public void setLabelCount(Float labelCount) {
        this.labelCount = labelCount;
    }

    public Float getMinimalValue() {
        return minimalValue;
    }

    public void setMinimalValue(Float minimalValue) {
        this.minimalValue = minimalValue;
    }

    public Float getMaximalValue() {
        return maximalValue;
    }

    public void setMaximalValue(Float maximalValue) {
        this.maximalValue = maximalValue;
    }
}
