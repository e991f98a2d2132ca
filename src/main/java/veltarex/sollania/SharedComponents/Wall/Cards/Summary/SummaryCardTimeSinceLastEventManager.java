/*
 * Drives a refresh of the summary card's time-since texts about every 0.9 seconds by running a
 * SummaryCardUpdatingBroadcasterTask on a java.util.Timer tied to one activity. The constructor
 * registers two broadcast receivers and starts the timer. One receiver restarts the timer and task
 * on an "UpdateActiveEventBannerTimer" broadcast. The other cancels them and unregisters both
 * receivers on a "ShutdownAllThreads" broadcast that names this activity. Timer and task are
 * always replaced together and never reused, because a cancelled Timer or TimerTask cannot be
 * scheduled again.
 */
package veltarex.sollania.SharedComponents.Wall.Cards.Summary;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.Activities.Main.Tabs.DashboardTab.DashboardTextUpdater.SummaryCardUpdatingBroadcasterTask;
import veltarex.sollania.BroadcastReceivers.BaseBroadcastReceiver;
import veltarex.sollania.SharedComponents.ActiveEventBanner.ActiveEventBannerAdapter;
import veltarex.sollania.Utilities.IntentUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.util.Timer;

public class SummaryCardTimeSinceLastEventManager {

    private BaseActivity baseActivity;
    /**
     * Replaced on every restart and null after clearTimerAndTask until initiateTimer runs again.
     */
    public Timer timer;
    public SummaryCardUpdatingBroadcasterTask summaryCardUpdatingBroadcasterTask;

    /**
     * Both are registered on the activity by initiateTextUpdater and unregistered together in
     * unregisterBroadcastReceiversAndTimer.
     */
    private BaseBroadcastReceiver threadShutdownBroadcastReceiver;
    private BaseBroadcastReceiver activateTimerBroadcastReceiver;

    public SummaryCardTimeSinceLastEventManager(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        initiateTextUpdater();
    }

    public void initiateTextUpdater() {
        if(timer == null) {
            timer = new Timer();
        }

        //Stop the timer and unregister the receivers when this activity's threads are shut down
        threadShutdownBroadcastReceiver = new BaseBroadcastReceiver() {
            @Override
            public void processOnReceive(Context context, Intent intent) throws Exception {
                // Shutdown broadcasts reach every registered receiver, so only the one whose
                // ActivityName extra equals this activity's toString() tears down its timer.
                if (intent.getStringExtra("ActivityName").equals(baseActivity.toString())) {
                    unregisterBroadcastReceiversAndTimer(context);
                }
            }
        };
        baseActivity.registerReceiver(threadShutdownBroadcastReceiver, IntentUtilities.makeIntentFilter("ShutdownAllThreads"));

        //Restart the timer+updater task whenever a timer update is requested
        if(activateTimerBroadcastReceiver == null) {
            // Created and registered only once per manager, so later initiateTextUpdater calls do
            // not add a second restart receiver.
            activateTimerBroadcastReceiver = new BaseBroadcastReceiver() {
                @Override
                public void processOnReceive(Context context, Intent intent) throws Exception {
                    initiateTimer();
                }
            };
            baseActivity.registerReceiver(activateTimerBroadcastReceiver, IntentUtilities.makeIntentFilter("UpdateActiveEventBannerTimer"));
        }

        // Starts the first run right away; the receivers only handle later restarts and the
        // shutdown.
        initiateTimer();
    }

    /**
     * Cancels and drops the task, then the timer; with both already null it does nothing, so it
     * can be called repeatedly.
     */
    public void clearTimerAndTask() {
        if (summaryCardUpdatingBroadcasterTask != null) {
            summaryCardUpdatingBroadcasterTask.cancel();
            summaryCardUpdatingBroadcasterTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Tears down any running task and timer first, so two timers from this manager never update
     * the card at once.
     */
    private void initiateTimer() {
        if(summaryCardUpdatingBroadcasterTask != null) {
            summaryCardUpdatingBroadcasterTask.cancel();
            summaryCardUpdatingBroadcasterTask = null;
        }
        if(timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        timer = new Timer();
        // A new task is needed each time because a cancelled TimerTask cannot be rescheduled; it
        // first runs after 5 ms, then each run starts about 900 ms after the previous one actually
        // started.
        summaryCardUpdatingBroadcasterTask = new SummaryCardUpdatingBroadcasterTask(baseActivity);
        //update text every 0.9 seconds
        timer.schedule(summaryCardUpdatingBroadcasterTask, 5, 900);
    }

    /**
     * Both unregister calls share one try, so if the first throws, the second is skipped and the
     * error is only logged.
     */
    public void unregisterBroadcastReceiversAndTimer(Context context) {
        clearTimerAndTask();
        try {
            context.unregisterReceiver(threadShutdownBroadcastReceiver);
            context.unregisterReceiver(activateTimerBroadcastReceiver);
        }catch(Exception e) {
            LoggingUtilities.LogError(ActiveEventBannerAdapter.class.getSimpleName(), Log.getStackTraceString(e));
        }
    }
}
