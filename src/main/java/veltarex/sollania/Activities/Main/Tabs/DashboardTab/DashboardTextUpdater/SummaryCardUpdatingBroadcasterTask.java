/*
 * On each run it loads the latest Feed, Sleep and Diaper events for the active baby. It turns them
 * into summary card captions and stores them in a SummaryCardUpdatedText keyed by EventType, then
 * broadcasts that object from the activity.
 */
package veltarex.sollania.Activities.Main.Tabs.DashboardTab.DashboardTextUpdater;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.SharedComponents.Broadcast.Broadcasts;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

public class SummaryCardUpdatingBroadcasterTask extends TimerTask
{
    private BaseActivity baseActivity;

    public SummaryCardUpdatingBroadcasterTask(BaseActivity baseActivity)
    {
        this.baseActivity = baseActivity;
    }


    @Override
    public void run()
    {
        List<ActivityType> babyActivities = Arrays.asList(ActivityType.Feed, ActivityType.Sleep, ActivityType.Diaper);
        // An activity with no entry in the map gives a null event, which the summary builders turn
        // into an empty caption.
        final Map<ActivityType, BabyEvent> babyEventMap = baseActivity.getBabyEventDao().getSummaryCardEvents(babyActivities, baseActivity.getActiveBabyUuid(), true);

        SummaryCardUpdatedText summaryCardUpdatedText = new SummaryCardUpdatedText();

        // Feed is stored under EventType.Feeding, the key that getFeedText reads; Sleep and Diaper
        // use matching names.
        summaryCardUpdatedText.getTextMap().put(EventType.Feeding, DashboardTextResolver.makeLastEventTimeAgoTextForSummaryCard(babyEventMap.get(ActivityType.Feed), ActivityType.Feed, baseActivity.getSollaNiaApplication(), baseActivity.getActiveBaby()));
        summaryCardUpdatedText.getTextMap().put(EventType.Sleep, DashboardTextResolver.makeLastEventTimeAgoTextForSummaryCard(babyEventMap.get(ActivityType.Sleep), ActivityType.Sleep, baseActivity.getSollaNiaApplication(), baseActivity.getActiveBaby()));
        summaryCardUpdatedText.getTextMap().put(EventType.Diaper, DashboardTextResolver.makeLastEventTimeAgoTextForSummaryCard(babyEventMap.get(ActivityType.Diaper), ActivityType.Diaper, baseActivity.getSollaNiaApplication(), baseActivity.getActiveBaby()));


        // Only the broadcast is guarded: its failures are logged and run returns normally. An
        // exception from the database lookup or caption building above still propagates out of
        // run.
        try
        {
            Broadcasts.broadcastSummaryCardTimeElapsedData(baseActivity, summaryCardUpdatedText);
        }
        catch (Exception exception)
        {
            LoggingUtilities.LogError(exception);
        }
    }
}
