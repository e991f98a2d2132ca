package veltarex.sollania.Activities.Main.Tabs.ReportsTab.Timeline;

import java.util.List;

import org.eazegraph.lib.models.StackedBarModel;

/**
 * One row of the timeline report: a day, its label, and the day's ticks as stacked bars.
 */
public class Timeline {
    private long day;
    private String label;
    /**
     * The day's ticks in drawing order, one model each, as handed to the chart with addBarList.
     */
    private List<StackedBarModel> dataset;

    public long getDay() {
        return day;
    }

    public void setDay(long day) {
        this.day = day;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<StackedBarModel> getDataset() {
        return dataset;
    }

    public void setDataset(List<StackedBarModel> dataset) {
        this.dataset = dataset;
    }
}
