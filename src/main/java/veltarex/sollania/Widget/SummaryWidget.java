/*
 * Home-screen widget that shows how long ago the active baby's last feed, sleep and diaper events
 * happened, and opens the matching screen when a row is tapped. setClickListenersAndUpdateViews
 * binds each row to a broadcast back to this class carrying one of three action constants.
 * onReceive maps those actions onto BaseQuickStartWidget's open helpers. The row texts and
 * visibility are filled on the application's background executor from summary-card events, and a
 * row shows only while its event is under two days old. The finished views are then pushed to
 * every widget id in a single update.
 */
package veltarex.sollania.Widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import veltarex.sollania.Activities.Main.Tabs.DashboardTab.DashboardTextUpdater.DashboardTextResolver;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.TimeUnit;
import veltarex.sollania.DebuggingHelpers.RunnableFork;
import veltarex.sollania.R;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.TimeUtilities;
import veltarex.sollania.Widget.Simple.BaseQuickStartWidget;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

public class SummaryWidget extends BaseWidget {

    /**
     * The pending intents and onReceive both use these constants, so each row's tap reaches its
     * own branch.
     */
    public static final String OPEN_FEED_ACTIVITY = "OpenFeedActivity";
    public static final String OPEN_SLEEP_ACTIVITY = "OpenSleepActivity";
    public static final String OPEN_DIAPER_ACTIVITY = "OpenDiaperActivity";

    /**
     * Plain literals returned to BaseWidget through this override, so each must match its
     * broadcast action exactly, including case.
     */
    @Override
    protected Collection<String> getIntentActionsThatTriggerOnUpdate() {
        return Arrays.asList("BabyEventsModified", "BabyWasUpdated", "ActiveBabyChanged");
    }

    @Override
    public int getLayoudId() {
        return R.layout.widget_summary_layout;
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // Every branch guards against a null intent or action; a broadcast with none of the three
        // actions gets only the base handling.
        if (intent != null && intent.getAction() != null && intent.getAction().equals(OPEN_FEED_ACTIVITY)) {
            // The full class name is passed to the helper only as its analytics label.
            BaseQuickStartWidget.openFeedingScreen(context, getClass().getName());
        } else if (intent != null && intent.getAction() != null && intent.getAction().equals(OPEN_SLEEP_ACTIVITY)) {
            BaseQuickStartWidget.openSleepScreen(context, getClass().getName());
        } else if (intent != null && intent.getAction() != null && intent.getAction().equals(OPEN_DIAPER_ACTIVITY)) {
            BaseQuickStartWidget.openDiaperScreen(context, getClass().getName());
        }

    }

