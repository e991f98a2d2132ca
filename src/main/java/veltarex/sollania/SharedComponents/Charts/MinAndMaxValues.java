package veltarex.sollania.SharedComponents.Charts;

/**
 * The lowest and highest y values of a chart; both stay 0 until set.
 */
public class MinAndMaxValues {
    /**
     * Both stay 0 until set, so a chart of only positive values still starts at 0.
     */
    private float minValue;
    private float maxValue;

    public float getMinValue() {
        return minValue;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }
}
