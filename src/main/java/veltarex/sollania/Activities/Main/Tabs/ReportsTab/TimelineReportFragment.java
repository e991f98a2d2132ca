/*
 * Shows a per-day timeline of the active baby's events over the selected date range, with a column
 * of tick labels and an event-type filter chosen in a multi-select dialog. onActivityCreated must
 * run first: it builds the color converter and row decorator and picks the minutes per tick from
 * the free screen width, and displayChart later passes these to the adapters. displayChart queries
 * events for the range. With none it shows seven days of generated sample events dimmed behind a
 * no-data card; otherwise it reuses one real-data adapter across calls. The filter selection is
 * kept in a field that both the dialog and the redraw read.
 */
package veltarex.sollania.Activities.Main.Tabs.ReportsTab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.Activities.Main.Tabs.ReportsTab.Timeline.ColorManager;
import veltarex.sollania.Activities.Main.Tabs.ReportsTab.Timeline.Timeline;
import veltarex.sollania.Activities.Main.Tabs.ReportsTab.Timeline.TimelineConverter;
import veltarex.sollania.Activities.Main.Tabs.ReportsTab.Timeline.TimelineTicksAdapter;
import veltarex.sollania.Activities.Main.Tabs.ReportsTab.Timeline.TimelineUtilities;
import veltarex.sollania.Activities.Main.Tabs.ReportsTab.Timeline.TimelinesAdapter;
import veltarex.sollania.Activities.PurchaseAwesome.PurchaseAwesomeActivity;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyActivity.BabyActivity;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.Dates.DateFormat;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.Charts.ChartDataHelper;
import veltarex.sollania.SharedComponents.Charts.ChartType;
import veltarex.sollania.Utilities.ScreenUtilities;
import veltarex.sollania.Utilities.TimeUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class TimelineReportFragment extends BaseReportFragment {

    /**
     * Used only until onActivityCreated replaces tickDuration with a computed value.
     */
    private final static int DEFAULT_TICK_DURATION_IN_MINUTES = 12;

    @BindView(R.id.fragment_reports_timeline)
    RecyclerView timelineView;
    @BindView(R.id.fragment_reports_timeline_ticks_view)
    RecyclerView ticksView;
    @BindView(R.id.timelinereport_header_container)
    View headerContainer;


    @BindView(R.id.fragment_reports_timeline_header)
    TextView header;
    @BindView(R.id.fragment_reports_timeline_lock_icon)
    ImageView lock;
    @BindView(R.id.fragment_reports_timeline_no_data_text)
    TextView noDataTextview;

    /**
     * Null until the user confirms the filter dialog, and getAllowedEventTypes reads null as all
     * events. An empty list is possible when nothing is ticked.
     */
    private List<EventType> allowedTimelineEventsSelectedByUser;
    private TimelineConverter timelineConverter;
    /**
     * Created on the first display with real events and then reused. Later displays only swap its
     * timelines and allowed events, so it keeps the tick duration it was built with.
     */
    private TimelinesAdapter timelinesAdapter;
    /**
     * Rebuilt on every display without events, and kept so that a later real-data display can
     * switch its no-data mode off.
     */
    private TimelinesAdapter noDataTimelinesAdapter;
    private VerticalTimelineRowDecorator verticalTimelineRowDecorator;

    private int tickDuration = DEFAULT_TICK_DURATION_IN_MINUTES;

    @OnClick(R.id.reports_timeline_view_sample_container)
    void onSampleContainerClick() {
        showChartAndHideNoDataChart();
    }

    @Override
    protected String getDefaultChartName() {
        return getBaseActivity().getString(R.string.timeline_header);
    }

    @Override
    protected ReportType getReportType() {
        return ReportType.TIMELINE;
    }

    @OnClick(R.id.timelinereport_header_container)
    void onHeaderClick() {
        // Opens the purchase screen only for users without the paid version; for others the tap
        // does nothing.
        boolean userPurchasedAwesomeVersion = getApplication().getPermissionAuthority().hasUserPurchasedAwesomeVersion();
        if (!userPurchasedAwesomeVersion) {
            PurchaseAwesomeActivity.startActivity(getBaseActivity());
        }
    }

    @Override
    protected View getChart() {
        return this.timelineView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        getSharedPreferencesUtilities().writePreferences("LastViewedChart", lastViewedChart);
        super.onActivityCreated(savedInstanceState);

        // Header text and lock icon are set once here, so they reflect the purchase state at
        // creation time.
        resolvePurchasePromptAttributes();

        //Set up highlighter (color manager)
        timelineConverter = new TimelineConverter(new ColorManager(getBaseActivity()), getBaseActivity());

        //Set up the Timeline Event type selector (which is actually a multi-select)
        chartTypeSelector.setTextSize(16);
        // Before any dialog selection this reads the all-events label, because
        // getAllowedEventTypes returns the special all-events entry.
        setChartTypeSelectorText(resolveChartTypeSelectorText(getAllowedEventTypes()));

        //Set up the vertical ticks
        ticksView.setLayoutManager(new LinearLayoutManager(getActivity()));

        //Configure the timeline decorator
        verticalTimelineRowDecorator = new VerticalTimelineRowDecorator(0, (int) getMainActivity().getResources().getDimensionPixelSize(R.dimen.dp_1), 0, 0);
        // With margins (0, 1dp, 0, 0), every row but the first gets 1dp above it, and no row gets
        // a bottom margin.
        timelineView.addItemDecoration(verticalTimelineRowDecorator);

        float timelineLabelWidth = getBaseActivity().getResources().getDimension(R.dimen.timeline_row_label_width);
        float screenWidth = ScreenUtilities.getScreenWidthPixels(getBaseActivity());
        float somePaddingToAddressSomeIssueNotUnderstood = 8 * getBaseActivity().getDensity();
        // Width left for the timeline itself: the screen minus the row label column and 8dp of
        // extra padding (8 times the density).
        float remainingPixels = screenWidth - timelineLabelWidth - somePaddingToAddressSomeIssueNotUnderstood;

        //Determine the optimal duration of ticks so each tick looks good
        tickDuration = computeOptimalMinutesPerTick(remainingPixels);
    }

    /**
     * @param remainingPixels px of available space to be occupied by the entire timeline.
     */
    private int computeOptimalMinutesPerTick(float remainingPixels){
        // Picks one of the candidate tick sizes 6, 5, 4, 3 and 2 minutes. For each, the per-day
        // value (1440 divided by the minutes) is subtracted repeatedly from the available width,
        // and the candidate that leaves the fewest pixels over wins.
        int minutesPerDay  = 60*24;
        int[] timeGranularitiesInMinutes = { 6, 5, 4, 3, 2 };

        float bestLostPixels = 100000000f;
        float bestFactor = 100000000f;
        float lostPixels;

        Map<Object, Object> results = new HashMap<>();

        for(int timeRangeSizeInMinutes : timeGranularitiesInMinutes){
            lostPixels = remainingPixels;
            int timeGranularityInPx = minutesPerDay / timeRangeSizeInMinutes;
            int tempNumberOfIterations = 0;
            int maxNumberOfIterations = 50;

            // Subtracts while more than one full unit remains, at most 50 times, so the leftover
            // normally lands in (0, unit]. A width no larger than the unit is left unchanged.
            while(lostPixels > timeGranularityInPx && tempNumberOfIterations < maxNumberOfIterations){
                lostPixels -= timeGranularityInPx;
                tempNumberOfIterations++;
            }

            // Candidates run in descending order, so the size test always passes and a tie on
            // leftover goes to the later, smaller tick. Example with 1000 px: 6 leaves 40
            // (1000-4*240), 5 leaves 136, 4 leaves 280, 3 leaves 40 (1000-480-480) and 2 leaves
            // 280, so 3 is returned.
            if(lostPixels <=  bestLostPixels && timeRangeSizeInMinutes < bestFactor){
                bestLostPixels = lostPixels;
                bestFactor = timeRangeSizeInMinutes;
            }

            results.put((Object) timeRangeSizeInMinutes, lostPixels);

        }

        System.out.println("Results: " + results);
        System.out.println("Best factor: " + bestFactor);

        return (int) bestFactor;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_report_timeline;
    }

    private void resolvePurchasePromptAttributes() {
        boolean userPaidForAwesome = getApplication().getPermissionAuthority().hasUserPurchasedAwesomeVersion();
        // Paid users see the plain timeline title without a lock. Others see the upgrade prompt
        // with the lock icon, which pairs with onHeaderClick opening the purchase screen.
        if (userPaidForAwesome) {
            header.setText(getString(R.string.timeline_header));
            lock.setVisibility(View.GONE);
        } else {
            header.setText(getString(R.string.timeline_upgrade_to_unlock));
            lock.setVisibility(View.VISIBLE);
        }
    }

    @Override
    void onChartDateRangeSelected() {
        // Date range changes are passed on only after a real-data adapter exists and is not in
        // no-data mode. While only sample data has been shown, the selection is ignored here.
        if (timelinesAdapter != null && !timelinesAdapter.isNoDataMode()) {
            super.onChartDateRangeSelected();
        }
    }

    @Override
    protected void onChartPickerClick() {

        if (timelinesAdapter != null && !timelinesAdapter.isNoDataMode()) {

            // Index 0 is the all-events entry, so dialog indices line up with this list.
            List<String> activityTypesNames = getAvailableActivityTypes();

            //Get the position of each pre-selected values in the full list of options
            Collection<Integer> preSelectedItems = new HashSet<>();
            // Turns the current filter into dialog indices, and the set drops duplicates. A
            // specific type is preselected only if its localized name is among the activated
            // activities, so filters for deactivated activities are not ticked.
            for (EventType allowedEventType : getAllowedEventTypes()) {

                if (EventType.AllEventsSpecialCase.equals(allowedEventType)) {
                    preSelectedItems.add(activityTypesNames.indexOf(ActivityType.convertActivityTypeToLocalizedString(ActivityType.convertEventTypeToActivityType(allowedEventType), resources)));
                } else {
                    String localizedSelectedEventType = ActivityType.convertActivityTypeToLocalizedString(ActivityType.convertEventTypeToActivityType(allowedEventType), resources);
                    if (activityTypesNames.contains(localizedSelectedEventType)) {
                        preSelectedItems.add(activityTypesNames.indexOf(localizedSelectedEventType));
                    }
                }
            }

            new MaterialDialog.Builder(context)
                    .positiveText("Ok")
                    .items(activityTypesNames)
                    .itemsCallbackMultiChoice(preSelectedItems.toArray(new Integer[preSelectedItems.size()]), new MaterialDialog.ListCallbackMultiChoice() {

                        @Override
                        public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {

                            // The dialog reports the ticked labels, which are mapped back to
                            // activity types and then to event types. Ticking nothing stores an
                            // empty list, which the selector then labels as all events.
                            List<ActivityType> activityTypes = ActivityType.convertLocalizedStringToActivityType(text, resources);
                            List<EventType> eventTypes = new ArrayList<>();
                            for (ActivityType activityType : activityTypes) {
                                eventTypes.add(EventType.convertActivityTypeToEventType(activityType));
                            }
                            allowedTimelineEventsSelectedByUser = eventTypes;

                            // Redraws with the new filter; displayChart ignores the helper's
                            // contents and reads the date range itself.
                            displayChart(makeChartDataHelper(getLastViewedChart(), getChartDateRange(selectedTimeRange)));

                            //Refresh the drawn text on the button
                            setChartTypeSelectorText(resolveChartTypeSelectorText(getAllowedEventTypes()));

                            return false;
                        }
                    })
                    .show();
        }
    }

    /**
     * Labels the selector. Null, empty, or containing the all-events entry gives the all-events
     * text; one type gives its localized name; more gives the session plural with the count, so
     * three types format the quantity string for 3. The parameter shadows the field of the same
     * name.
     */
    private String resolveChartTypeSelectorText(List<EventType> allowedTimelineEventsSelectedByUser){
        if(allowedTimelineEventsSelectedByUser == null || allowedTimelineEventsSelectedByUser.size() == 0){
            return getString(R.string.timeline_events_all_events);
        }

        if(allowedTimelineEventsSelectedByUser.contains(EventType.AllEventsSpecialCase)){
            return getString(R.string.timeline_events_all_events);
        }else if(allowedTimelineEventsSelectedByUser.size() == 1){
            ActivityType activityType = ActivityType.convertEventTypeToActivityType(allowedTimelineEventsSelectedByUser.get(0));
            return ActivityType.convertActivityTypeToLocalizedString(activityType, resources);
        }else {
            return getResources().getQuantityString(R.plurals.session, allowedTimelineEventsSelectedByUser.size(), allowedTimelineEventsSelectedByUser.size());
        }
    }

    private List<EventType> getAllowedEventTypes(){
        // Null means no choice has been made yet and stands for all events; the fallback list from
        // Arrays.asList is fixed-size.
        return allowedTimelineEventsSelectedByUser == null ? Arrays.asList(EventType.AllEventsSpecialCase) : allowedTimelineEventsSelectedByUser;
    }

    private List<String> getAvailableActivityTypes() {
        List<String> activityTypesNames = new ArrayList<>();
        // Only activated activities are offered, and all-events is inserted at index 0 after the
        // loop.
        List<BabyActivity> babyActivitys = getBaseActivity().getBabyActivityDao().getActivatedActivities();
        for (BabyActivity babyActivity : babyActivitys) {
            activityTypesNames.add(ActivityType.convertActivityTypeToLocalizedString(babyActivity.getActivityType(), resources));
        }
        activityTypesNames.add(0, getString(R.string.timeline_events_all_events));
        return activityTypesNames;
    }

    @Override
    protected ChartDataHelper makeChartDataHelper(String viewMode, int numberOfDaysToShowFlooredToInt) {
        //The timeline does not use the chart helper so we can simply create a dummy helper (with just enough info for the
        //code to not crash
        ChartDataHelper chartDataHelper = new ChartDataHelper();
        // The viewMode and day count are not used.
        chartDataHelper.setChartType(ChartType.TIMELINE);
        return chartDataHelper;
    }

    @Override
    protected void displayChart(ChartDataHelper chartDataSummary) {
        // Nothing is drawn while the fragment has no base activity.
        if(getBaseActivity()!= null) {
            //Add a linear layout manager to the parent Timeline RecyclerView that will hold all Timelines
            if(timelineView.getLayoutManager() == null){
                timelineView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
            }

            //Get all babyEvents for the currently selected date range (selected through the UI)
            List<BabyEvent> newBabyEvents = getBaseActivity().getBabyEventDao().getAllBabyEvents(getBaseActivity().getActiveBabyUuid(),
                    TimeUtilities.timeDaysAgo(getChartDateRange(selectedTimeRange)), TimeUtilities.now());

            // The query covers the active baby only, from the selected number of days ago up to
            // now. An empty result switches to sample mode.
            if (newBabyEvents.size() == 0) {
                //Display sample data
                List<Timeline> timelines = TimelineUtilities.generateTimelines(TimeUtilities.now(), 7, DateFormat.convertToEnum(getSharedPreferencesUtilities().getPreferredDateFormat()).getShortFormat());
                // The sample view always covers seven days and all event types, and
                // makeDefaultSampleData supplies seven batches of events for it. The ticks adapter
                // is not set on this path.
                noDataTimelinesAdapter = new TimelinesAdapter(timelineConverter, timelines, getApplication().getPermissionAuthority().hasUserPurchasedAwesomeVersion(), getBaseActivity(), Arrays.asList(EventType.AllEventsSpecialCase), getTickDuration());
                timelineView.setAdapter(noDataTimelinesAdapter);
                showNoDataCardAndHideChart();

                noDataTimelinesAdapter.setNoDataMode(true);
                noDataTimelinesAdapter.refreshTimeline(makeDefaultSampleData());

                timelineView.getRecycledViewPool().clear(); //force redisplay of everything in the Timeline
                noDataTimelinesAdapter.notifyDataSetChanged(); //force redraw of everything in the adapter
            } else {
                //Display real data
                TimelineTicksAdapter timelineHelper = new TimelineTicksAdapter(timelineConverter, getTickDuration());
                ticksView.setAdapter(timelineHelper);

                List<Timeline> timelines = TimelineUtilities.generateTimelines(TimeUtilities.now(), getChartDateRange(selectedTimeRange), DateFormat.convertToEnum(getSharedPreferencesUtilities().getPreferredDateFormat()).getShortFormat());

                //Show the newBabyEvents that were returned by the DB query on the screen
                if (timelinesAdapter == null) {
                    // The first real display builds the adapter with getAllowedEventTypes, so a
                    // null selection becomes all events. Later displays pass the raw field to
                    // setAllowedEvents instead.
                    timelinesAdapter = new TimelinesAdapter(timelineConverter, timelines, getApplication().getPermissionAuthority().hasUserPurchasedAwesomeVersion(), getBaseActivity(), getAllowedEventTypes(), getTickDuration());
                } else {
                    timelinesAdapter.setTimelines(timelines);
                    timelinesAdapter.setAllowedEvents(allowedTimelineEventsSelectedByUser);
                }

                timelineView.setAdapter(timelinesAdapter);
                showChartAndHideNoDataChart();

                // Clears no-data mode on the sample adapter left over from an earlier empty
                // display.
                if (noDataTimelinesAdapter != null) {
                    noDataTimelinesAdapter.setNoDataMode(false);
                }

                timelinesAdapter.refreshTimeline(newBabyEvents);

                timelineView.getRecycledViewPool().clear(); //force redisplay of everything in the Timeline
                timelinesAdapter.notifyDataSetChanged(); //force redraw of everything in the adapter
            }
        }
    }

    private List<BabyEvent> makeDefaultSampleData() {
        // Concatenates generateTodaysEvents for the arguments 0 through 6, giving seven batches in
        // that order.
        List<BabyEvent> allSampleBabyEvents = new ArrayList<>();
        BabyEventGenerator babyEventGenerator = new BabyEventGenerator();
        allSampleBabyEvents.addAll(babyEventGenerator.generateTodaysEvents(0));
        allSampleBabyEvents.addAll(babyEventGenerator.generateTodaysEvents(1));
        allSampleBabyEvents.addAll(babyEventGenerator.generateTodaysEvents(2));
        allSampleBabyEvents.addAll(babyEventGenerator.generateTodaysEvents(3));
        allSampleBabyEvents.addAll(babyEventGenerator.generateTodaysEvents(4));
        allSampleBabyEvents.addAll(babyEventGenerator.generateTodaysEvents(5));
        allSampleBabyEvents.addAll(babyEventGenerator.generateTodaysEvents(6));

        return allSampleBabyEvents;
    }

    private int getTickDuration(){
        return this.tickDuration;
    }

    @Override
    protected void showNoDataCardAndHideChart() {
        //Show the card
        noDataCard.setVisibility(View.VISIBLE);

        //But force the chart to display as well to be visually appealing in the cardview
        getChart().setVisibility(View.VISIBLE);
        // The chart stays visible but at 20% opacity behind the card; showChartAndHideNoDataChart
        // restores full opacity.
        getChart().setAlpha(0.2f);

        if(getApplication().getPermissionAuthority().hasUserPurchasedAwesomeVersion()) {
            noDataTextview.setText(getString(R.string.report_timeline_no_data_card_premium_data_input_prompt));
        } else {
            noDataTextview.setText(getString(R.string.report_timeline_no_data_card_free_data_input_prompt));
        }
    }

    @Override
    protected void showChartAndHideNoDataChart() {
        noDataCard.setVisibility(View.GONE);
        getChart().setVisibility(View.VISIBLE);
        getChart().setAlpha(1f);
    }
}