    @Override
    public void setClickListenersAndUpdateViews(final AppWidgetManager appWidgetManager, final int[] appWidgetIds, final SollaNiaApplication application, final Context context, final RemoteViews views) {
        Intent tapIntentFeed = new Intent(context, getClass());
        tapIntentFeed.setAction(OPEN_FEED_ACTIVITY);
        // All three pending intents use request code 0 but differ in action, so Android keeps them
        // as separate pending intents rather than reusing one.
        PendingIntent pendingIntentFeed = PendingIntent.getBroadcast(context, 0, tapIntentFeed, 0);
        views.setOnClickPendingIntent(R.id.widget_summary_feed_row, pendingIntentFeed);

        Intent tapIntentSleep = new Intent(context, getClass());
        tapIntentSleep.setAction(OPEN_SLEEP_ACTIVITY);
        PendingIntent pendingIntentSleep = PendingIntent.getBroadcast(context, 0, tapIntentSleep, 0);
        views.setOnClickPendingIntent(R.id.widget_summary_sleep_row, pendingIntentSleep);

        Intent tapIntentDiaper = new Intent(context, getClass());
        tapIntentDiaper.setAction(OPEN_DIAPER_ACTIVITY);
        PendingIntent pendingIntentDiaper = PendingIntent.getBroadcast(context, 0, tapIntentDiaper, 0);
        views.setOnClickPendingIntent(R.id.widget_summary_diaper_row, pendingIntentDiaper);

        // The click bindings are already set on views, so the single updateAppWidget call at the
        // end pushes them together with the data; that call runs on the executor and can happen
        // after this method returns.
        application.getGeneralMultipleThreadExecutor().execute(new RunnableFork() {
            @Override
            public void run() {
                LoggingUtilities.DiscreteLog("Going to update the widget eh");

                Baby baby = application.getBabyDao().getActiveBaby();
                // With no active baby, only the no-data container is made visible; the row texts
                // and row visibility are left as they were.
                if (baby == null) {
                    views.setViewVisibility(R.id.widget_summary_no_data_container, View.VISIBLE);
                } else {
                    // A type missing from the returned map yields null, which the text resolver
                    // receives as is and shouldDisplayEventRow turns into a hidden row.
                    Map<ActivityType, BabyEvent> timeInfoData = application.getBabyEventDao().getSummaryCardEvents(Arrays.asList(ActivityType.Feed, ActivityType.Sleep, ActivityType.Diaper), baby.getBabyUniqueIdentifier(), false);
                    LoggingUtilities.DiscreteLog("Got {} items to display".replace("{}", "" + timeInfoData.size()));

                    String textForLastFeedTime = DashboardTextResolver.makeLastEventTimeAgoTextForDashboardTiles(timeInfoData.get(ActivityType.Feed), ActivityType.Feed, application);
                    views.setTextViewText(R.id.summary_time_since_feeding, textForLastFeedTime);
                    views.setTextViewText(R.id.summary_time_since_sleep, DashboardTextResolver.makeLastEventTimeAgoTextForDashboardTiles(timeInfoData.get(ActivityType.Sleep), ActivityType.Sleep, application));
                    views.setTextViewText(R.id.summary_time_since_diaper, DashboardTextResolver.makeLastEventTimeAgoTextForDashboardTiles(timeInfoData.get(ActivityType.Diaper), ActivityType.Diaper, application));

                    views.setViewVisibility(R.id.widget_summary_feed_row, shouldDisplayEventRow(timeInfoData.get(ActivityType.Feed)) ? View.VISIBLE : View.GONE);
                    views.setViewVisibility(R.id.widget_summary_sleep_row, shouldDisplayEventRow(timeInfoData.get(ActivityType.Sleep)) ? View.VISIBLE : View.GONE);
                    views.setViewVisibility(R.id.widget_summary_diaper_row, shouldDisplayEventRow(timeInfoData.get(ActivityType.Diaper)) ? View.VISIBLE : View.GONE);

                    // Applies the same age rule across the whole map, so the no-data container
                    // appears when no entry passes it.
                    if (atLeastOneRowWasDisplayed(timeInfoData)) {
                        views.setViewVisibility(R.id.widget_summary_no_data_container, View.GONE);
                    } else {
                        views.setViewVisibility(R.id.widget_summary_no_data_container, View.VISIBLE);
                    }
                }

                // Runs in both branches and pushes the same RemoteViews to every id in
                // appWidgetIds.
                appWidgetManager.updateAppWidget(appWidgetIds, views);
            }
        });


    }

    /**
     * Returns true on the first entry that passes shouldDisplayEventRow; an empty map gives false.
     */
    private static boolean atLeastOneRowWasDisplayed(Map<ActivityType, BabyEvent> timeInfoData) {
        for (Map.Entry<ActivityType, BabyEvent> item : timeInfoData.entrySet()) {
            if (shouldDisplayEventRow(item.getValue())) return true;
        }
        return false;
    }

    /**
     * Null means there is no event of that type, so the row is hidden.
     */
    private static boolean shouldDisplayEventRow(BabyEvent babyEvent) {
        if (babyEvent == null) return false;

        // Compute the time at which we should stop displaying the event row.
        long timeToCheck = babyEvent.getEndTime() != null ? babyEvent.getEndTime() : babyEvent.getStartTime(); // If we have a end time - use that to determine age.
        return timeToCheck + (2 * TimeUnit.Day.getLongMillis()) > TimeUtilities.now(); // If event is less that 2 days old, we should display the event row.
    }
}
