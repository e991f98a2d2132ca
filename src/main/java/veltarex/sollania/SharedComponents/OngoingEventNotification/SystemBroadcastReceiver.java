/*
 * Reacts to system broadcasts by refreshing reminders, ongoing-event notifications and the summary
 * widget. Every broadcast first relaunches all reminder alarms. Screen-on, airplane-mode and power
 * changes also restart OngoingNotificationService, refresh the widget and, on a shared background
 * executor, download each baby's events again before sweeping stale notifications. A time tick
 * only refreshes the widget, and screen-off does nothing further.
 */
package veltarex.sollania.SharedComponents.OngoingEventNotification;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BroadcastReceivers.BaseBroadcastReceiver;
import veltarex.sollania.CloudMessagingAndBackgroundSynchronization.DownwardsSynchronizationService;
import veltarex.sollania.DebuggingHelpers.RunnableBull;
import veltarex.sollania.Reminders.ReminderAlarmManager;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Widget.SummaryWidget;

import java.util.Date;
import java.util.List;

public class SystemBroadcastReceiver extends BaseBroadcastReceiver
{
    @Override
    public void processOnReceive(final Context context, Intent intent) throws Exception
    {
        final SollaNiaApplication sollaNiaApplication = (SollaNiaApplication)context.getApplicationContext();

        // This runs before the action checks, so every received broadcast, screen-off included,
        // relaunches the alarms.
        ReminderAlarmManager.launchAllAlarms(sollaNiaApplication);

        if(Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
        {
            //Nothing to do when the screen turns off
        }
        else if(Intent.ACTION_SCREEN_ON.equals(intent.getAction())
             || Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(intent.getAction())
             || Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())
             || Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction()))
        {
            Intent ongoingNotificationServiceIntent = new Intent(context, OngoingNotificationService.class);
            // Pins the explicit intent to this app's package.
            ongoingNotificationServiceIntent.setPackage(context.getPackageName());

            context.startService(ongoingNotificationServiceIntent);
            updateSummaryWidget(sollaNiaApplication);

            // The per-baby downloads run on the application's multi-thread executor rather than on
            // this receiver's calling thread.
            sollaNiaApplication.getGeneralMultipleThreadExecutor().execute(new RunnableBull()
            {
                @Override
                public void run()
                {
                    List<Baby> babies = sollaNiaApplication.getBabyDao().getAllBabies();

                    for(Baby baby : babies)
                    {
                        // Passes each baby's identifier and last event update value, along with
                        // two flags, to the download routine.
                        DownwardsSynchronizationService.downloadBabyEventsAndDoFullAfterDownloadTreatment(baby.getBabyUniqueIdentifier(), baby.getLastBabyEventUpdate(), sollaNiaApplication, true, false);
                    }

                    // Runs after every download has returned, so the sweep sees the refreshed
                    // event data.
                    OngoingNotificationService.asyncRemoveStaleNotifications(sollaNiaApplication);
                }
            });
        }
        else if(Intent.ACTION_TIME_TICK.equals(intent.getAction()))
        {
            LoggingUtilities.VeryDiscreteLog("Time tick at {}".replace("{}", new Date().toString()));

            updateSummaryWidget(sollaNiaApplication);
        }
    }

    /**
     * Broadcasts ACTION_APPWIDGET_UPDATE to SummaryWidget, carrying every placed instance id that
     * AppWidgetManager reports; with no widgets placed, the id array is empty.
     */
    protected void updateSummaryWidget(SollaNiaApplication sollaNiaApplication)
    {
        Intent summaryWidgetUpdateIntent = new Intent(sollaNiaApplication, SummaryWidget.class);
        summaryWidgetUpdateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        int[] ids = AppWidgetManager.getInstance(sollaNiaApplication).getAppWidgetIds(new ComponentName(sollaNiaApplication, SummaryWidget.class));

        summaryWidgetUpdateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        sollaNiaApplication.sendBroadcast(summaryWidgetUpdateIntent);
    }
}
