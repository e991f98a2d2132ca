package veltarex.sollania.SharedComponents.Charts;

/**
 * A chart column: its label and the time range, in milliseconds, whose events it counts.
 */
public class LabelAndTimeBoundaries {
    private String label;
    /**
     * Boxed, yet never null: the only constructor takes primitive longs.
     */
    private Long startTime;
    private Long endTime;

    public LabelAndTimeBoundaries(String label, long startTime, long endTime) {
        this.label = label;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getLabel() {
        return label;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }
}
