/*
 * Keeps ongoing-event notifications current by running one long-lived polling task per service
 * start. onHandleIntent cancels any previous task held by the application, rebuilds its
 * single-thread executor, submits a fresh FutureTask built by getCallable and blocks until that
 * task ends. The task loops: it loads the latest active events, builds or updates one notification
 * per event through the application's builder map, then sleeps for one second or half a minute.
 * The builder map, the stored task and both executors live on SollaNiaApplication, so
 * forceUpdateOfNotificationUpdatingTask, garbageCollect and asyncRemoveStaleNotifications all act
 * on the same shared state from any caller.
 */
package veltarex.sollania.SharedComponents.OngoingEventNotification;

import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateUtils;

import veltarex.sollania.AbstractClasses.BaseIntentService;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.TimeUnit;
import veltarex.sollania.DebuggingHelpers.RunnableApple;
import veltarex.sollania.Utilities.BabyEventUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.TimeUtilities;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;

public class OngoingNotificationService extends BaseIntentService
{
    /**
     * Set when the polling task fails with an ExecutionException; onDestroy then starts the
     * service again.
     */
    boolean restartServiceAfterDeath;
    /**
     * 998 ms, two milliseconds short of DateUtils.SECOND_IN_MILLIS.
     */
    public static final long NOTIFICATION_REFRESH_RATE = DateUtils.SECOND_IN_MILLIS - 2;

    @Override
    protected boolean shouldTrackLifeCycle() { return true; }

    public OngoingNotificationService()
    {
        super(OngoingNotificationService.class.getSimpleName());
    }

    public OngoingNotificationService(String name)
    {
        super(name);
    }

    private static Intent makeIntent(Context context)
    {
        return new Intent(context, OngoingNotificationService.class);
    }

    /**
     * The action string marks a start issued right after the application was asked to cancel its
     * running task.
     */
    private static Intent makeInterruptingIntent(Context context)
    {
        Intent interruptingIntent = makeIntent(context);
        interruptingIntent.setAction("InterruptExistingCallable");
        return interruptingIntent;
    }

    /**
     * Asks the application to cancel its current notification future, then starts the service with
     * the interrupting intent so a new loop is built. A SecurityException from startService is
     * swallowed, and in that case no replacement loop is started.
     */
    public static void forceUpdateOfNotificationUpdatingTask(ContextWrapper contextWrapper)
    {
        SollaNiaApplication sollaNiaApplication = (SollaNiaApplication)contextWrapper.getApplicationContext();

        sollaNiaApplication.cancelNotificationFuture();

        try
        {
            contextWrapper.startService(makeInterruptingIntent(contextWrapper));
        }
        catch(SecurityException e)
        {
        }
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        // A null intent is ignored entirely.
        if(intent != null)
        {
            if(!getSharedPreferencesUtilities().isActiveEventNotificationEnabled())
            {
                // With the feature off, passing now as the cut-off removes every builder entry
                // stamped before this moment, along with its notification, and then queues the
                // stale-notification sweep.
                garbageCollect(getSollaNiaApplication(), TimeUtilities.now());
            }
            else
            {
                super.onHandleIntent(intent);
                // Redelivery is requested only on the enabled path; IntentService uses this flag
                // to pick the restart mode it returns from onStartCommand.
                setIntentRedelivery(true);
                // Blocks until the polling loop stops, so this worker handles no further queued
                // intents while notifications are live.
                updateNotification(intent);
                LoggingUtilities.DiscreteLog("onHandleIntent is returning");
            }
        }
    }

