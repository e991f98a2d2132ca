/*
 * Binds one row per Timeline, each with a label and a stacked bar chart, and puts rows past a free
 * quota behind an upgrade prompt for users who are not premium. refreshTimeline feeds events into
 * the shared TimelineConverter and rebuilds every Timeline's dataset from it, using the current
 * allowed event types and tick duration. onBindViewHolder then draws either that dataset or a
 * shared empty chart. Each bound row ends in one of three overlay states: normal chart, no-data
 * text or upgrade prompt. Tapping the prompt opens the purchase screen only for locked rows.
 */
package veltarex.sollania.Activities.Main.Tabs.ReportsTab.Timeline;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.Activities.PurchaseAwesome.PurchaseAwesomeActivity;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.R;
import veltarex.sollania.Utilities.TimeUtilities;

import java.util.List;

import org.eazegraph.lib.models.BarModel;
import org.eazegraph.lib.models.StackedBarModel;

public class TimelinesAdapter extends RecyclerView.Adapter<TimelinesAdapter.EditActiviterViewHolder> {

    /**
     * For users without the upgrade, positions 0 to 2 show real data; getAllowedFreeTimelines
     * overrides this limit in no-data mode.
     */
    private static final int ALLOWED_FREE_TIMELINES = 3;

    private static final int HEADER_COUNT = 0;
    private static final int FOOTER_COUNT = 0;

    private static final int TYPE_TIMELINE = 10;

    private final BaseActivity activity;
    private final boolean isAwesomeUser;
    /**
     * Resolved once from the activity resources. timelineContainsData treats a bar whose first
     * segment has this colour as having no data.
     */
    public int GRAY_COLOR;
    private final TimelineConverter timelineConverter;
    private List<Timeline> timelines;
    List<StackedBarModel> ticksAndLabels;
    private List<EventType> allowedEvents;
    private int tickDuration;
    List<StackedBarModel> emptyTimeline;
    /**
     * When true, getAllowedFreeTimelines returns 99999, which in practice unlocks every row.
     */
    boolean noDataMode;

    public TimelinesAdapter(TimelineConverter timelineConverter, List<Timeline> timelines, boolean isAwesomeUser, BaseActivity activity, List<EventType> allowedEvents, int tickDuration) {
        this.timelineConverter = timelineConverter;
        this.timelines = timelines;
        this.isAwesomeUser = isAwesomeUser;
        this.activity = activity;
        this.allowedEvents = allowedEvents;
        this.tickDuration = tickDuration;

        this.ticksAndLabels = timelineConverter.prepareStackedBarModel(TimeUtilities.now(), this.allowedEvents, this.getTickDuration());

        GRAY_COLOR = activity.getResources().getColor(R.color.ChartGreyBackground);
    }

    /**
     * Events are added before the loop so that the rebuilt datasets are prepared after them. No
     * change notification is sent here, so the caller must tell the RecyclerView to rebind.
     */
    public void refreshTimeline(List<BabyEvent> babyEvents) {
        this.timelineConverter.addEvents(babyEvents);

        // Recompute every timeline's dataset
        for (Timeline t :timelines) {
            t.setDataset(timelineConverter.prepareStackedBarModel(t.getDay(), this.allowedEvents, this.tickDuration));
        }
    }

    @Override
    public void onBindViewHolder(EditActiviterViewHolder holder, int position) {
        holder.label.setText(timelines.get(position).getLabel());

        boolean containsData;
        // Example with noDataMode off: a free user sees data at positions 0, 1 and 2, and from
        // position 3 onward gets the empty chart under the upgrade prompt. Premium users never
        // enter this branch.
        if (!isAwesomeUser && position >= getAllowedFreeTimelines()) {
            // Lock data beyond the free timelines
            holder.chart.addBarList(getEmptyTimeline());

            // User doesn't buy the app
            lockChartData(holder);
        } else {
            // Add the timeline
            holder.chart.addBarList(timelines.get(position).getDataset());

            // Only display no data row when not locked out of functionality
            containsData = this.timelineContainsData(position);
            if (containsData) {
                showNormalChart(holder);
            } else {
                showNoDataRow(holder);
            }
        }

        holder.chart.invalidate();
    }

    /**
     * Returns true as soon as any stacked bar's first segment is not GRAY_COLOR, and false for an
     * empty dataset. Every StackedBarModel must hold at least one bar, because get(0) is read
     * without a check.
     */
    private boolean timelineContainsData(int position) {
        boolean containsData = false;
        for (StackedBarModel sbm : timelines.get(position).getDataset()) {
            if (((BarModel) sbm.getBars().get(0)).getColor() != GRAY_COLOR) {
                containsData = true;
                break;
            }
        }
        return containsData;
    }

