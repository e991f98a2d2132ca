/*
 * Report fragment that loads the active baby's events for the chosen date range and hands them,
 * along with the user's chosen event types, to a TimelineDisplayer. The types are picked in a
 * multi-choice dialog built from the activated activities. When the query returns nothing, it
 * draws generated sample events behind a faded chart, puts the tick listener into exhibition mode
 * so taps do nothing, and shows a no-data card. The tick listener and displayer are created in
 * onActivityCreated and stay null until then, so displayChart and refreshTimeline rely on it
 * having run. The loaded list is kept in babyEvents, which TimelineTickListener edits in place
 * before calling refreshTimeline.
 */
package veltarex.sollania.Activities.Main.Tabs.ReportsTab.TimelineReport;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sollania.timelinechart.horizontaltimeline.newtimeline.view.TimelinesGroupView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.Activities.Main.Tabs.ReportsTab.BabyEventGenerator;
import veltarex.sollania.Activities.Main.Tabs.ReportsTab.BaseReportFragment;
import veltarex.sollania.Activities.Main.Tabs.ReportsTab.ReportType;
import veltarex.sollania.Activities.Main.Tabs.ReportsTab.TimelineReport.Timeline.TimelineDisplayer;
import veltarex.sollania.Activities.Main.Tabs.ReportsTab.TimelineReport.Timeline.converter.BabyEventFilter;
import veltarex.sollania.Activities.PurchaseAwesome.PurchaseAwesomeActivity;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyActivity.BabyActivity;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.Charts.ChartDataHelper;
import veltarex.sollania.SharedComponents.Charts.ChartType;
import veltarex.sollania.SharedComponents.Wall.Cards.EventList.BottomSheetTextResolver;
import veltarex.sollania.Utilities.KotlinTimeUtilities;
import veltarex.sollania.Utilities.TimeUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class TimelineReportFragment extends BaseReportFragment
{
    /**
     * Only swaps the no-data card for the full-opacity chart; it reloads nothing and leaves
     * exhibition mode on, so sample ticks still ignore taps.
     */
    @OnClick(R.id.reports_timeline_view_sample_container)
    void onSampleContainerClick()
    {
        showChartAndHideNoDataChart();
    }

    /**
     * The default name comes from the timeline header string, the same text the header shows for
     * purchasers.
     */
    @Override
    protected String getDefaultChartName()
    {
        return getBaseActivity().getString(R.string.timeline_header);
    }

    @Override
    protected ReportType getReportType()
    {
        return ReportType.TIMELINE;
    }

    /**
     * The chart view returned by getChart, so the base class's visibility handling acts on the
     * timeline.
     */
    @BindView(R.id.timelineRecycler)
    TimelinesGroupView timelineView;

    /**
     * Events from the last non-detached displayChart call, or null before one. getBabyEvents hands
     * out this same list, and the tick listener adds to and removes from it. When sample data is
     * shown, this still holds the empty query result, not the samples.
     */
    private List<BabyEvent> babyEvents;

    @BindView(R.id.timelinereport_header_container)
    View headerContainer;

    @BindView(R.id.fragment_reports_timeline_header)
    TextView header;

    @BindView(R.id.fragment_reports_timeline_lock_icon)
    ImageView lock;

    @BindView(R.id.fragment_reports_timeline_no_data_text)
    TextView noDataTextview;

    @OnClick(R.id.timelinereport_header_container)
    void onHeaderClick()
    {
        // Only users without the awesome version are sent to the purchase screen
        if (!getApplication().getPermissionAuthority().hasUserPurchasedAwesomeVersion())
        {
            PurchaseAwesomeActivity.startActivity(getBaseActivity());
        }
    }

    /**
     * Created in onActivityCreated with the tick listener and timeline view; every redraw goes
     * through it.
     */
    private TimelineDisplayer timelineDisplayer;
    private TimelineTickListener tickListener;
    /**
     * Stays null until the user confirms the picker dialog. getAllowedEventTypes substitutes
     * AllEventsSpecialCase for labels and preselection, but displayChart and refreshTimeline pass
     * this field as is, so the displayer gets null until then.
     */
    private List<EventType> allowedTimelineEventsSelectedByUser;

    @Override
    protected View getChart()
    {
        return timelineView;
    }

    /**
     * The selector starts as the all-events label: with no user choice, getAllowedEventTypes
     * yields only AllEventsSpecialCase, which resolveChartTypeSelectorText maps to that string.
     * The purchase prompt is set here only, so a purchase made while the fragment lives shows up
     * only after it is recreated.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        getSharedPreferencesUtilities().writePreferences("LastViewedChart", lastViewedChart);
        super.onActivityCreated(savedInstanceState);

        // The listener keeps a reference to this fragment so that delete, undo and breast switch
        // can reach the cached list and refreshTimeline.
        tickListener = new TimelineTickListener(getBaseActivity(), new BottomSheetTextResolver(getApplication()), this);

        chartTypeSelector.setTextSize(16);
        resolvePurchasePromptAttributes();
        setChartTypeSelectorText(resolveChartTypeSelectorText(getAllowedEventTypes()));

        timelineDisplayer = new TimelineDisplayer(getMainActivity(), tickListener, timelineView, new BabyEventFilter());
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_report_timeline;
    }

    /**
     * Purchasers see the plain timeline header with the lock hidden; everyone else sees the
     * upgrade prompt and the lock icon.
     */
    private void resolvePurchasePromptAttributes()
    {
        if (getApplication().getPermissionAuthority().hasUserPurchasedAwesomeVersion())
        {
            header.setText(getString(R.string.timeline_header));
            lock.setVisibility(View.GONE);
        }
        else
        {
            header.setText(getString(R.string.timeline_upgrade_to_unlock));
            lock.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onChartDateRangeSelected()
    {
        super.onChartDateRangeSelected();
    }

    /**
     * Builds the dialog list from the activated activities, with the all-events label at index 0,
     * and preselects the positions of the current choices. For example, activated feeding and
     * sleep give [all events, feeding, sleep]; a current choice of only sleep preselects {2}.
     */
    @Override
    protected void onChartPickerClick()
    {
        List<String> availableActivityTypes = getAvailableActivityTypes();

        // A set, so two event types mapping to the same label preselect that position only once.
        Collection<Integer> selectedPositions = new HashSet<>();
        for (EventType allowedEventType : getAllowedEventTypes())
        {
            if (EventType.AllEventsSpecialCase.equals(allowedEventType))
            {
                selectedPositions.add(availableActivityTypes.indexOf(ActivityType.convertActivityTypeToLocalizedString(ActivityType.convertEventTypeToActivityType(allowedEventType), resources)));
            }
            else
            {
                String localizedSelectedEventType = ActivityType.convertActivityTypeToLocalizedString(ActivityType.convertEventTypeToActivityType(allowedEventType), resources);
                // Chosen types whose activity is no longer activated have no label in the list and
                // are left unselected.
                if (availableActivityTypes.contains(localizedSelectedEventType))
                {
                    selectedPositions.add(availableActivityTypes.indexOf(localizedSelectedEventType));
                }
            }
        }


        MaterialDialog chartPickerDialog = new MaterialDialog.Builder(context)
                .positiveText("Ok")
                .items(availableActivityTypes)
                .itemsCallbackMultiChoice(selectedPositions.toArray(new Integer[selectedPositions.size()]), new MaterialDialog.ListCallbackMultiChoice()
                {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text)
                    {
                        // The checked labels, not their positions, are turned back into activity
                        // types and then event types, so the mapping depends on the localized
                        // strings matching exactly.
                        List<ActivityType> activityTypes = ActivityType.convertLocalizedStringToActivityType(text, resources);

                        List<EventType> eventTypes = new ArrayList<>();
                        for (ActivityType activityType : activityTypes)
                        {
                            eventTypes.add(EventType.convertActivityTypeToEventType(activityType));
                        }

                        // Replaces the whole previous choice. An empty selection is stored as an
                        // empty list, which the selector label shows as all events.
                        allowedTimelineEventsSelectedByUser = eventTypes;
                        // Reloads from the DAO; the helper's arguments are ignored by
                        // makeChartDataHelper, and the range is read again from selectedTimeRange.
                        displayChart(makeChartDataHelper(getLastViewedChart(), getChartDateRange(selectedTimeRange)));
                        setChartTypeSelectorText(resolveChartTypeSelectorText(getAllowedEventTypes()));
                        return false;
                    }
                })
                .show();
    }

    /**
     * Null, empty, or containing AllEventsSpecialCase gives the all-events label. One type gives
     * its localized activity name. More gives the session plural with the count, for example three
     * types select the plural form for 3 and format it with 3.
     */
    private String resolveChartTypeSelectorText(List<EventType> allowedEventTypes)
    {
        if (allowedEventTypes == null || allowedEventTypes.size() == 0)
        {
            return getString(R.string.timeline_events_all_events);
        }
        else if (allowedEventTypes.contains(EventType.AllEventsSpecialCase))
        {
            return getString(R.string.timeline_events_all_events);
        }
        else if (allowedEventTypes.size() == 1)
        {
            ActivityType activityType = ActivityType.convertEventTypeToActivityType(allowedEventTypes.get(0));
            String localizedActivityType = ActivityType.convertActivityTypeToLocalizedString(activityType, resources);
            return localizedActivityType;
        }
        else
        {
            return getResources().getQuantityString(R.plurals.session, allowedEventTypes.size(), allowedEventTypes.size());
        }
    }

    /**
     * The fallback is a fixed-size single-element list, so callers must not add to or remove from
     * it.
     */
    private List<EventType> getAllowedEventTypes()
    {
        return allowedTimelineEventsSelectedByUser == null ? Arrays.asList(EventType.AllEventsSpecialCase) : allowedTimelineEventsSelectedByUser;
    }

    /**
     * Localized names of the activated activities in DAO order, with the all-events label inserted
     * first, so each activity's index is one more than its DAO position.
     */
    private List<String> getAvailableActivityTypes()
    {
        List<String> availableActivityTypes = new ArrayList<>();

        List<BabyActivity> babyActivities = getBaseActivity().getBabyActivityDao().getActivatedActivities();

        for (BabyActivity babyActivity : babyActivities)
        {
            availableActivityTypes.add(ActivityType.convertActivityTypeToLocalizedString(babyActivity.getActivityType(), resources));
        }

        availableActivityTypes.add(0, getString(R.string.timeline_events_all_events));

        return availableActivityTypes;
    }


    /**
     * Only marks the helper as a timeline; both arguments are unused, because displayChart fetches
     * its own data.
     */
    @Override
    protected ChartDataHelper makeChartDataHelper(String chartName, int chartTimeRange)
    {
        ChartDataHelper chartDataHelper = new ChartDataHelper();
        chartDataHelper.setChartType(ChartType.TIMELINE);
        return chartDataHelper;
    }

    /**
     * Ignores the helper it receives, queries the active baby's events from getChartDateRange days
     * ago up to now, and chooses between real and sample data. It returns at once when the
     * fragment has no activity. The layout manager is attached only on the first call.
     */
    @Override
    protected void displayChart(ChartDataHelper chartDataHelper)
    {
        if (getBaseActivity() == null)
        {
            return;
        }


        if (timelineView.getLayoutManager() == null)
        {
            timelineView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        }

        babyEvents = getBaseActivity().getBabyEventDao().getAllBabyEvents(
                getBaseActivity().getActiveBabyUuid(),
                TimeUtilities.timeDaysAgo(
                        getChartDateRange(selectedTimeRange)
                ),
                KotlinTimeUtilities.now());

        // No events in range means the sample week is drawn. Exhibition mode keeps taps on those
        // fake ticks from opening the edit sheet.
        if (babyEvents.size() == 0)
        {
            // Display fake items
            timelineDisplayer.refreshTimeline(makeDefaultSampleData(), allowedTimelineEventsSelectedByUser, getChartDateRange(selectedTimeRange));
            tickListener.enableExhibitionMode();
            showNoDataCardAndHideChart();
        }
        else
        {
            // Exhibition mode is switched off so taps on real ticks open the action sheet again.
            tickListener.disableExhibitionMode();
            timelineDisplayer.refreshTimeline(babyEvents, allowedTimelineEventsSelectedByUser, getChartDateRange(selectedTimeRange));
            showChartAndHideNoDataChart();
        }
    }

    /**
     * Redraws from the cached list without querying the DAO, so the tick listener's in-place edits
     * show immediately. It needs displayChart to have filled babyEvents first.
     */
    public void refreshTimeline()
    {
        timelineDisplayer.refreshTimeline(babyEvents, allowedTimelineEventsSelectedByUser, getChartDateRange(selectedTimeRange));
    }

    /**
     * Concatenates the generator's output for arguments 0 through 6, seven calls in all, into one
     * list.
     */
    private List<BabyEvent> makeDefaultSampleData()
    {
        List<BabyEvent> sampleEvents = new ArrayList<>();

        BabyEventGenerator generator = new BabyEventGenerator();

        sampleEvents.addAll(generator.generateTodaysEvents(0));
        sampleEvents.addAll(generator.generateTodaysEvents(1));
        sampleEvents.addAll(generator.generateTodaysEvents(2));
        sampleEvents.addAll(generator.generateTodaysEvents(3));
        sampleEvents.addAll(generator.generateTodaysEvents(4));
        sampleEvents.addAll(generator.generateTodaysEvents(5));
        sampleEvents.addAll(generator.generateTodaysEvents(6));

        return sampleEvents;
    }

    /**
     * Despite hiding nothing, this keeps the chart visible at 20% opacity under the card, so the
     * sample timeline shows faintly. The prompt text differs for purchasers and free users.
     */
    @Override
    protected void showNoDataCardAndHideChart()
    {
        noDataCard.setVisibility(View.VISIBLE);
        getChart().setVisibility(View.VISIBLE);
        getChart().setAlpha(0.2f);

        if (getApplication().getPermissionAuthority().hasUserPurchasedAwesomeVersion())
        {
            noDataTextview.setText(getString(R.string.report_timeline_no_data_card_premium_data_input_prompt));
        }
        else
        {
            noDataTextview.setText(getString(R.string.report_timeline_no_data_card_free_data_input_prompt));
        }
    }

    /**
     * Restores full opacity, undoing the 0.2 alpha set when the no-data card is shown.
     */
    @Override
    protected void showChartAndHideNoDataChart()
    {
        noDataCard.setVisibility(View.GONE);
        getChart().setVisibility(View.VISIBLE);
        getChart().setAlpha(1f);
    }

    /**
     * Returns the live field, not a copy, so changes made by callers are what refreshTimeline
     * draws.
     */
    public List<BabyEvent> getBabyEvents()
    {
        return babyEvents;
    }
}
