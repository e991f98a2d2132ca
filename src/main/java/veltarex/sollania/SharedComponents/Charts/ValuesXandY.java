package veltarex.sollania.SharedComponents.Charts;

/**
 * One point of a chart: either a numeric x (days since birth on the WHO charts) or a label (the
 * day on the column charts), and its y value.
 */
public class ValuesXandY {
    private int xValue;
    private String xLabel;
    private float yValue;

    /**
     * Leaves xLabel null. The label form leaves xValue 0, so readers must know which kind they
     * hold.
     */
    public ValuesXandY(int xValue, float yValue) {
        this.xValue = xValue;
        this.yValue = yValue;
    }

    public ValuesXandY(String xLabel, float yValue) {
        this.xLabel = xLabel;
        this.yValue = yValue;
    }

    public int getxValue() {
        return xValue;
    }

    public String getxLabel() {
        return xLabel;
    }

    public float getyValue() {
        return yValue;
    }
}
