/*
 * Supplies a RecyclerView with a single row whose stacked bar chart is filled with the converter's
 * empty data for the current tick duration. The tick duration passed to the constructor or set
 * through setTickDuration is read again on each bind, so a change appears the next time the row is
 * bound.
 */
package veltarex.sollania.Activities.Main.Tabs.ReportsTab.Timeline;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.R;

import java.util.List;

import org.eazegraph.lib.models.StackedBarModel;

public class TimelineTicksAdapter extends RecyclerView.Adapter<TimelineTicksAdapter.EditActiviterViewHolder> {

    /**
     * The only view type this adapter reports; onCreateViewHolder passes it on, but the holder
     * does not branch on it.
     */
    private static final int TYPE_FOOTER = 20;

    private final TimelineConverter timelineConverter;
    private int tickDuration;

    public TimelineTicksAdapter(TimelineConverter timelineConverter, int tickDuration) {
        this.timelineConverter = timelineConverter;
        this.tickDuration = tickDuration;
    }

    public void refreshTimeline(List<BabyEvent> babyEvents) {
        throw new Error("Unexpected stuff happening in timelineticksadapter!!");
    }

    @Override
    public void onBindViewHolder(EditActiviterViewHolder holder, int position) {
        // The empty data is rebuilt on every bind instead of being cached, so it always matches
        // the current tickDuration; invalidate then asks the chart to redraw.
        holder.chart.addBarList(makeEmptyTimelineData());
        holder.chart.invalidate();
    }

    @Override
    public EditActiviterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_timeline_chart_ticks, parent, false);
        return new EditActiviterViewHolder(v, viewType);
    }

    @Override
    public int getItemCount() {
        // There is always exactly one row, so position is always 0 and onBindViewHolder ignores
        // it.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_FOOTER;
    }

    public int getTickDuration() {
        return tickDuration;
    }

    public void setTickDuration(int tickDuration) {
        this.tickDuration = tickDuration;
    }

    private List<StackedBarModel> makeEmptyTimelineData() {
        List<StackedBarModel> emptyData = this.timelineConverter.prepareEmptyData(getTickDuration());
        return emptyData;
    }

    public class EditActiviterViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup rootContainer;

        public TextView label;
        public CustomStackBarChart chart;

        public EditActiviterViewHolder(View row, int viewType) {
            super(row);
            // Only the chart is looked up. The row layout must contain a CustomStackBarChart with
            // id row_timeline_chart, or chart will be null or the cast will fail.
            chart = (CustomStackBarChart) row.findViewById(R.id.row_timeline_chart);
        }

    }

}
