/*
 * Quick-start widget with four buttons: feeding, sleep, diaper and measure. Each update binds
 * every button to a broadcast sent back to this class with its own action. onReceive first lets
 * the parent classes handle standard and refresh broadcasts, then matches the action and calls the
 * inherited open method for that screen, passing the widget code name.
 */
package veltarex.sollania.Widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.R;
import veltarex.sollania.Widget.Simple.BaseQuickStartWidget;

public class QuickStartWidget extends BaseQuickStartWidget {

    /**
     * The same field is used both to build each button's broadcast and to test for it in
     * onReceive, so a value only needs to be distinct from the other three.
     */
    public static String ACTION_FEED_ICON_TAP = "quickStartFeedIconTap";
    public static String ACTION_SLEEP_ICON_TAP = "quickStartSleepIconTap";
    public static String ACTION_DIAPER_ICON_TAP = "quickStartDiaperIconTap";
    public static String ACTION_MEASURE_ICON_TAP = "quckStartMeasureIconTap";

    public int getLayoudId() {
        return R.layout.widget_main_event_categories_layout;
    }

    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // intent is dereferenced here, so it must not be null. An action other than these four
        // opens no screen.
        if (ACTION_FEED_ICON_TAP.equals(intent.getAction())) {
            openFeedingScreen(context, getWidgetCodeName());
        } else if (ACTION_SLEEP_ICON_TAP.equals(intent.getAction())) {
            openSleepScreen(context, getWidgetCodeName());
        } else if (ACTION_DIAPER_ICON_TAP.equals(intent.getAction())) {
            openDiaperScreen(context, getWidgetCodeName());
        } else if (ACTION_MEASURE_ICON_TAP.equals(intent.getAction())) {
            openMeasureScreen(context, getWidgetCodeName());
        }
    }

    public void setClickListenersAndUpdateViews(AppWidgetManager appWidgetManager, int[] appWidgetIds, SollaNiaApplication application, Context context, RemoteViews views) {
        Intent feedTapIntent = new Intent(context, getClass());
        feedTapIntent.setAction(ACTION_FEED_ICON_TAP);
        // All four PendingIntents share request code 0 and flags 0 yet stay separate, because
        // Intent.filterEquals compares actions. If two buttons used the same action, the later
        // call would return the first PendingIntent.
        PendingIntent feedTapPendingIntent = PendingIntent.getBroadcast(context, 0, feedTapIntent, 0);
        views.setOnClickPendingIntent(R.id.widget_feeding_activity_button, feedTapPendingIntent);

        Intent sleepTapIntent = new Intent(context, getClass());
        sleepTapIntent.setAction(ACTION_SLEEP_ICON_TAP);
        PendingIntent sleepTapPendingIntent = PendingIntent.getBroadcast(context, 0, sleepTapIntent, 0);
        views.setOnClickPendingIntent(R.id.widget_sleep_activity_button, sleepTapPendingIntent);

        Intent diaperTapIntent = new Intent(context, getClass());
        diaperTapIntent.setAction(ACTION_DIAPER_ICON_TAP);
        PendingIntent diaperTapPendingIntent = PendingIntent.getBroadcast(context, 0, diaperTapIntent, 0);
        views.setOnClickPendingIntent(R.id.widget_diaper_activity_button, diaperTapPendingIntent);

        Intent measureTapIntent = new Intent(context, getClass());
        measureTapIntent.setAction(ACTION_MEASURE_ICON_TAP);
        PendingIntent measureTapPendingIntent = PendingIntent.getBroadcast(context, 0, measureTapIntent, 0);
        views.setOnClickPendingIntent(R.id.widget_measure_activity_button, measureTapPendingIntent);
    }

}
