/*
 * Responds to taps on timeline ticks by showing a bottom sheet of actions for the first event at
 * that tick: edit, edit time, delete with undo, and switching breast side for feedings. Delete and
 * switch save the event through the DAO, change the fragment's cached event list, call
 * refreshTimeline and send the modified-events broadcast. Edit and edit time start an activity for
 * result instead and do not touch the list here. The fragment toggles exhibition mode while it
 * shows sample data, and in that mode taps are ignored.
 */
package veltarex.sollania.Activities.Main.Tabs.ReportsTab.TimelineReport;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import sollania.timelinechart.horizontaltimeline.newtimeline.view.TimelinesGroupAdapter;

import com.kennyc.bottomsheet.BottomSheet;
import com.kennyc.bottomsheet.BottomSheetListener;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.Activities.EventActivities.EventActivityUtilities;
import veltarex.sollania.Application.Logging.TrackingLogEntry;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.Broadcast.Broadcasts;
import veltarex.sollania.SharedComponents.Wall.Cards.EventList.BottomSheetTextResolver;
import veltarex.sollania.Tracking.TrackingValues;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TimelineTickListener implements TimelinesGroupAdapter.OnTickClickListener
{
    private final BaseActivity baseActivity;
    private final BottomSheetTextResolver bottomSheetTextResolver;
    private BabyEvent currentlyDeletingBabyEvent;
    private final TimelineReportFragment timelineReportFragment;
    /**
     * False by default, so taps work until displayChart reports an empty range.
     */
    private boolean isInNoDataExhibitionMode;

    public TimelineTickListener(BaseActivity baseActivity, BottomSheetTextResolver bottomSheetTextResolver, TimelineReportFragment timelineReportFragment)
    {
        this.baseActivity = baseActivity;
        this.bottomSheetTextResolver = bottomSheetTextResolver;
        this.timelineReportFragment = timelineReportFragment;
    }

    /**
     * Only the first event at a tapped tick is offered; an empty list or exhibition mode does
     * nothing.
     */
    @Override
    public void onTickClick(@NotNull List<? extends BabyEvent> babyEvents)
    {
        if (!isInNoDataExhibitionMode && babyEvents.size() > 0)
        {
            displayBottomSheet(babyEvents.get(0));
        }
    }

    /**
     * Feedings whose feed type is LB or RB get side-specific menus, and every other event gets the
     * generic menu. The event type is compared with the encoded feeding value because the event
     * stores it in encoded form.
     */
    public void displayBottomSheet(BabyEvent babyEvent)
    {
        int bottomSheetLayout;
        if (babyEvent.getEventType().equals(EventType.Feeding.getEncodedValue()))
        {
            switch (babyEvent.getFeedType())
            {
                case "LB":
                    bottomSheetLayout = R.menu.bottom_sheet_event_click_feeding_left;
                    break;
                case "RB":
                    bottomSheetLayout = R.menu.bottom_sheet_event_click_feeding_right;
                    break;
                default:
                    bottomSheetLayout = R.menu.bottom_sheet_event_click;
            }
        }
        else
        {
            bottomSheetLayout = R.menu.bottom_sheet_event_click;
        }

        // The event is attached with object() and comes back as the callback's argument, which is
        // what the item handler acts on.
        BottomSheet.Builder bottomSheetBuilder = new BottomSheet.Builder(baseActivity)
                .setSheet(bottomSheetLayout)
                .setTitle(bottomSheetTextResolver.makeTitle(babyEvent))
                .object(babyEvent)
                .setListener(new BottomSheetListener()
                {
                    @Override
                    public void onSheetShown(@NonNull BottomSheet bottomSheet, @Nullable Object o)
                    {
                        // Do nothing
                    }

                    @Override
                    public void onSheetItemSelected(@NonNull BottomSheet bottomSheet, MenuItem menuItem, @Nullable Object o)
                    {
                        // A missing attached object is logged and the selection dropped instead of
                        // failing the cast.
                        if (o == null)
                        {
                            LoggingUtilities.LogError("Avoiding an error on onSheetItemSelected");
                        }
                        else
                        {
                            final BabyEvent babyEvent = (BabyEvent) o;

                            // The event's string form is recorded as a tracking entry before any
                            // action runs.
                            TrackingLogEntry babyEventTrackerEntry = new TrackingLogEntry("Debugging - baby event is ", babyEvent.toString());

                            baseActivity.getSollaNiaApplication().addTrackingEntry(babyEventTrackerEntry);

                            switch (menuItem.getItemId())
                            {
                                case R.id.menu_eventlist_ellipse_edit:
                                    handleEditBabyEvent(babyEvent);
                                    break;

                                case R.id.menu_eventlist_ellipse_edit_time:
                                    handleEditTime(babyEvent);
                                    break;

                                case R.id.menu_eventlist_ellipse_remove:
                                    // Errors from delete are logged rather than propagated out of
                                    // the sheet callback; a failure partway can leave the save
                                    // done but the list or snackbar untouched.
                                    try
                                    {
                                        handleDelete(babyEvent);
                                    }
                                    catch (Exception e)
                                    {
                                        LoggingUtilities.LogError("bottom sheet remove", Log.getStackTraceString(e));
                                    }

                                    break;

                                case R.id.switch_breast:
                                    handleSwitchBreast(babyEvent);
                                    break;

                                default:
                                    LoggingUtilities.LogError("Banana", "Something went really wrong - unexpected item click in the menu");
                            }
                        }
                    }

                    @Override
                    public void onSheetDismissed(@NonNull BottomSheet bottomSheet, @Nullable Object o, int i)
                    {
                        // Do nothing
                    }
                });

        bottomSheetBuilder.show();
    }

    /**
     * Opens the event-modifying screen in EditTime mode with request code 25, the same code
     * handleEditBabyEvent uses.
     */
    protected void handleEditTime(BabyEvent babyEvent)
    {
        baseActivity.startActivityForResult(EventActivityUtilities.makeBabyEventModifyingIntent(babyEvent, baseActivity, EventActivityUtilities.IntentAction.EditTime), 25);
        baseActivity.trackEvent("Action", "History editing from ellipse menu");
    }


    /**
     * LB becomes RB and RB becomes LB; any other value throws before anything is saved or redrawn.
     * The redraw uses the fragment's cached list, not a fresh query.
     */
    protected void handleSwitchBreast(final BabyEvent babyEvent)
    {
        baseActivity.trackEvent("Action", "Breast Switch from Menu");
        if ("LB".equals(babyEvent.getFeedType()))
        {
            babyEvent.setFeedType("RB");
        }
        else if ("RB".equals(babyEvent.getFeedType()))
        {
            babyEvent.setFeedType("LB");
        }
        else
        {
            // Shouldn't ever happen in practice
            throw new RuntimeException("Unexpected value for feed type!  " + babyEvent.getFeedType());
        }

        // The save comes before the redraw and the broadcast, so listeners reacting to the
        // broadcast read the new feed type.
        baseActivity.getBabyEventDao().saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(babyEvent);
        timelineReportFragment.refreshTimeline();

        Broadcasts.broadcastModifiedBabyEvents(baseActivity);
    }

    /**
     * Deletion is a flag saved through the DAO, not a row removal. The event is then taken out of
     * the cached list by equals, the timeline redrawn, and an undo snackbar offered.
     */
    protected void handleDelete(final BabyEvent babyEvent)
    {
        baseActivity.trackEvent("Action", "Delete icon clicked");
        babyEvent.setObjectWasDeletedByUser(true);
        baseActivity.getBabyEventDao().saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(babyEvent);

        timelineReportFragment.getBabyEvents().remove(babyEvent);
        timelineReportFragment.refreshTimeline();
        showDeletionSnackbar(babyEvent);

        Broadcasts.broadcastModifiedBabyEvents(baseActivity);
    }

    /**
     * Broadcasts right after launching the editor, before any edit has been made there.
     */
    protected void handleEditBabyEvent(BabyEvent babyEvent)
    {
        baseActivity.startActivityForResult(EventActivityUtilities.makeBabyEventModifyingIntent(babyEvent, baseActivity, EventActivityUtilities.IntentAction.Edit), 25);
        Broadcasts.broadcastModifiedBabyEvents(baseActivity);
        baseActivity.trackEvent("Action", TrackingValues.resolveEventListTrackingType(babyEvent));
    }

    /**
     * The snackbar sits on the fragment's root view for Snackbar.LENGTH_LONG. The undo path saves
     * again but sends no broadcast.
     */
    public void showDeletionSnackbar(final BabyEvent babyEvent)
    {
        currentlyDeletingBabyEvent = babyEvent;

        final Snackbar snackbar = Snackbar.make(timelineReportFragment.getView(), baseActivity.getText(R.string.input_fragment_snackbar_user_deleted_an_item), Snackbar.LENGTH_LONG);

        snackbar.setAction(baseActivity.getText(R.string.input_fragment_snackbar_undo), new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Undo clears the deleted flag, puts the event back in the list and saves it
                // again.
                babyEvent.setObjectWasDeletedByUser(false);
                timelineReportFragment.getBabyEvents().add(babyEvent);
                timelineReportFragment.refreshTimeline();
                baseActivity.getBabyEventDao().saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(babyEvent);
            }
        });
        // Tints the undo action with the app's primary color from the activity's resources.
        snackbar.setActionTextColor(baseActivity.getResources().getColor(R.color.primary));
        snackbar.show();
    }

    /**
     * Called by displayChart when it falls back to sample data, and cleared by
     * disableExhibitionMode when real events load.
     */
    public void enableExhibitionMode()
    {
        isInNoDataExhibitionMode = true;
    }

    public void disableExhibitionMode()
    {
        isInNoDataExhibitionMode = false;
    }

}