    private void showNoDataRow(EditActiviterViewHolder holder) {
        // Display no data message
        holder.noDataText.setVisibility(View.VISIBLE);
        holder.upgradePromptContainer.setVisibility(View.GONE);

        // Raises the text above the chart so it is not drawn underneath it.
        holder.noDataText.bringToFront();
    }

    /**
     * The no-data text is hidden first so that only the prompt covers the locked chart.
     */
    protected void lockChartData(EditActiviterViewHolder holder) {
        holder.noDataText.setVisibility(View.GONE);

        holder.upgradePromptContainer.setVisibility(View.VISIBLE);
        holder.upgradePromptContainer.bringToFront();
    }

    /**
     * Both overlays are hidden explicitly because a recycled holder may still show the state set
     * by an earlier bind.
     */
    protected void showNormalChart(EditActiviterViewHolder holder) {
        holder.upgradePromptContainer.setVisibility(View.GONE);

        holder.noDataText.setVisibility(View.GONE);
    }

    @Override
    public EditActiviterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_timeline_chart, parent, false);
        return new EditActiviterViewHolder(v, viewType);
    }

    @Override
    public int getItemCount() {
        // Null timelines count as zero rows. Header and footer counts are zero, so the count
        // equals the list size.
        return timelines == null? 0 :
                ((timelines.size()) + HEADER_COUNT + FOOTER_COUNT);
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_TIMELINE;
    }

    /**
     * Returns true for the last position; with no footer rows, that is the last timeline.
     */
    protected boolean positionIsFooter(int position) {
        return position == getItemCount() - 1;
    }

    public List<EventType> getAllowedEvents() {
        return allowedEvents;
    }

    public void setAllowedEvents(List<EventType> allowedEvents) {
        this.allowedEvents = allowedEvents;
    }

    public int getTickDuration() {
        return tickDuration;
    }

    public void setTickDuration(int tickDuration) {
        this.tickDuration = tickDuration;
    }

    public void setTimelines(List<Timeline> timelines) {
        this.timelines = timelines;
    }

    public List<StackedBarModel> getEmptyTimeline() {
        // Built once on first request, using the tickDuration in effect at that moment, and then
        // shared by all locked rows. Later setTickDuration calls do not rebuild it.
        if (this.emptyTimeline == null) {
            this.emptyTimeline = makeEmptyTimelineData();
        }
        return this.emptyTimeline;

    }

    private List<StackedBarModel> makeEmptyTimelineData() {
        List<StackedBarModel> emptyData = this.timelineConverter.prepareEmptyData(getTickDuration());
        return emptyData;
    }

    public void setNoDataMode(boolean noDataMode) {
        this.noDataMode = noDataMode;
    }

    public int getAllowedFreeTimelines() {
        return (this.noDataMode? 99999: ALLOWED_FREE_TIMELINES);
    }

    public boolean isNoDataMode() {
        return noDataMode;
    }

    public class EditActiviterViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup rootContainer;
        public ViewGroup upgradePromptContainer;

        public TextView noDataText;

        public TextView label;
        public CustomStackBarChart chart;

        public EditActiviterViewHolder(View row, int viewType) {
            super(row);
            rootContainer = (ViewGroup) row.findViewById(R.id.largest_container);
            upgradePromptContainer = (ViewGroup) row.findViewById(R.id.row_timeline_chart_upgrade_container);

            label = (TextView) row.findViewById(R.id.row_timeline_label);
            noDataText = (TextView) row.findViewById(R.id.row_timeline_chart_no_data_text);
            chart = (CustomStackBarChart) row.findViewById(R.id.row_timeline_chart);

            // The listener is attached once per holder, so it reads the holder's current position
            // on each tap rather than a position captured at creation.
            upgradePromptContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the purchase screen only when the holder is attached (position not
                    // negative), the user is not premium, the row lies beyond the free quota, it
                    // is not position 0 and it is not the last row. Example with the default quota
                    // and 7 rows: position 3 qualifies, but position 6 does not.
                    if (getAdapterPosition() >= 0 && !isAwesomeUser && getAdapterPosition() > (getAllowedFreeTimelines() - 1) && getAdapterPosition() > 0 && !positionIsFooter(getAdapterPosition())) {
                        PurchaseAwesomeActivity.startActivity(activity);
                    }
                }
            });
        }

    }

}