    /**
     * Replaces whatever polling task is stored on the application and then waits for the new one.
     * Cancelling with true interrupts the old loop's sleep, which sends that loop into its cleanup
     * branch. The executor is reset after the cancel and before the new task is submitted.
     */
    private synchronized void updateNotification(Intent intent)
    {
        ((ThreadPoolExecutor)getSollaNiaApplication().getNotificationSingleThreadExecutorService()).getActiveCount();

        if(getSollaNiaApplication().getNotificationUpdatingTask() != null)
        {
            try
            {
                getSollaNiaApplication().getNotificationUpdatingTask().cancel(true);
            }
            catch (Exception e)
            {
                //Ignore
            }
        }

        getSollaNiaApplication().resetNotificationSingleThreadExecutorService();

        asyncRemoveStaleNotifications(getSollaNiaApplication());
        
        // The FutureTask is stored before submission so that forceUpdateOfNotificationUpdatingTask
        // and the loop's interrupt branch can reach it.
        getSollaNiaApplication().setNotificationUpdatingTask(new FutureTask<Object>(getCallable(getSollaNiaApplication(), this)));

        try
        {
            getSollaNiaApplication().getNotificationSingleThreadExecutorService().submit(getSollaNiaApplication().getNotificationUpdatingTask());
            // The field is read again rather than reused because the loop's interrupt branch sets
            // it to null; the null check below covers a task that has already cleared it.
            FutureTask<Object> futureNotification = getSollaNiaApplication().getNotificationUpdatingTask();

            // get() waits on the stored FutureTask itself; the future returned by submit wraps it
            // and is not kept.
            if(futureNotification != null)
                futureNotification.get();
        }
        catch(InterruptedException e)
        {
            LoggingUtilities.LogError("Interrupted exception", e);
            e.printStackTrace();
        }
        catch(ExecutionException e)
        {
            LoggingUtilities.LogError("Execution exception", e);
            // Only an exception thrown from the loop body leads to a restart in onDestroy;
            // interruptions and cancellations do not.
            restartServiceAfterDeath = true;
            LoggingUtilities.LogError(e);
        }
        catch (CancellationException e)
        {
            // Raised when the stored task is cancelled, as the cancel(true) above does on the next
            // call.
            LoggingUtilities.DiscreteLog("Notification updating task was cancelled so that another one could replace it.  This happened at " + new Date().toString() + ".  This is an expected behaviour");
        }
        catch (NullPointerException e)
        {
            LoggingUtilities.LogError(e);
        }

        LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName() + " is done with updateNotification");
    }
    
    /**
     * Queues a sweep that cancels notifications for recent events that shouldCancelNotification
     * rejects against the allowed ongoing event kinds. A new sweep is skipped when more than one
     * is already waiting: with 2 queued nothing is added, and with 1 queued the queue grows to 2.
     */
    public static void asyncRemoveStaleNotifications(final SollaNiaApplication sollaNiaApplication)
    {
        if(sollaNiaApplication.getStaleNotificationExecutor().getQueue().size() > 1)
        {
            LoggingUtilities.DiscreteLog("Not starting new stale notification clearing task since queue has {} entries".replace("{}", String.valueOf(sollaNiaApplication.getStaleNotificationExecutor().getQueue().size()))); 
        }
        else
        {
            sollaNiaApplication.getStaleNotificationExecutor().execute(new RunnableApple()
            {
                @Override
                public void run()
                {
                    List<BabyEvent> allRecentBabyEvents = sollaNiaApplication.getBabyEventDao().getAllBabyEventsFromLately();
                    Collection<String> allowedEvents = BabyEventUtilities.getAllowedOngoingEvents(sollaNiaApplication);

                    // A null or empty result means there is nothing to cancel.
                    if(allRecentBabyEvents != null && allRecentBabyEvents.size() != 0)
                    {
                        for(BabyEvent babyEvent : allRecentBabyEvents)
                        {
                            if(BabyEventUtilities.shouldCancelNotification(babyEvent, allowedEvents))
                            {
                                sollaNiaApplication.cancelNotification(babyEvent);
                            }
                         }
                     }
                }
            });
        }
    }

    /**
     * Builds the polling loop that updateNotification runs. Each pass reloads the allowed event
     * kinds and the active events, so a settings change takes effect within one sleep. The loop
     * ends when no active events remain or when it is interrupted during its sleep.
     */
    public static Callable<Object> getCallable(final SollaNiaApplication sollaNiaApplication, final Service service)
    {
        return new Callable<Object>()
        {
            @Override
            public Object call() throws Exception
            {
                while(true)
                {
                    Collection<String> allowedEvents = BabyEventUtilities.getAllowedOngoingEvents(sollaNiaApplication);
                    List<BabyEvent> babyEvents = sollaNiaApplication.getBabyEventDao().getLatestActiveEventsForAllBabies(allowedEvents);

                    // Runs even when the list is empty, so that pass's garbageCollect clears
                    // leftover entries before the loop exits.
                    updateNotifications(sollaNiaApplication, babyEvents, service);

                    if(babyEvents.size() == 0)
                    {
                        LoggingUtilities.VeryDiscreteLog("Ending infinite looping in OngoingNotificationService");
                        break;
                    }

                    // Uses one TimeUnit.Second while any event is under ten minutes, otherwise
                    // half a TimeUnit.Minute; see shouldUpdateSlow.
                    long millisecondsToSleepFor = shouldUpdateSlow(babyEvents)
                            ? TimeUnit.Minute.getLongMillis() / 2
                            : TimeUnit.Second.getLongMillis();

                    try
                    {
                        Thread.sleep(millisecondsToSleepFor);
                    }
                    catch(InterruptedException e)
                    {
                        LoggingUtilities.DiscreteLog("InterruptedException at " + new Date().toString() + ".  This is an expected behaviour");
                        // Restores the interrupt flag that catching the exception cleared, so the
                        // executor thread still sees the interruption.
                        Thread.currentThread().interrupt();
                        // A cut-off three minutes in the past keeps entries stamped within the
                        // last three minutes, so a replacement loop can still find those builders
                        // in the map; older entries and their notifications are removed.
                        garbageCollect(sollaNiaApplication, TimeUtilities.now() - TimeUnit.Minute.getLongMillis() * 3);
                        asyncRemoveStaleNotifications(sollaNiaApplication);
                        // Clears the application's task reference, which updateNotification's null
                        // check depends on.
                        sollaNiaApplication.setNotificationUpdatingTask(null);
                        break;
                    }
                }

                return null;
            }
        };
    }

    /**
     * Posts or refreshes one notification per active event, reusing the stored builder when the
     * map has one for the event's uuid. It then purges entries stamped before currentMoment, which
     * is captured before the loop. Being static synchronized, it lets concurrent loops update the
     * map only one pass at a time. With no non-deleted babies it returns without purging, and an
     * exception from any event aborts the rest of the pass and skips the purge.
     */
    private static synchronized void updateNotifications(SollaNiaApplication sollaNiaApplication, List<BabyEvent> babyEvents, Service service)
    {
        long currentMoment = TimeUtilities.now();

        if(babyEvents.size() == 0)
        {
            garbageCollect(sollaNiaApplication, currentMoment);
        }
        else
        {
            List<Baby> babies = sollaNiaApplication.getBabyDao().getAllBabiesExcludingDeleted();
            if(babies == null || babies.size() == 0)
                return;

            try
            {
                for(BabyEvent babyEvent : babyEvents)
                {
                    NotificationBuilderAndTimestamp notificationBuilderAndTimestamp = sollaNiaApplication.getNotificationBuilderMap().get(babyEvent.getUuid());
                    // Linear lookup that returns null when the event's baby is missing from the
                    // non-deleted list; the next check treats that as deleted.
                    Baby baby = getBabyFromList(babies, babyEvent.getBabyId());

                    //Skip events whose baby no longer exists
                    if(babyIsDeletedAlready(baby))
                    {
                        continue;
                    }

                    NotificationCompat.Builder notificationBuilder;

                    if(notificationBuilderAndTimestamp == null)
                    {
                        notificationBuilder = OngoingEventNotificationUtilities.makeNotification(getBabyFromList(babies, babyEvent.getBabyId()), babyEvent, sollaNiaApplication);
                        sollaNiaApplication.getNotificationBuilderMap().put(babyEvent.getUuid(), notificationBuilder);
                    }
                    else
                    {
                        notificationBuilder = OngoingEventNotificationUtilities.makeNotificationUpdate(getBabyFromList(babies, babyEvent.getBabyId()), babyEvent, sollaNiaApplication, notificationBuilderAndTimestamp.getNotificationBuilder());
                        sollaNiaApplication.getNotificationBuilderMap().put(babyEvent.getUuid(), notificationBuilder);
                    }

                    // The flag is true only for the event at the head of the list, since indexOf
                    // returns the position of the first equal element.
                    OngoingEventNotificationUtilities.notifyNotificationManager(sollaNiaApplication, babyEvent, notificationBuilder, babyEvents.indexOf(babyEvent) == 0, service);
                }

                garbageCollect(sollaNiaApplication, currentMoment);
            }

            catch(Exception e)
            {
                LoggingUtilities.LogError(e);
            }
        }
    }

    private static boolean babyIsDeletedAlready(Baby baby)
    {
        return baby == null;
    }

    /**
     * Removes each map entry whose timestamp is strictly before garbageCollectionMoment, together
     * with the notification whose id derives from the entry key. Deleting through the iterator's
     * remove keeps the iteration valid. Example: with a cut-off of now minus three minutes, an
     * entry stamped two minutes ago stays and one stamped four minutes ago is removed. Always ends
     * by queuing the stale-notification sweep.
     */
    private static void garbageCollect(SollaNiaApplication sollaNiaApplication, long garbageCollectionMoment)
    {
        Iterator<Map.Entry<String, NotificationBuilderAndTimestamp>> iterator = sollaNiaApplication.getNotificationBuilderMap().entrySet().iterator();

        while (iterator.hasNext())
        {
            Map.Entry<String, NotificationBuilderAndTimestamp> entry = iterator.next();
            long notificationEntryInsertionTimestamp = entry.getValue().getTimestamp();

            if(notificationEntryInsertionTimestamp < garbageCollectionMoment)
            {
                OngoingEventNotificationUtilities.removeNotification(sollaNiaApplication, OngoingEventNotificationUtilities.getNotificationId(entry.getKey()));
                iterator.remove();
            }
        }

        asyncRemoveStaleNotifications(sollaNiaApplication);
    }

    /**
     * Returns the first baby whose identifier equals babyUuid, or null when none does.
     */
    private static Baby getBabyFromList(List<Baby> babies, String babyUuid)
    {
        Baby baby = null;
        for(Baby eachBaby : babies)
        {
            if (eachBaby.getBabyUniqueIdentifier().equals(babyUuid))
            {
                baby = eachBaby;
                break;
            }
        }

        return baby;
    }

    /**
     * Adds the stored duration to the time elapsed since the event went ongoing and compares the
     * sum with ten minutes plus a two-second margin. Example: 5 minutes stored plus 4 minutes
     * ongoing gives 9 minutes, under 10:02, so the result is true; a null event gives false.
     */
    private static boolean isEventUnderTenMinutesInDuration(BabyEvent babyEvent)
    {
        return babyEvent != null && babyEvent.getDurationMilliseconds() + getTimeForWhichEventHasBeenOngoing(babyEvent) < TimeUnit.Minute.getLongMillis() * 10 +  TimeUnit.Second.getLongMillis() * 2;
    }

    private static long getTimeForWhichEventHasBeenOngoing(BabyEvent activeBabyEvent)
    {
        // A non-positive start time counts as not ongoing and contributes 0.
        return activeBabyEvent.getEventIsOngoingSince() > 0 ? TimeUtilities.now() - activeBabyEvent.getEventIsOngoingSince() : 0;
    }

    /**
     * True only when no event is under ten minutes, so a single short event keeps the loop at
     * one-second sleeps. An empty collection yields true, though the loop exits before asking.
     */
    private static boolean shouldUpdateSlow(Collection<BabyEvent> babyEvents)
    {
        for(BabyEvent babyEvent : babyEvents)
        {
            if(isEventUnderTenMinutesInDuration(babyEvent))
            {
                return false;
            }
        }

        return true;
    }

    @Override
    public void onDestroy()
    {
        // The flag is set only by an ExecutionException in updateNotification, so normal
        // completion does not restart the service.
        if(restartServiceAfterDeath)
        {
            startService(makeIntent(context));
            LoggingUtilities.DiscreteLog(OngoingNotificationService.class.getSimpleName(), "*** OngoingNotificationService finishes, but we should still continue processing the timer *** ");
        }

        super.onDestroy();
    }
}
