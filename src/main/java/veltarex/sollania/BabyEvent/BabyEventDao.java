/*
 * Reads and writes BabyEvent rows through an ORMLite Dao keyed by the event uuid, and turns them
 * into lists, counts, sums and chart points for the UI. Write operations are wrapped in FutureTask
 * subclasses and queued on an executor by executeCommand, which waits up to 45 seconds. Those
 * tasks save through saveBabyEventToDatabaseNoExecutor, which adjusts the event, writes it and
 * starts BabyEventService to check for uploads. Reads and chart queries run on the caller's thread
 * and build Where clauses step by step, each no-argument and() joining the previous clause with
 * the next one. Failures go to reportError and come back as null, an empty list, zero or false
 * depending on the method, so callers must know which one to expect.
 */
package veltarex.sollania.BabyEvent;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import veltarex.sollania.Activities.Main.Tabs.DashboardTab.DashboardTileData;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Application.Logging.TrackingLogEntry;
import veltarex.sollania.Baby.BabyDao;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyActivity.BabyActivity;
import veltarex.sollania.BabyEvent.Callables.FutureTaskTypeAlpha;
import veltarex.sollania.BabyEvent.Callables.FutureTaskTypeDuck;
import veltarex.sollania.BabyEvent.Callables.FutureTaskTypeFruit;
import veltarex.sollania.BabyEvent.Callables.FutureTaskTypeOne;
import veltarex.sollania.BabyEvent.Callables.FutureTaskTypeWife;
import veltarex.sollania.Constants.C;
import veltarex.sollania.CrashOrBug.IssueType;
import veltarex.sollania.Persistance.BaseDao;
import veltarex.sollania.Persistance.PerformanceException;
import veltarex.sollania.Reminders.ReminderAlarmManager;
import veltarex.sollania.SharedComponents.Broadcast.Broadcasts;
import veltarex.sollania.SharedComponents.Charts.LabelAndTimeBoundaries;
import veltarex.sollania.SharedComponents.Charts.ValuesXandY;
import veltarex.sollania.SharedComponents.OngoingEventNotification.OngoingNotificationService;
import veltarex.sollania.Utilities.BabyEventUtilities;
import veltarex.sollania.Utilities.BugReportUtilities;
import veltarex.sollania.Utilities.DateUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.TimeUtilities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeoutException;

import junit.framework.AssertionFailedError;

import org.joda.time.DateTime;
import org.unitils.reflectionassert.ReflectionAssert;

public class BabyEventDao extends BaseDao {
    /**
     * Default row cap for the date-range event lists. The overloads that take no explicit limit
     * pass it through as the query limit.
     */
    protected final long EVENT_LIST_MAXIMUM_ROWS_AT_FIRST = 500;
    /**
     * How long executeCommand waits for a queued task, in milliseconds (45 seconds). After that
     * the caller gets null.
     */
    public static final int TIMEOUT_MILLIS_EXECUTABLE = 45000;
    /**
     * ORMLite Dao for BabyEvent rows whose id column is the String uuid. Every query in this class
     * is built from it.
     */
    private Dao<BabyEvent, String> babyEventDao;
    private BabyDao babyDao;
    /**
     * Executor supplied by the application. executeCommand queues the write tasks on it, and when
     * a task times out its queue and counters are copied into the error report.
     */
    private ThreadPoolExecutor singleThreadedExecutorService;

    /**
     * Takes the Dao from BaseDao's helper and the executor from the application. Both are read
     * once here and kept for the life of the object.
     */
    public BabyEventDao(SollaNiaApplication application) {
        super(application);
        babyEventDao = this.getHelper().getBabyEventDao();
        babyDao = application.getBabyDao();
        singleThreadedExecutorService = application.getBabyEventDaoSingleThreadExecutorService();
    }

    /**
     * Exposes the same Dao used internally. setEventAsUploadedAndSaveIfItIsStillMostUpToDate also
     * reaches it through this getter.
     */
    @Override
    public Dao<BabyEvent, String> getDao() {
        return babyEventDao;
    }

    /**
     * Queues the task and blocks the calling thread on get() for at most
     * TIMEOUT_MILLIS_EXECUTABLE. The timeout, an interruption, or an exception thrown inside the
     * callable (which get() wraps in an ExecutionException) is reported and turned into a null
     * result. Callers that return Boolean can therefore hand back null. On timeout the task is not
     * cancelled, so it can still run later on the executor.
     */
    private <T> T executeCommand(FutureTask<T> futureTask) {
        // Runs the task on the single thread executor and waits for its result
        singleThreadedExecutorService.execute(futureTask);
        T object;

        try {
            // TimeUnit is written out in full because the unqualified TimeUnit used elsewhere in
            // this class resolves, without an import, to a type of this package that offers Minute
            // and Hour.
            object = futureTask.get(TIMEOUT_MILLIS_EXECUTABLE, java.util.concurrent.TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            // Log and Report
            if (e instanceof TimeoutException) {
                // The timeout branch gathers a snapshot of the executor: the queued tasks as text,
                // the queue size, and the completed, submitted and active counts. It adds the
                // table's row count and sends all of it with the error.
                application.addTrackingEntry(new TrackingLogEntry(TimeUtilities.now(), "Baby Event Dao Single Thread Executor Service", "Future task timed out "));
                final String queueAsString = singleThreadedExecutorService.getQueue().toString();
                final int queueSize = singleThreadedExecutorService.getQueue().size();
                final long completedTaskCount = singleThreadedExecutorService.getCompletedTaskCount();
                final long taskCount = singleThreadedExecutorService.getTaskCount();
                final long activeCount = singleThreadedExecutorService.getActiveCount();
                String babyEvents = "Count of all baby event rows: ";
                // countOf runs on this calling thread rather than through the executor. If it
                // fails, the failure text goes into the report instead of aborting it.
                try {
                    babyEvents += "" + babyEventDao.countOf();
                } catch (SQLException e1) {
                    babyEvents += "error while trying to retrieve countOf";
                    e1.printStackTrace();
                }
                reportError(e, BugReportUtilities.makeHtmlStringWithBreakLines(
                        "queueAsString: " + queueAsString,
                        "queueSize: " + queueSize,
                        "completedTaskCount: " + completedTaskCount,
                        "taskCount: " + taskCount,
                        "activeCount: " + activeCount,
                        babyEvents
                ));
            } else {
                reportError(e);
            }
            // Null is the only failure signal callers receive. The cause has already been reported
            // above.
            object = null;
        }

        return object;
    }

    /**
     * Decides whether an incoming copy should overwrite the stored row by comparing
     * timeLastUpdated values. No stored row gives true, and an equal or older timestamp gives
     * false. Example: stored 1000 and incoming 1000 give false, while incoming 1001 gives true. A
     * query error also gives false, so saveBabyEventIfNoMoreRecentEventIsAvailable skips the save
     * when the lookup fails.
     */
    public boolean isNewEventMoreRecentThanStoredEvent(final String eventUuid, final long newEventLastUpdatedTimeStamp) {
        boolean success = true;
        try {
            QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
            // uuid is the id of the DAO, so at most one row matches.
            queryBuilder.where().eq("uuid", eventUuid);
            BabyEvent babyEventRetrievedFromDatabase = queryBuilder.queryForFirst();

            if(babyEventRetrievedFromDatabase == null)
                return true;

            // The comparison is strict, so a copy carrying exactly the stored timestamp is treated
            // as not newer.
            if(newEventLastUpdatedTimeStamp <= babyEventRetrievedFromDatabase.getTimeLastUpdated()) {
                return false;
            }
        } catch (Exception exception) {
            reportError(exception);
            success = false;
        }
        return success;
    }

    /**
     * Fetches every row whose uuid is in the collection with one IN query. Uuids without a row are
     * simply absent from the result, and the list order is whatever the database returns. Returns
     * null, not an empty list, when the query fails.
     */
    public List<BabyEvent> findByUuid(Collection<String> eventUuids) {
        List<BabyEvent> result = null;
        try {
            QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
            queryBuilder.where().in("uuid", eventUuids);
            result = queryBuilder.query();
        } catch (Exception exception) {
            reportError(exception);
        }
        return result;
    }

    /**
     * Lists rows of all babies whose syncNotificationWasSeen column is false. The single value is
     * passed to in(), which matches just that value. Returns null on failure.
     */
    public List<BabyEvent> findAllByNotSyncNotificationSeen() {
        List<BabyEvent> result = null;
        try {
            QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
            queryBuilder
                    .where()
                    .in("syncNotificationWasSeen", false);
            result = queryBuilder.query();
        } catch (Exception exception) {
            reportError(exception);
        }
        return result;
    }

    /**
     * Sets syncNotificationWasSeen on every row named in eventUuids with one UPDATE statement. It
     * bypasses the executor and saveBabyEventToDatabaseNoExecutor, so no broadcast, upload check
     * or notification refresh follows. True means the statement ran, even if no row matched.
     */
    public boolean updateEventsSyncNotificationAsBeingSeenByUser(Collection<String> eventUuids, boolean notificationsWereSeen) {
        boolean success;
        try {
            UpdateBuilder<BabyEvent, String> updateBuilder = babyEventDao.updateBuilder();
            updateBuilder.updateColumnValue("syncNotificationWasSeen", notificationsWereSeen);
            updateBuilder.where().in("uuid", eventUuids);
            updateBuilder.update();
            success = true;
        } catch (Exception exception) {
            reportError(exception);
            success = false;
        }
        return success;
    }

    /**
     * Runs the timestamp check and the save inside one executor task, so the two run back to back
     * in a single task. Returns the saved event. Returns null when the stored row is as new or
     * newer, when the check fails, or when the task times out.
     */
    public BabyEvent saveBabyEventIfNoMoreRecentEventIsAvailable(final BabyEvent babyEvent, final boolean isNotificationAboutToForceSync) {
        return executeCommand(new FutureTaskTypeDuck<BabyEvent>(new Callable<BabyEvent>() {
            @Override
            public BabyEvent call() throws Exception {
                BabyEvent event = null;

                if (isNewEventMoreRecentThanStoredEvent(babyEvent.getUuid(), babyEvent.getTimeLastUpdated())) {
                    // Saved locally without marking it as requiring uploading
                    babyEvent.setSyncNotificationWasSeen(!isNotificationAboutToForceSync);
                    // Passing false skips refreshing the ongoing notification for this save.
                    event = saveBabyEventToDatabaseNoExecutor(babyEvent, false);
                }
                return event;
            }
        }));
    }

    /**
     * Saves the event as it is through the executor and refreshes the ongoing notification;
     * timeLastUpdated and the upload flag are left alone. Returns the passed object even when the
     * database write failed, because that SQLException is caught inside. It returns null only on
     * timeout or when another exception escapes the task.
     */
    public BabyEvent saveBabyEvent(final BabyEvent babyEvent) {
        return executeCommand(new FutureTaskTypeAlpha<BabyEvent>(new Callable<BabyEvent>() {
            @Override
            public BabyEvent call() {
                return saveBabyEventToDatabaseNoExecutor(babyEvent, true);
            }
        }));
    }

    /**
     * Main write path for a single event. It fills a missing start time, closes stopped duration
     * events, adjusts measure units and cancels a notification when BabyEventUtilities says so.
     * Then it broadcasts, writes with createOrUpdate and starts BabyEventService. The method is
     * synchronized on this DAO, so direct callers and executor tasks using the same instance never
     * run it at the same time. Only SQLException is caught; any other exception leaves the method,
     * and inside an executor task that ends as null from executeCommand. The event is changed in
     * place and returned.
     */
    public synchronized BabyEvent saveBabyEventToDatabaseNoExecutor(BabyEvent babyEvent, final boolean shouldUpdateOngoingNotification) {
        try {
            // A missing start time becomes the current time, so every stored event has one.
            if (babyEvent.getStartTime() == null)
                babyEvent.setStartTime(TimeUtilities.now());

            // A stopped, non ongoing duration event without an end time gets its end time fixed
            if (durationEventHasNoEndTime(babyEvent) && babyEvent.isEventOngoing() == false && babyEvent.isEventIsStopped() == true && !babyEvent.isObjectWasDeletedByUser()) {
                // Fix end time
                fixEndTimeAndReportIssue(babyEvent);
            }

            // Measure events may receive default units here, before the write. See
            // fixBabyEventMeasure for the exact condition.
            fixBabyEventMeasure(babyEvent);

            // BabyEventUtilities.shouldCancelNotification decides, with null as its second
            // argument, and the cancel runs before the row is written.
            if(BabyEventUtilities.shouldCancelNotification(babyEvent, null)) {
                application.cancelNotification(babyEvent);
            }

            // The broadcast goes out before createOrUpdate below. It is also sent when that write
            // then fails.
            Broadcasts.broadcastModifiedBabyEvents(application);

            // createOrUpdate inserts when no row has this uuid and updates that row otherwise, so
            // the same call serves new and edited events.
            babyEventDao.createOrUpdate(babyEvent);

            // Ask BabyEventService to check whether events need uploading
            application.startService(BabyEventService.makeIntent(application, "CheckIfEventsNeedUploading"));

        } catch (SQLException e1) {
            reportError(e1);
        }

        // Runs even when the write above failed, since the catch does not return.
        if(shouldUpdateOngoingNotification) {
            OngoingNotificationService.forceUpdateOfNotificationUpdatingTask(application);
            OngoingNotificationService.asyncRemoveStaleNotifications(application);
        }

        return babyEvent;
    }

    /**
     * Acts only when the event is a Measure and weight, height and head circumference are all
     * nonzero while all three units are null. If any value is zero or any unit is set, nothing
     * changes. Changes are made to the object in memory; saveBabyEventToDatabaseNoExecutor writes
     * them because it calls this before createOrUpdate.
     */
    public void fixBabyEventMeasure(BabyEvent babyEvent) {
        if (EventType.Measure.getEncodedValue().equals(babyEvent.getEventType())
                && (babyEvent.getWeight() != 0 && babyEvent.getWeightUnit() == null)
                && babyEvent.getHeight() != 0 && babyEvent.getHeightUnit() == null
                && babyEvent.getHeadCircumference() != 0 && babyEvent.getHeadUnit() == null) {
            fixMissingUnitAndReportIssue(babyEvent);
        }
    }

    /**
     * Applies the single-event check to each element in place. An empty collection is a no-op.
     */
    public void fixBabyEventMeasure(Collection<BabyEvent> babyEvent) {
        for (BabyEvent event : babyEvent) {
            fixBabyEventMeasure(event);
        }
    }

    /**
     * True for an event that BabyEventUtilities counts as sleep or breastfeeding and whose end
     * time is still null.
     */
    public static boolean durationEventHasNoEndTime(BabyEvent babyEvent) {
        return BabyEventUtilities.eventIsSleepOrBreastFeeding(babyEvent) && babyEvent.getEndTime() == null;
    }

    /**
     * Writes tracking entries and sends a report through BugReportUtilities. It then fills each
     * missing unit from the user's preferences: weight from the preferred weight system, and
     * height and head circumference from the preferred baby length system. A unit is filled only
     * when its value is nonzero and its unit is null, so units already set are kept.
     */
    public void fixMissingUnitAndReportIssue(BabyEvent babyEvent) {
        application.addTrackingEntry(new TrackingLogEntry(TimeUtilities.now(),"Missing unit for baby event measure", ""));
        application.addTrackingEntry(new TrackingLogEntry(TimeUtilities.now(),"Faulty event: " + babyEvent.toStringMeasures(), ""));
        BugReportUtilities.saveBugAndSendIt(application, new Exception("Event has no end time :( " + babyEvent.toString()), IssueType.Bug);
        application.addTrackingEntry(new TrackingLogEntry(TimeUtilities.now(),"Fixing the event's faulty units", ""));

        if(babyEvent.getWeight() != 0 && babyEvent.getWeightUnit() == null)
            babyEvent.setWeightUnit(BabyEventUtilities.getDatabaseEncodedWeightUnit(application.getSharedPreferencesUtilities().getPreferredWeightSystem()));

        if(babyEvent.getHeight() != 0 && babyEvent.getHeightUnit() == null)
            babyEvent.setHeightUnit(BabyEventUtilities.getDatabaseEncodedLengthUnit(application.getSharedPreferencesUtilities().getPreferredBabyLengthSystem()));

        if(babyEvent.getHeadCircumference() != 0 && babyEvent.getHeadUnit() == null)
            babyEvent.setHeadUnit(BabyEventUtilities.getDatabaseEncodedLengthUnit(application.getSharedPreferencesUtilities().getPreferredBabyLengthSystem()));
    }

    /**
     * Closes a duration event by setting its end time to the current time. Before the change it
     * writes tracking entries that record the event as it was. durationMilliseconds is not
     * touched.
     */
    public void fixEndTimeAndReportIssue(BabyEvent babyEvent) {
        application.addTrackingEntry(new TrackingLogEntry(TimeUtilities.now(),"eventIsSleepOrBreastFeeding(babyEvent) && babyEvent.getEndTime() == null returned true", ""));
        application.addTrackingEntry(new TrackingLogEntry(TimeUtilities.now(),"Faulty event: " + babyEvent.toString(), ""));
        application.addTrackingEntry(new TrackingLogEntry(TimeUtilities.now(),"Setting the event's end time to now", ""));
        babyEvent.setEndTime(TimeUtilities.now());
    }

    /**
     * Records a local edit. It sets timeLastUpdated to the current wall-clock time and sets the
     * upload flag, then saves through the executor with a notification refresh. A null event is
     * ignored. Errors inside the task are reported there, so the task returns normally. Reminder
     * alarms are relaunched on the calling thread after executeCommand returns, including after a
     * timeout.
     */
    public void saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(final BabyEvent babyEvent) {
            if (babyEvent != null) {
                executeCommand(new FutureTaskTypeFruit<Void>(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        try {
                            application.addTrackingEntry(new TrackingLogEntry(TimeUtilities.now(), "saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading", "About to modify event"));
                            // isNewEventMoreRecentThanStoredEvent later compares incoming copies
                            // against this timestamp, so only a copy with a later timestamp can
                            // overwrite this edit.
                            babyEvent.setTimeLastUpdated(System.currentTimeMillis());
                            babyEvent.setObjectRequiresUploading(true);

                            application.addTrackingEntry(new TrackingLogEntry(TimeUtilities.now(), "saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading", "About to call saveBabyEventToDatabaseNoExecutor"));
                            saveBabyEventToDatabaseNoExecutor(babyEvent, true);
                        } catch (Exception exception) {
                            reportError(exception);
                        }
                        LoggingUtilities.VeryDiscreteLog("Finished the callable: saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading");
                        return null;
                    }
                }));
                ReminderAlarmManager.launchAllAlarms(application);
            }
    }

    /**
     * Saves a batch in one executor task without changing timestamps or upload flags. Each event
     * skips the per-event notification refresh; alarms are relaunched and stale notifications
     * removed once after the loop. A SQLException on one event is caught inside
     * saveBabyEventToDatabaseNoExecutor and the loop goes on. Any other exception stops the loop
     * and yields false. An empty list still relaunches alarms and returns true, and a timeout
     * returns null.
     */
    public Boolean saveBabyEventListToDatabase(final List<BabyEvent> babyEventList) {
        return executeCommand(new FutureTaskTypeOne<Boolean>(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Boolean success;
                try {
                    for (BabyEvent babyEvent : babyEventList) {
                        saveBabyEventToDatabaseNoExecutor(babyEvent, false);
                    }

                    ReminderAlarmManager.launchAllAlarms(application);
                    OngoingNotificationService.asyncRemoveStaleNotifications(application);

                    success = true;
                } catch (Exception exception) {
                    reportError(exception);
                    success = false;
                }
                return success;
            }
        }));
    }

    /**
     * If the stored row still equals the given event field by field, the upload flag is cleared
     * and the event saved. If the row differs, nothing is saved and false is returned, so the
     * stored row keeps its current flag. A missing row is written as a new, uploaded row. A null
     * event returns false without queuing anything, and a timeout returns null.
     */
    public Boolean setEventAsUploadedAndSaveIfItIsStillMostUpToDate(final BabyEvent babyEvent) {
       return babyEvent == null ? Boolean.valueOf(false)
               :  executeCommand(new FutureTaskTypeWife<Boolean>(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                try {
                    BabyEvent retrievedEvent = getDao().queryForId(babyEvent.getUuid());
                    if(retrievedEvent != null) {
                        try {
                            // Only mark it as uploaded if the stored event is still the same
                            ReflectionAssert.assertReflectionEquals(babyEvent, retrievedEvent);
                            babyEvent.setObjectRequiresUploading(false);
                            saveBabyEventToDatabaseNoExecutor(babyEvent, true);
                        }
                        catch (AssertionFailedError assertionFailedError) {
                            LoggingUtilities.LogInfo("setEventAsUploadedAndSaveIfItIsStillMostUpToDate", "not saving locally since this event is now stale");
                            return false;
                        }
                    } else {
                        // With no stored row, the event is written as a new row already flagged as
                        // uploaded.
                        babyEvent.setObjectRequiresUploading(false);
                        saveBabyEventToDatabaseNoExecutor(babyEvent, true);
                    }
                } catch (Exception exception) {
                    reportError(exception);
                    return false;
                }
                LoggingUtilities.VeryDiscreteLog("Mooo512", "Finished the callable: saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading");
                // Alarms are relaunched only on the saving paths. The stale and error paths return
                // false before reaching this.
                ReminderAlarmManager.launchAllAlarms(application);
                return true;
            }
        }));
    }

    /**
     * Returns every row of one baby with no other filter, so deleted, ongoing and stopped events
     * all appear, in database order. Returns null on failure.
     */
    public List<BabyEvent> getAllBabyEvents(String activeBabyUuid) {
        Long tic = System.currentTimeMillis();
        List<BabyEvent> babyEventList = null;
        try {
            QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
            queryBuilder.where().eq("babyId", activeBabyUuid);
            babyEventList = queryBuilder.query();

            printTicTacLog(tic, "getAllBabyEvents");
        } catch (Exception exception) {
            reportError(exception);
        }
        return babyEventList;
    }

    /**
     * Returns the baby's non-deleted events that start or end anywhere within the whole days from
     * startday to endDay. An event that reaches into the range only by its end still matches.
     * Example: for a one-day range, a sleep from 22:00 the day before to 02:00 matches through its
     * end time. Returns an empty list, not null, on failure.
     */
    public List<BabyEvent> getAllBabyEvents(String activeBabyUuid, long startday, long endDay) {
        Long tic = System.currentTimeMillis();
        List<BabyEvent> babyEventList = null;
        try {
            // Extend the range to whole days
            startday = DateUtilities.getStartOfDay(startday);
            endDay = DateUtilities.getEndOfDay(endDay);

            QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
            // The nested where.and(a, where.and(b, where.or(c, d))) groups the clauses explicitly:
            // not deleted AND this baby AND (start in range OR end in range).
            Where<BabyEvent, String> where = queryBuilder.where();
            where.and(where.eq("objectWasDeleted", false),
                    where.and(where.eq("babyId", activeBabyUuid),
                            where.or(where.between("startTime", startday, endDay),
                                    where.between("endTime", startday, endDay))));
            babyEventList = queryBuilder.query();
            printTicTacLog(tic, "getAllBabyEvents within time range");
        } catch (Exception exception) {
            reportError(exception);
            babyEventList = new ArrayList<>();
        }
        return babyEventList;
    }

    /**
     * Returns events of the duration types that started within the last 18 hours. It covers all
     * babies and includes deleted and ongoing rows. Returns null on failure.
     */
    public List<BabyEvent> getAllBabyEventsFromLately() {
        Long tic = System.currentTimeMillis();
        List<BabyEvent> latestBabyEvents = null;
        try {
            QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
            // The no-argument and() joins the time clause before it with the IN clause after it.
            Where<BabyEvent, String> where = queryBuilder.where();
            where.ge("startTime", TimeUtilities.now() - 18 * TimeUnit.Hour.getLongMillis());
            where.and();
            where.in("eventType", EventType.durationEvents());
            latestBabyEvents = queryBuilder.query();
            printTicTacLog(tic, "getAllBabyEventsFromLately");
        } catch (Exception exception) {
            reportError(exception);
        }
        return latestBabyEvents;
    }

    /**
     * Counts feedings since latestDate across all babies and all rows, deleted ones included, and
     * compares breastfeedings with bottle feedings. With no bottle feeding the answer is true at
     * once. Otherwise the ratio of breast to bottle must exceed 0.1. Example: 2 breast and 10
     * bottle give 0.2 and true; 1 breast and 20 bottle give 0.05 and false. A query error gives
     * false.
     */
    public Boolean isAnyBabyRecentBreastfeeder(long latestDate) {
        Boolean isBreastfeeder;
        Long tic = System.currentTimeMillis();
        try {
            Double latestBottleFeedings = getCountLatestBottleFeedings(latestDate);
            if(latestBottleFeedings == null || latestBottleFeedings == 0)
                return true;

            Double latestBreastfeedings = getCountLatestBreastfeedings(latestDate);
            printTicTacLog(tic, "isAnyBabyRecentBreastfeeder");
            // Both counts are doubles, so the division keeps its fraction; an integer division
            // would turn 2 / 10 into 0.
            double breastfeedingToAllfeedingQuotient = latestBreastfeedings / latestBottleFeedings;
            if(breastfeedingToAllfeedingQuotient > 0.1)
                isBreastfeeder = true;
            else
                isBreastfeeder = false;
        } catch (Exception exception) {
            reportError(exception);
            isBreastfeeder = false;
        }
        return isBreastfeeder;

    }

    /**
     * Counts Feeding rows with feedType 'BM' that start at or after latestDate, with no baby or
     * deletion filter. The long count is widened to double for the caller's division.
     */
    public Double getCountLatestBottleFeedings(long latestDate) throws Exception {
        QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
        Where<BabyEvent, String> where = queryBuilder.where();
        where.eq("eventType", EventType.Feeding.getEncodedValue());
        where.and();
        where.eq("feedType", "BM");
        where.and();
        where.ge("startTime", latestDate);
        return (double) queryBuilder.countOf();
    }

    /**
     * Counts rows with feedType 'LB' or 'RB' starting at or after latestDate. The two feedType
     * clauses are pushed separately, and or(2) pops the two clauses on top of the builder's stack
     * into one OR clause. The final and() then joins that OR clause with the start-time check.
     */
    public Double getCountLatestBreastfeedings(long latestDate) throws Exception {
        QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
        Where<BabyEvent, String> where = queryBuilder.where();
        where.eq("eventType", EventType.Feeding.getEncodedValue());
        where.and();
        where.eq("feedType", "LB");
        where.eq("feedType", "RB");
        where.or(2);
        where.and();
        where.ge("startTime", latestDate);
        return (double) queryBuilder.countOf();
    }

    /**
     * Existence check for one baby using queryForFirst, so only the first matching row is
     * returned. Deleted rows count too. Returns false on failure.
     */
    public boolean isThereAtLeastOneBabyEvent(String babyUuid) {
        boolean isThereAtLeastOneBabyEvent = false;
        Long tic = System.currentTimeMillis();
        try {
            QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
            queryBuilder.where().eq("babyId", babyUuid);
            BabyEvent babyEvent = queryBuilder.queryForFirst();

            printTicTacLog(tic, "getAllBabyEvents");

            if (babyEvent != null) {
                isThereAtLeastOneBabyEvent = true;
            }

        } catch (Exception exception) {
            reportError(exception);
        }

        return isThereAtLeastOneBabyEvent;
    }

    /**
     * Lists rows of all babies whose requiresUploading column is true, deleted rows included.
     * Returns null on failure, which callers must tell apart from an empty list.
     */
    public List<BabyEvent> getAllBabyEventsThatRequireUploading() {
        List<BabyEvent> babyEvents = null;
        Long tic = System.currentTimeMillis();
        try {
            QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
            Where<BabyEvent, String> where = queryBuilder.where();
            where.eq("requiresUploading", true);
            babyEvents = queryBuilder.query();
            LoggingUtilities.VeryDiscreteLog(BabyEventDao.this.getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getAllBabyEventsThatRequireUploading");
        } catch (Exception exception) {
            reportError(exception);
        }
        return babyEvents;
    }

    /**
     * Whole-history variant. It passes limit and order through and fixes the start bound at 0.
     */
    public List<BabyEvent> getAllValidNonActiveBabyEvents(String eventType, long limitMaxRows, boolean orderedTimeAscending, String activeBabyUuid) {
        // Wide date range, practically no date boundaries
        return getAllValidNonActiveBabyEventsForDateRange(eventType, limitMaxRows, orderedTimeAscending, 0, 8223372036854775807L, activeBabyUuid);
    }

    /**
     * Widens startDate to the start of its day and endDate to the end of its day. It caps the
     * result at EVENT_LIST_MAXIMUM_ROWS_AT_FIRST rows and sorts newest first, since false means
     * descending.
     */
    public List<BabyEvent> getAllValidNonActiveBabyEventsForDateRange(String eventType, long startDate, long endDate, String activeBabyUuid) {
        return getAllValidNonActiveBabyEventsForDateRange(eventType, EVENT_LIST_MAXIMUM_ROWS_AT_FIRST, false, DateUtilities.getStartOfDay(startDate), DateUtilities.getEndOfDay(endDate), activeBabyUuid);
    }

    /**
     * Supplies the recognized event types as the activity set. The main overload reads that set
     * only when eventType is the all-events special value.
     */
    public List<BabyEvent> getAllValidNonActiveBabyEventsForDateRange(String eventType, long limitMaxRows, boolean orderedTimeAscending, long startDate, long endDate, String activeBabyUuid) {
        return getAllValidNonActiveBabyEventsForDateRange(eventType, limitMaxRows, orderedTimeAscending, startDate, endDate, activeBabyUuid, EventType.getRecognizedEventTypes());
    }

    /**
     * Uses the same defaults as the day-range overload (the row cap, newest first). It takes the
     * bounds exactly as given, without widening them to whole days, and uses the caller's activity
     * set.
     */
    public List<BabyEvent> getAllValidNonActiveBabyEventsForDateRangeForGivenActivities(String eventType, long startDate, long endDate, String activeBabyUuid, Collection<String> activeActivities) {
        return getAllValidNonActiveBabyEventsForDateRange(eventType, EVENT_LIST_MAXIMUM_ROWS_AT_FIRST, false, startDate, endDate, activeBabyUuid, activeActivities);
    }

    /**
     * Returns completed (eventIsStopped true), non-deleted events of one baby whose start time
     * lies in [startDate, endDate] inclusive, at most limitMaxRows of them, sorted by start time.
     * eventType selects one type; when it equals the all-events special value, any type in
     * activeActivities matches. SQL applies LIMIT after ORDER BY, so with descending order the cap
     * keeps the newest rows. Returns an empty list on failure.
     */
    public List<BabyEvent> getAllValidNonActiveBabyEventsForDateRange(String eventType, long limitMaxRows, boolean orderedTimeAscending, long startDate, long endDate, String activeBabyUuid, Collection<String> activeActivities) {
        List<BabyEvent> babyEventsList;
        try {
            QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
            queryBuilder.limit(limitMaxRows);
            queryBuilder.orderBy("startTime", orderedTimeAscending);
            Where<BabyEvent, String> where = queryBuilder.where();
            where.eq("objectWasDeleted", false);

            // The special value switches from equality on one type to an IN over activeActivities.
            // Either way the clause is ANDed after the deletion check, so the whole filter stays a
            // flat AND.
            if(!EventType.AllEventsSpecialCase.getEncodedValue().equals(eventType)) {
                where.and();
                where.eq("eventType", eventType);
            } else {
                where.and();
                where.in("eventType", activeActivities);
            }

            where.and();
            where.between("startTime", startDate, endDate);
            where.and();
            where.eq("babyId", activeBabyUuid);
            where.and();
            where.eq("eventIsStopped", true);

            babyEventsList = queryBuilder.query();
        } catch (Exception exception) {
            reportError(exception);
            babyEventsList = new ArrayList<BabyEvent>();
        }
        return babyEventsList;
    }

    /**
     * Convenience overload with no diaper filter.
     */
    public ArrayList<ValuesXandY> getChartEventCountForGivenDays(ArrayList<LabelAndTimeBoundaries> X_AxisLabels, String eventType, String activeBabyUuid, int feedLinkMinutes) {
        return getChartEventCountForGivenDays(X_AxisLabels, eventType, activeBabyUuid, null, feedLinkMinutes);
    }

    /**
     * Builds one bar per label. It counts the baby's non-deleted events of eventType whose start
     * falls within that label's bounds. It can keep only rows where the column named by
     * diaperOption is true, and for feedings it drops 'PU' rows and merges linked feedings.
     * Leading labels with a zero count are dropped, but once a nonzero bar is added later zeros
     * are kept. Example: counts 0, 0, 3, 0, 2 yield three bars, 3, 0 and 2. Returns null if any
     * query fails, even after earlier bars were built.
     */
    public ArrayList<ValuesXandY> getChartEventCountForGivenDays(ArrayList<LabelAndTimeBoundaries> X_AxisLabels, String eventType, String activeBabyUuid, String diaperOption, int feedLinkMinutes) {
        ArrayList<ValuesXandY> quantityCountList = new ArrayList<>();

        Long tic = System.currentTimeMillis();
        boolean hideUntilNextNonNullValue = false;
        try {
            for (int i = 0; i < X_AxisLabels.size(); i++) {
                QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
                Where<BabyEvent, String> where = queryBuilder.where();
                where.eq("objectWasDeleted", false);
                where.and();
                where.eq("babyId", activeBabyUuid);
                where.and();
                where.eq("eventType", eventType);
                where.and();
                where.between("startTime", X_AxisLabels.get(i).getStartTime(), X_AxisLabels.get(i).getEndTime());

                // diaperOption is used as a column name, so it must name a boolean column of
                // BabyEvent.
                if (diaperOption != null) {
                    where.and();
                    where.eq(diaperOption, true);
                }

                if(EventType.Feeding.getEncodedValue().equals(eventType))
                    where.and().ne("feedType", "PU"); // Don't want the feeding chart to show pumping events

                // Ordered by start time, so linking compares each event with the one before it.
                queryBuilder.orderBy("startTime", true);
                List<BabyEvent> babyEventList = queryBuilder.query();

                // The count starts from the raw size and loses one for each linked neighbour pair.
                // Example: feedings at 1:00-1:02, 1:02-1:14 and 3:00-3:20 start at 3 and end at 2
                // if shouldEventsBeLinked accepts the first pair.
                float count = (float) babyEventList.size();
                for (int j = 0; j < babyEventList.size(); j++) {
                    // Example of event linking: 1h00 to 1h02 with 1h02 to 1h14.  If feedlink is 5m, then they would be linked together
                    if (previousEventExists(j))
                        if(EventType.Feeding.getEncodedValue().equals(eventType))  // Only feedings are linked
                            count = adjustFeedingCount(count, babyEventList.get(j), babyEventList.get(j - 1), feedLinkMinutes);
                }

                // Let's hide the few first empty bars until the first displayable quantity
                if(hideUntilNextNonNullValue || count != 0) {
                    // After the first bar is added the flag stays true, so zero bars that follow
                    // are kept and the chart has no gaps.
                    quantityCountList.add(new ValuesXandY(X_AxisLabels.get(i).getLabel(), count));
                    hideUntilNextNonNullValue = true;
                }
            }

            LoggingUtilities.VeryDiscreteLog(BabyEventDao.this.getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getChartEventCountForGivenDays");
        } catch (Exception exception) {
            reportError(exception);
            quantityCountList = null;
        }
        return quantityCountList;
    }

    /**
     * Returns count minus one when BabyEventUtilities links the two events, otherwise count
     * unchanged. The later event is passed first, then the one before it.
     */
    public static float adjustFeedingCount(float count, BabyEvent currentEvent, BabyEvent previousEvent, int feedLinkMinutes) {
        return BabyEventUtilities.shouldEventsBeLinked(currentEvent, previousEvent, feedLinkMinutes) ? count - 1.0f : count;
    }

    /**
     * True when the current event starts later than two minutes before the previous one ends.
     * Example: if the previous event ends at 10:05, a start at 10:04 gives -1 minute and true, and
     * a start at 10:02 gives -3 minutes and false. previousEvent must have a non-null end time,
     * since it is unboxed here.
     */
    public static boolean eventsDoNotOverlapSignificantly(BabyEvent currentEvent, BabyEvent previousEvent) {
        return currentEvent.getStartTime() - previousEvent.getEndTime() > TimeUnit.Minute.getLongMillis() * -2;  // An overlap of up to 2 minutes is not significant
    }

    /**
     * Ten minutes in milliseconds, built from this package's TimeUnit.
     */
    public static long getLinkTimeBetweenEvents() {
        return TimeUnit.Minute.getLongMillis() * 10;
    }
    
    /**
     * Index 0 has no predecessor in the list, so linking starts at the second event.
     */
    public boolean previousEventExists(int j) {
        return j != 0;
    }

    /**
     * Counts the baby's non-deleted 'PU' feedings per label with countOf, so no rows are loaded
     * and no linking is applied. Leading zero bars are dropped as in
     * getChartEventCountForGivenDays. Returns null on failure.
     */
    public ArrayList<ValuesXandY> getPumpingCountPerDay(ArrayList<LabelAndTimeBoundaries> X_AxisLabels, String activeBabyUuid) {
        ArrayList<ValuesXandY> quantityCountList = new ArrayList<>();

        Long tic = System.currentTimeMillis();
        boolean hideUntilNextNonNullValue = false;
        try {
            for (int i = 0; i < X_AxisLabels.size(); i++) {
                QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
                Where<BabyEvent, String> where = queryBuilder.where();
                where.eq("objectWasDeleted", false);
                where.and();
                where.eq("babyId", activeBabyUuid);
                where.and();
                where.eq("eventType", EventType.Feeding.getEncodedValue());
                where.and();
                where.between("startTime", X_AxisLabels.get(i).getStartTime(), X_AxisLabels.get(i).getEndTime());
                where.and();
                where.eq("feedType", "PU");
                float count = (float) queryBuilder.countOf();

                // Let's hide the few first empty bars until the first displayable quantity
                if(hideUntilNextNonNullValue || count != 0) {
                    quantityCountList.add(new ValuesXandY(X_AxisLabels.get(i).getLabel(), count));
                    hideUntilNextNonNullValue = true;
                }
            }

            LoggingUtilities.VeryDiscreteLog(BabyEventDao.this.getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getChartEventCountForGivenDays");
        } catch (Exception exception) {
            reportError(exception);
            quantityCountList = null;
        }
        return quantityCountList;
    }


    /**
     * Sums breastfeeding minutes per label. Each label is treated as the calendar day that
     * contains its start time, and its end time is not used, so a label longer than a day still
     * gets one day's total. There is no try block: getEventTypeDurationMillis reports its own
     * errors and returns 0, which then counts as an empty day.
     */
    public ArrayList<ValuesXandY> getChartSumFeedMinutesForChart(ArrayList<LabelAndTimeBoundaries> X_AxisLabels, String activeBabyUuid) {
        ArrayList<ValuesXandY> quantityCountList = new ArrayList<>();

        Long tic = System.currentTimeMillis();
        boolean hideUntilNextNonNullValue = false; // We don't want to have zero values at the beginning of the chart if there weren't events before
        for (int i = 0; i < X_AxisLabels.size(); i++) {

            // BothBreasts makes getEventTypeDurationMillis match rows with feedType 'LB' or 'RB'.
            float sumFeedMillisecondsForSpecificDate = getEventTypeDurationMillis(activeBabyUuid, X_AxisLabels.get(i).getStartTime(), EventType.Feeding, FeedType.BothBreasts);
            float sumFeedMinutesForSpecificDate = 0;

            if(sumFeedMillisecondsForSpecificDate == 0) {
                sumFeedMinutesForSpecificDate = 0;
            } else {
                // Dividing by the length of a minute in milliseconds gives minutes, so 45 minutes
                // of feeding gives 45.
                sumFeedMinutesForSpecificDate = sumFeedMillisecondsForSpecificDate/ C.TimeInMillis.MINUTE.longValue() ;
            }

            if (hideUntilNextNonNullValue || sumFeedMinutesForSpecificDate != 0) {
                quantityCountList.add(new ValuesXandY(X_AxisLabels.get(i).getLabel(), (sumFeedMinutesForSpecificDate)));
                hideUntilNextNonNullValue = true;
            }
        }

        LoggingUtilities.VeryDiscreteLog(BabyEventDao.this.getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getChartEventCountForGivenDays");
        return quantityCountList;
    }

    /**
     * Counts the baby's non-deleted events of eventType, ongoing ones included. Returns 0 on
     * failure, the same value as for no events.
     */
    public int getEventCount(String eventType, String activeBabyUuid) {
        int eventCount = 0;
        Long tic = System.currentTimeMillis();
        try {
            QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
            Where<BabyEvent, String> where = queryBuilder.where();
            where.eq("objectWasDeleted", false);
            where.and();
            where.eq("babyId", activeBabyUuid);
            where.and();
            where.eq("eventType", eventType);
            Long count = queryBuilder.countOf();
            LoggingUtilities.VeryDiscreteLog(BabyEventDao.this.getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getEventCount");
            eventCount = count.intValue();
        } catch (Exception exception) {
            reportError(exception);
        }
        return eventCount;
    }

    /**
     * Counts completed (eventOngoing false), non-deleted sleeps of one baby that start within the
     * calendar day of dayAsLongWithHours, using Joda's default time zone. minusDays(-1) moves one
     * day forward. Because the end bound stops one millisecond before the next midnight, a sleep
     * starting exactly at midnight counts only for the new day. Returns 0 on failure.
     */
    public int getSleepCount(String activeBabyUuid, long dayAsLongWithHours) {
        int eventCount = 0;
        Long tic = System.currentTimeMillis();
        try {
            QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
            Where<BabyEvent, String> where = queryBuilder.where();
            where.eq("objectWasDeleted", false);
            where.and();
            where.eq("babyId", activeBabyUuid);
            where.and();
            where.eq("eventOngoing", false);
            where.and();
            where.eq("eventType", EventType.Sleep.getEncodedValue());
            where.and();
            where.between("startTime", new DateTime(dayAsLongWithHours).withTimeAtStartOfDay().getMillis(), new DateTime(dayAsLongWithHours).minusDays(-1).withTimeAtStartOfDay().getMillis() - 1); // -1 since we don't want to take into account the start of the next day
            Long count = queryBuilder.countOf();

            LoggingUtilities.VeryDiscreteLog(BabyEventDao.this.getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getSleepCount");

            eventCount = count.intValue();
        } catch (Exception exception) {
            reportError(exception);
        }

        return eventCount;
    }

    /**
     * Overload for types other than feeding. It passes a null feedType, which is read only when
     * eventType is Feeding.
     */
    public long getEventTypeDurationMillis(String activeBabyUuid, long dayAsLongWithHours, EventType eventType) {
        return getEventTypeDurationMillis(activeBabyUuid, dayAsLongWithHours, eventType, null);
    }

    /**
     * Sums the milliseconds that events of one type took within one calendar day, using two
     * queries. The first takes completed events starting on the day; if one runs past the next
     * midnight, only the part before that midnight counts. The second takes events that started on
     * the previous day and counts the part that falls on this day. For Feeding, feedType narrows
     * the rows (BothBreasts means 'LB' or 'RB') and must then be non-null. Any failure gives 0.
     */
    public long getEventTypeDurationMillis(String activeBabyUuid, long dayAsLongWithHours, EventType eventType, FeedType feedType) {
        long eventDurationSum = 0;
        Long tic = System.currentTimeMillis();
        try {
            QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
            // The query stops one millisecond before this next midnight, which also marks where a
            // crossing event is cut.
            long dayMinusOneNoHours =  new DateTime(dayAsLongWithHours).minusDays(-1).withTimeAtStartOfDay().getMillis(); // Start of the next day
            long daySliceNoHours =  new DateTime(dayAsLongWithHours).withTimeAtStartOfDay().getMillis();
            // Midnight that starts the previous day, the opening bound of the second query's
            // window.
            long dayMinusTwoNoHours =  new DateTime(dayAsLongWithHours).minusDays(1).withTimeAtStartOfDay().getMillis();

            Where<BabyEvent, String> where = queryBuilder.where();
            // The OR of the two breast sides is built first and then ANDed, so it stays grouped as
            // ('LB' or 'RB') and every later condition applies to both sides.
            if(eventType.equals(EventType.Feeding) && feedType.getType().equals(FeedType.BothBreasts.getType())){
                where.eq("feedType", FeedType.LeftBreast.getType());
                where.eq("feedType", FeedType.RightBreast.getType());
                where.or(2);
                where.and();
            }
            else if(eventType.equals(EventType.Feeding)){
                where.eq("feedType", feedType.getType());
                where.and();
            }
            where.eq("objectWasDeleted", false);
            where.and();
            where.eq("babyId", activeBabyUuid);
            where.and();
            where.eq("eventOngoing", false);
            where.and();
            where.between("startTime", daySliceNoHours, dayMinusOneNoHours-1);
            where.and();
            where.eq("eventType", eventType.getEncodedValue());

            // Pumping rows ('PU') are left out of the first query's feeding totals.
            if(eventType.equals(EventType.Feeding)) {
                where.and();
                where.ne("feedType", "PU");
            }

            List<BabyEvent> babyEventList = queryBuilder.query();

            for (BabyEvent babyEvent : babyEventList) {
	            // An event crossing the next midnight contributes only up to that midnight, capped
	            // by its stored duration. Example: for a start at 22:00, an end at 02:00 and a
	            // stored duration of 4 h, diff is 2 h, which is below both the 4 h span and the
	            // duration, so 2 h is added. With a stored duration of 1 h, 1 h is added instead.
	            if (babyEvent.getEndTime() != null && babyEvent.getEndTime().longValue() != 0 && babyEvent.getEndTime() > dayMinusOneNoHours) {
	            	// Only the part of the event that lies within this day counts
	            	long diff =  dayMinusOneNoHours - babyEvent.getStartTime();
	            	long diffTime = diff;
	            	if(diff < (babyEvent.getEndTime() - babyEvent.getStartTime())){
		            	if(diff >= babyEvent.getDurationMilliseconds()){
		            		diffTime = babyEvent.getDurationMilliseconds();
		            	}else{
		            		diffTime = dayMinusOneNoHours - babyEvent.getStartTime();
		            	}
	            	}
	            	// A non-positive slice would mean the event does not start before the next
	            	// midnight. The full stored duration is used then.
	            	if(diffTime <= 0){
	            		diffTime = babyEvent.getDurationMilliseconds();
	            	}
	            	eventDurationSum += diffTime;
	            } else {
	            	// Events that end on the day, or have no or zero end time, add their whole
	            	// stored durationMilliseconds.
	            	eventDurationSum += babyEvent.getDurationMilliseconds();
	            }
            }

            // Events of the previous day that end within this day
            QueryBuilder<BabyEvent, String> queryBuilder2 = babyEventDao.queryBuilder();
            
            // Uses the same feed filters but no eventOngoing check, and covers events that started
            // on the previous day.
            Where<BabyEvent, String> where2 = queryBuilder2.where();
            if(eventType.equals(EventType.Feeding) && feedType.getType().equals(FeedType.BothBreasts.getType())){
                where2.eq("feedType", FeedType.LeftBreast.getType());
                where2.eq("feedType", FeedType.RightBreast.getType());
                where2.or(2);
                where2.and();
            }
            else if(eventType.equals(EventType.Feeding)){
                where2.eq("feedType", feedType.getType());
                where2.and();
            }
            where2.eq("objectWasDeleted", false);
            where2.and();
            where2.eq("babyId", activeBabyUuid);
            where2.and();
            where2.between("startTime", dayMinusTwoNoHours, daySliceNoHours-1);
            where2.and();
            where2.eq("eventType", eventType.getEncodedValue());
            List<BabyEvent> babyEventList2 = queryBuilder2.query();


            for (BabyEvent babyEvent : babyEventList2) {
	            // Only the part after this midnight is counted, with a shorter stored duration
	            // treated as if it ran from the event's start. Example: an event from 22:00 on the
	            // previous day to 02:00 adds 2 h with a 4 h duration (equal to the span). With a 3
	            // h duration it adds 3 h minus the 2 h before midnight, which is 1 h. With a 1 h
	            // duration the 2 h before midnight exceed it, so it adds 0.
	            if (babyEvent.getEndTime() != null && babyEvent.getEndTime().longValue() != 0 && babyEvent.getEndTime() > daySliceNoHours) { // Using > instead of >= since daySliceNoHours only represents the very beginning of the day
	            	long diffTime = babyEvent.getEndTime() - daySliceNoHours;
	            	if (babyEvent.getDurationMilliseconds() < babyEvent.getEndTime() - babyEvent.getStartTime()) {
		            	if(daySliceNoHours - babyEvent.getStartTime() > babyEvent.getDurationMilliseconds()){
		            		diffTime = 0;
		            	}else{
		            		diffTime = babyEvent.getDurationMilliseconds() - (daySliceNoHours - babyEvent.getStartTime());
		            	}
	            	}
					else{
						if(diffTime <= 0){
		            		diffTime = babyEvent.getDurationMilliseconds();
		            	}
					}
	            	eventDurationSum += diffTime;
	            }
            }

            LoggingUtilities.VeryDiscreteLog(BabyEventDao.this.getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getSleepCount");

        } catch (Exception exception) {
            reportError(exception);
            eventDurationSum = 0;
        }

        return eventDurationSum;
    }

    /**
     * No extraInfo filter: BabyEventExtra.None reaches the switch's default.
     */
    public double getBottleMilkQuantity(String activeBabyUuid, long dayAsLongWithHours, String preferredLiquidSystem) {
        return getBottleMilkQuantity(activeBabyUuid, dayAsLongWithHours, preferredLiquidSystem, BabyEventExtra.None);
    }

    /**
     * Adds up the quantities of the baby's non-deleted 'BM' feedings that start within the
     * calendar day of dayAsLongWithHours. UnitUtilities converts each quantity into
     * preferredLiquidSystem. babyEventExtra For or Mat keeps only rows whose extraInfo equals that
     * value; any other value keeps all rows. Returns 0 on failure, the same as for no feedings.
     */
    public double getBottleMilkQuantity(String activeBabyUuid, long dayAsLongWithHours, String preferredLiquidSystem, BabyEventExtra babyEventExtra) {
        Long tic = System.currentTimeMillis();
        double eventQuantitySum = 0;
        try {
            QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
            // minusDays(-1) moves forward one day, so the window runs from this midnight to the
            // next.
            long nextDay =  new DateTime(dayAsLongWithHours).minusDays(-1).withTimeAtStartOfDay().getMillis();
            long daySliceNoHours =  new DateTime(dayAsLongWithHours).withTimeAtStartOfDay().getMillis();

            // between, "and", etc can only be used inbetween otherwise the query builder complains
            Where<BabyEvent, String> where = queryBuilder.where();
            where.eq("objectWasDeleted", false);
            where.and();
            where.eq("babyId", activeBabyUuid);
            where.and();
            where.between("startTime", daySliceNoHours, nextDay);
            where.and();
            where.eq("eventType", EventType.Feeding.getEncodedValue());
            where.and();
            where.eq("feedType", "BM");

            switch(babyEventExtra) {
                case For:
                    where.and();
                    where.eq("extraInfo", BabyEventExtra.For);
                    break;
                case Mat:
                    where.and();
                    where.eq("extraInfo", BabyEventExtra.Mat);
                    break;
                default:
                    break;
            }

            List<BabyEvent> bottlefeedings = queryBuilder.query();

            double milligrams = 0.0;
            for(BabyEvent bottlefeeding : bottlefeedings) {
                milligrams += UnitUtilities.getFeedingQuantityForGivenMetricSystem(bottlefeeding, preferredLiquidSystem);
            }

            return milligrams;
        } catch (Exception exception) {
            reportError(exception);
            return eventQuantitySum;
        }
    }

    /**
     * Same day window and conversion as getBottleMilkQuantity, but for 'PU' rows and without the
     * extraInfo filter. Returns 0 on failure.
     */
    public double getPumpedMilkQuantity(String activeBabyUuid, long dayAsLongWithHours, String preferredLiquidSystem) {
        Long tic = System.currentTimeMillis();
        double eventQuantitySum = 0;
        try {
            QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
            long nextDay =  new DateTime(dayAsLongWithHours).minusDays(-1).withTimeAtStartOfDay().getMillis();
            long daySliceNoHours =  new DateTime(dayAsLongWithHours).withTimeAtStartOfDay().getMillis();

            // between, "and", etc can only be used inbetween otherwise the query builder complains
            Where<BabyEvent, String> where = queryBuilder.where();
            where.eq("objectWasDeleted", false);
            where.and();
            where.eq("babyId", activeBabyUuid);
            where.and();
            where.between("startTime", daySliceNoHours, nextDay);
            where.and();
            where.eq("eventType", EventType.Feeding.getEncodedValue());
            where.and();
            where.eq("feedType", "PU");

            List<BabyEvent> pumpings = queryBuilder.query();

            double milligrams = 0.0;
            for(BabyEvent pumping : pumpings) {
                milligrams += UnitUtilities.getFeedingQuantityForGivenMetricSystem(pumping, preferredLiquidSystem);
            }

            return milligrams;
        } catch (Exception exception) {
            reportError(exception);
            return eventQuantitySum;
        }
    }

    /**
     * Returns the baby's completed, non-deleted events of one type, from the midnight that starts
     * the earliest day up to the midnight after the latest day, newest first. For feedings, 'PU'
     * rows are left out. Returns an empty list on failure, so callers can iterate without a null
     * check.
     */
    public List<BabyEvent> getEventsForGivenDayRangeExceptPumpings(String activeBabyUuid, long earliestDayAsLongWithHours, long latestDayAsLongWithHours, EventType eventType) {
        Long tic = System.currentTimeMillis();
        List<BabyEvent> babyEvents;
        try {
            QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
            long nextDay =  new DateTime(latestDayAsLongWithHours).minusDays(-1).withTimeAtStartOfDay().getMillis();
            long daySliceNoHours =  new DateTime(earliestDayAsLongWithHours).withTimeAtStartOfDay().getMillis();
            queryBuilder.orderBy("startTime", false);

            // between, "and", etc can only be used inbetween otherwise the query builder complains
            Where<BabyEvent, String> where = queryBuilder.where();
            where.eq("objectWasDeleted", false);
            where.and();
            where.eq("babyId", activeBabyUuid);
            where.and();
            where.eq("eventOngoing", false);
            where.and();
            where.eq("eventType", eventType.getEncodedValue());
            where.and();
            where.between("startTime", daySliceNoHours, nextDay);

            if(eventType.equals(EventType.Feeding))
                where.and().ne("feedType", "PU");

            babyEvents = queryBuilder.query();

            return babyEvents;
        } catch (Exception exception) {
            reportError(exception);
            babyEvents = new ArrayList<>();
        }
        return babyEvents;
    }

    /**
     * Sums sleep milliseconds for one calendar day with the same two queries as
     * getEventTypeDurationMillis, but the slicing is simpler and never capped by the stored
     * duration. A sleep crossing the next midnight adds the time from its start to that midnight.
     * A sleep from the previous day adds the time from this midnight to its end. Example: a sleep
     * from 23:00 to 01:00 adds 1 h to each of the two days. Returns 0 on failure.
     */
    public long getSleepTimeMillis(String activeBabyUuid,long dayAsLongWithHours) {
        long sleepTimeMillis = 0;
        Long tic = System.currentTimeMillis();
        try {
            QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
            long dayMinusOneNoHours =  new DateTime(dayAsLongWithHours).minusDays(-1).withTimeAtStartOfDay().getMillis(); // Start of the next day
            long daySliceNoHours =  new DateTime(dayAsLongWithHours).withTimeAtStartOfDay().getMillis();
            long dayMinusTwoNoHours =  new DateTime(dayAsLongWithHours).minusDays(1).withTimeAtStartOfDay().getMillis();
            long dayMinusThreeNoHours =  new DateTime(dayAsLongWithHours).minusDays(2).withTimeAtStartOfDay().getMillis();

            Where<BabyEvent, String> where = queryBuilder.where();
            where.eq("objectWasDeleted", false);
            where.and();
            where.eq("babyId", activeBabyUuid);
            where.and();
            where.eq("eventOngoing", false);
            where.and();
            where.eq("eventType", EventType.Sleep.getEncodedValue());
            where.and();
            where.between("startTime", 1+daySliceNoHours, dayMinusOneNoHours);

            List<BabyEvent> babyEventList = queryBuilder.query();

            for (BabyEvent babyEvent : babyEventList) {
                // A crossing sleep contributes the time from its start to the next midnight. For a
                // start at 23:00 that is 1 h, whatever its end.
                if (babyEvent.getEndTime() != null && babyEvent.getEndTime().longValue() != 0 && babyEvent.getEndTime() > dayMinusOneNoHours) {
                    // Only the part of the event that lies within this day counts
                    long diffTime = dayMinusOneNoHours - babyEvent.getStartTime();

                    if(diffTime <= 0){
                        diffTime = babyEvent.getDurationMilliseconds();
                    }
                    sleepTimeMillis += diffTime;
                } else {
                    sleepTimeMillis += babyEvent.getDurationMilliseconds();
                }
            }

            // Sleeps of the previous day that end within this day
            QueryBuilder<BabyEvent, String> queryBuilder2 = babyEventDao.queryBuilder();
            Where<BabyEvent, String> where2 = queryBuilder2.where();
            where2.eq("objectWasDeleted", false);
            where2.and();
            where2.eq("babyId", activeBabyUuid);
            where2.and();
            // Window for sleeps that began on the previous day. Its upper bound reaches this
            // midnight itself.
            where2.between("startTime", 1+dayMinusTwoNoHours, daySliceNoHours);
            where2.and();
            where2.eq("eventType", EventType.Sleep.getEncodedValue());

            List<BabyEvent> babyEventList2 = queryBuilder2.query();

            for (BabyEvent babyEvent : babyEventList2) {
                if (babyEvent.getEndTime() != null && babyEvent.getEndTime().longValue() != 0 && babyEvent.getEndTime() > daySliceNoHours) { // Using > instead of >= since daySliceNoHours only represents the very beginning of the day
                    // The part after this midnight is the whole contribution. For an end at 01:00
                    // that is 1 h.
                    long diffTime = babyEvent.getEndTime() - daySliceNoHours;
                    if(diffTime <= 0){
                        diffTime = babyEvent.getDurationMilliseconds();
                    }

                    sleepTimeMillis += diffTime;
                }
            }

            LoggingUtilities.VeryDiscreteLog(BabyEventDao.this.getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getSleepCount");

        } catch (Exception exception) {
            reportError(exception);
            sleepTimeMillis = 0;
        }

        return sleepTimeMillis;
    }

    /**
     * Counts completed, non-deleted diaper events of one baby in a calendar day. Dirty adds the
     * condition fecesPresence true, Wet adds urinePresence true, and All or any other value adds
     * no condition. Returns 0 on failure.
     */
    public int getDiaperCount(String activeBabyUuid,long dayAsLongWithHours, DiaperType diaperType) {
        Long tic = System.currentTimeMillis();
        try {
            QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
            Where<BabyEvent, String> where = queryBuilder.where();

            where.eq("objectWasDeleted", false);
            where.and();
            where.eq("babyId", activeBabyUuid);
            where.and();
            where.eq("eventOngoing", false);
            where.and();
            where.eq("eventType", EventType.Diaper.getEncodedValue());
            where.and();
            where.between("startTime", new DateTime(dayAsLongWithHours).withTimeAtStartOfDay().getMillis(), new DateTime(dayAsLongWithHours).minusDays(-1).withTimeAtStartOfDay().getMillis());

            if(diaperType.equals(DiaperType.All))
                ; // Include all
            else if(diaperType.equals(DiaperType.Dirty)) {
                where.and();
                where.eq("fecesPresence", true);
            } else if(diaperType.equals(DiaperType.Wet)) {
                where.and();
                where.eq("urinePresence", true);
            }

            Long count = queryBuilder.countOf();
            LoggingUtilities.VeryDiscreteLog(BabyEventDao.this.getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getDiaperCount");
            return count.intValue();
        } catch (Exception exception) {
            reportError(exception);
        }

        return 0;
    }

    /**
     * Counts completed, non-deleted feedings of one baby in a calendar day, narrowed by feedType
     * code. BOTTLE_FEEDING uses 'BM', BOTH_BREASTS 'LB' or 'RB', LEFT_BREAST 'LB', RIGHT_BREAST
     * 'RB', PUMPED_MILK 'PU' and SOLIDS_MEAL 'SO'. A value outside those cases adds no filter, so
     * every feeding, pumping included, is counted. Returns 0 on failure.
     */
    public int getFeedingCount(String activeBabyUuid,long dayAsLongWithHours, FeedingType feedingType) {
        Long tic = System.currentTimeMillis();
        try {
            QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
            Where<BabyEvent, String> where = queryBuilder.where();

            where.eq("objectWasDeleted", false);
            where.and();
            where.eq("babyId", activeBabyUuid);
            where.and();
            where.eq("eventOngoing", false);
            where.and();
            where.eq("eventType", EventType.Feeding.getEncodedValue());
            where.and();
            where.between("startTime", new DateTime(dayAsLongWithHours).withTimeAtStartOfDay().getMillis(), new DateTime(dayAsLongWithHours).minusDays(-1).withTimeAtStartOfDay().getMillis());

            switch (feedingType) {
                case BOTTLE_FEEDING:
                    where.and();
                    where.eq("feedType", "BM");
                    break;
                case BOTH_BREASTS:
                    where.and();
                    where.in("feedType", "LB", "RB");
                    break;
                case LEFT_BREAST:
                    where.and();
                    where.eq("feedType", "LB");
                    break;
                case PUMPED_MILK:
                    where.and();
                    where.eq("feedType", "PU");
                    break;
                case RIGHT_BREAST:
                    where.and();
                    where.eq("feedType", "RB");
                    break;
                case SOLIDS_MEAL:
                    where.and();
                    where.eq("feedType", "SO");
                    break;
                default:
                    break;
            }

            Long count = queryBuilder.countOf();
            LoggingUtilities.VeryDiscreteLog(BabyEventDao.this.getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getDiaperCount");
            return count.intValue();
        } catch (Exception exception) {
            reportError(exception);
        }
        return 0;
    }

    /**
     * Same as the per-baby count but across all babies.
     */
    public int getEventCount(String eventType) {
        int eventCount = 0;
        Long tic = System.currentTimeMillis();
        try {
            QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
            Where<BabyEvent, String> where = queryBuilder.where();
            where.eq("objectWasDeleted", false);
            where.and();
            where.eq("eventType", eventType);
            Long count = queryBuilder.countOf();
            LoggingUtilities.VeryDiscreteLog(BabyEventDao.this.getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getEventCount");
            eventCount = count.intValue();
        } catch (Exception exception) {
            reportError(exception);
        }
        return eventCount;

    }

    /**
     * For each label, divides the summed breastfeeding duration by the number of feedings after
     * linking, giving an average in minutes. Example: 1,800,000 ms summed over three feedings, one
     * pair of them linked, gives (1,800,000 / 1000 / 60) / 2 = 15 minutes. Leading zero averages
     * are dropped. Returns null on failure.
     */
    public ArrayList<ValuesXandY> getChartAverageFeedingDurationForGivenDays(ArrayList<LabelAndTimeBoundaries> X_AxisLabels, String activeBabyUuid, int feedLinkMinutes) {
        ArrayList<ValuesXandY> feedingAveragesList = new ArrayList<>();
        Long tic = System.currentTimeMillis();
        boolean hideUntilNextNonNullValue = false; // We don't want to have zero values at the beginning of the chart if there weren't events before
        try {
            for (int i = 0; i < X_AxisLabels.size(); i++) {
                // The sum comes from raw SQL, and the time bounds are passed as strings because
                // queryRawValue takes String arguments. Its feed-type exclusions match
                // addFeedingIsBreastFeedingConstraint, so the sum and the count below cover the
                // same feed types.
                float sumFeedMillisecondsForSpecificDate = (float) babyEventDao.queryRawValue("select sum(durationMilliseconds) from BabyEvent where (babyId = ?) " +
                        "AND (startTime BETWEEN ? AND ?) " +
                        "AND (eventType = 'F') AND (NOT objectWasDeleted)" +
                        "AND (NOT feedType = 'PU') AND (NOT feedType = 'SO') AND (NOT feedType = 'BM') "
                        , activeBabyUuid, X_AxisLabels.get(i).getStartTime().toString(), X_AxisLabels.get(i).getEndTime().toString());

                QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
                Where<BabyEvent, String> where = queryBuilder.where();
                where.eq("objectWasDeleted", false);
                where.and();
                where.eq("babyId", activeBabyUuid);
                where.and();
                where.eq("eventType", EventType.Feeding.getEncodedValue());
                where.and();
                where.between("startTime", X_AxisLabels.get(i).getStartTime(), X_AxisLabels.get(i).getEndTime());
                where.and().ne("feedType", "PU");
                addFeedingIsBreastFeedingConstraint(where);
                List<BabyEvent> babyEventList = queryBuilder.query();

                // Linking lowers only the divisor. The durations of linked feedings stay in the
                // sum, so a linked session counts as one longer feeding.
                float eventCount = (float) babyEventList.size();
                for (int j = 0; j < babyEventList.size(); j++) {
                    // Example of event linking: 1h00 to 1h02 with 1h02 to 1h14.  If feedlink is 5m, then they would be linked together
                    if (previousEventExists(j))
                        eventCount = adjustFeedingCount(eventCount, babyEventList.get(j), babyEventList.get(j - 1), feedLinkMinutes);
                }

                float average = 0;
                // A label with no feedings gets 0 rather than a division by zero.
                if(eventCount != 0)
                    average = (sumFeedMillisecondsForSpecificDate / 1000 / 60) / eventCount;
                else
                    average = 0;

                // Let's hide the few first empty bars until the first displayable quantity
                if(hideUntilNextNonNullValue || average != 0) {
                    feedingAveragesList.add(new ValuesXandY(X_AxisLabels.get(i).getLabel(), average)); // In minutes
                    hideUntilNextNonNullValue = true;
                }
            }

            LoggingUtilities.VeryDiscreteLog(BabyEventDao.this.getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getChartAverageFeedingDurationForGivenDays");
        } catch (Exception exception) {
            reportError(exception);
            feedingAveragesList = null;
        }
        return feedingAveragesList;
    }

    /**
     * Emits one point per event, or per linked group, for each label, so a label can appear many
     * times or not at all. It reads the baby's non-deleted events of eventType whose start lies
     * within the label, newest first, and for feedings keeps only breastfeeding rows. Returns null
     * on failure.
     */
    public ArrayList<ValuesXandY> getChartEventDurations(ArrayList<LabelAndTimeBoundaries> X_AxisLabels, String eventType, ChartTimeUnit timeUnit, String activeBabyUuid, int feedLinkMinutes) {
        ArrayList<ValuesXandY> eventDurationsList = new ArrayList<>();
        Long tic = System.currentTimeMillis();
        try {
            for (int i = 0; i < X_AxisLabels.size(); i++) {
                QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
                queryBuilder.orderBy("startTime", false);
                Where<BabyEvent, String> where = queryBuilder.where();
                where.eq("babyId", activeBabyUuid);
                where.and();
                where.eq("objectWasDeleted", false);
                where.and();
                where.eq("eventType", eventType);
                where.and();
                where.between("startTime", X_AxisLabels.get(i).getStartTime(), X_AxisLabels.get(i).getEndTime());

                if(EventType.Feeding.getEncodedValue().equals(eventType))
                    addFeedingIsBreastFeedingConstraint(where);

                List<BabyEvent> babyEventList = queryBuilder.query();


                // MINUTE merges consecutive events that BabyEventUtilities links into one point
                // whose value is their summed minutes, for any event type. Example: events of 20,
                // 5 and 30 minutes where only the first two link give points of 25 and 30. The
                // inner loop advances j past the merged events.
                if (timeUnit.equals(ChartTimeUnit.MINUTE)) {
                    for (int j = 0; j < babyEventList.size(); j++) {
                        float durationSum = babyEventList.get(j).getEventDurationMinutes();
                        // The list is newest first, so j is the later event and j + 1 the earlier
                        // one. adjustFeedingCount receives its arguments in the same order in the
                        // ascending loops.
                        while (j + 1 < babyEventList.size() && BabyEventUtilities.shouldEventsBeLinked(babyEventList.get(j), babyEventList.get(j + 1), feedLinkMinutes)) {
                            durationSum += babyEventList.get(j + 1).getEventDurationMinutes();
                            j++;
                        }
                        eventDurationsList.add(new ValuesXandY(X_AxisLabels.get(i).getLabel(), durationSum));
                    }
                } else if (timeUnit.equals(ChartTimeUnit.HOUR)) {
                    // HOUR gives one point per event, in hours, without linking. Any other
                    // ChartTimeUnit adds no points.
                    for (BabyEvent babyEvent : babyEventList) {
                        eventDurationsList.add(new ValuesXandY(X_AxisLabels.get(i).getLabel(), (float)babyEvent.getEventDurationMinutes() / (float)60));
                    }
                }

            }

            LoggingUtilities.VeryDiscreteLog(BabyEventDao.this.getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getChartAverageFeedingDurationForGivenDays");
        } catch (Exception exception) {
            reportError(exception);
            eventDurationsList = null;
        }
        return eventDurationsList;
    }

    /**
     * Appends three AND clauses that leave out rows with feedType 'PU', 'BM' and 'SO'. Each and()
     * joins with the previous clause, so the Where must already hold at least one clause before
     * this is called.
     */
    public static void addFeedingIsBreastFeedingConstraint(Where where) throws SQLException {
        where.and().ne("feedType", "PU");
        where.and().ne("feedType", "BM");
        where.and().ne("feedType", "SO");
    }

    /**
     * Gives one value per label from getBottleMilkQuantity for the day of the label's start,
     * converted to preferredLiquidSystem. Leading zero days are dropped. No try block is needed
     * because that method returns 0 on failure.
     */
    public ArrayList<ValuesXandY> getChartDailyMilkQuantities(ArrayList<LabelAndTimeBoundaries> X_AxisLabels, String activeBabyUuid, String preferredLiquidSystem, BabyEventExtra babyEventExtra) {
        ArrayList<ValuesXandY> dailyMilkQuantities = new ArrayList<>();
        boolean hideUntilNextNonNullValue = false;
        Long tic = System.currentTimeMillis();
            for (int i = 0; i < X_AxisLabels.size(); i++) {
                float quantitySpecificDate = (float) getBottleMilkQuantity(activeBabyUuid, X_AxisLabels.get(i).getStartTime(), preferredLiquidSystem, babyEventExtra);
                if(hideUntilNextNonNullValue || quantitySpecificDate != 0) {
                    dailyMilkQuantities.add(new ValuesXandY(X_AxisLabels.get(i).getLabel(), quantitySpecificDate));
                    hideUntilNextNonNullValue = true;
                }
            }

            LoggingUtilities.VeryDiscreteLog(BabyEventDao.this.getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getChartDailyMilkQuantities");
        return dailyMilkQuantities;
    }

    /**
     * Same shape as getChartDailyMilkQuantities, using the pumped quantity of each label's day.
     */
    public ArrayList<ValuesXandY> getChartDailyPumpedQuantities(ArrayList<LabelAndTimeBoundaries> X_AxisLabels, String activeBabyUuid, String preferredLiquidSystem) {
        ArrayList<ValuesXandY> dailyMilkQuantities = new ArrayList<>();
        boolean hideUntilNextNonNullValue = false;
        Long tic = System.currentTimeMillis();
        for (int i = 0; i < X_AxisLabels.size(); i++) {
            float quantitySpecificDate = (float) getPumpedMilkQuantity(activeBabyUuid, X_AxisLabels.get(i).getStartTime(), preferredLiquidSystem);
            if(hideUntilNextNonNullValue || quantitySpecificDate != 0) {
                dailyMilkQuantities.add(new ValuesXandY(X_AxisLabels.get(i).getLabel(), quantitySpecificDate));
                hideUntilNextNonNullValue = true;
            }
        }

        LoggingUtilities.VeryDiscreteLog(BabyEventDao.this.getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getChartDailyMilkQuantities");
        return dailyMilkQuantities;
    }

    /**
     * For each label's day, subtracts the bottle quantity whose extraInfo is Mat from the pumped
     * quantity, both in preferredLiquidSystem. Example: 300 pumped and 180 given give 120; 100
     * pumped and 150 given give -50. Leading days with a balance of exactly zero are dropped,
     * including days where both amounts are equal and nonzero.
     */
    public ArrayList<ValuesXandY> getChartDailyPumppBalances(ArrayList<LabelAndTimeBoundaries> X_AxisLabels, String activeBabyUuid, String preferredLiquidSystem) {
        ArrayList<ValuesXandY> dailyMilkQuantities = new ArrayList<>();
        boolean hideUntilNextNonNullValue = false;
        Long tic = System.currentTimeMillis();
        for (int i = 0; i < X_AxisLabels.size(); i++) {
            float pumped = (float) getPumpedMilkQuantity(activeBabyUuid, X_AxisLabels.get(i).getStartTime(), preferredLiquidSystem);
            float bottlemilkMom = (float) getBottleMilkQuantity(activeBabyUuid, X_AxisLabels.get(i).getStartTime(), preferredLiquidSystem, BabyEventExtra.Mat);
            float diff = pumped - bottlemilkMom;
            if(hideUntilNextNonNullValue || diff != 0)  {
                dailyMilkQuantities.add(new ValuesXandY(X_AxisLabels.get(i).getLabel(), diff));
                hideUntilNextNonNullValue = true;
            }
        }

        LoggingUtilities.VeryDiscreteLog(BabyEventDao.this.getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getChartDailyMilkQuantities");
        return dailyMilkQuantities;
    }

    /**
     * Returns one point per pumping ('PU') event of the baby in each label. Each point holds the
     * event's raw feedQuantity with no unit conversion. Returns null on failure.
     */
    public ArrayList<ValuesXandY> getQuantitiesPerPumping(ArrayList<LabelAndTimeBoundaries> X_AxisLabels, String activeBabyUuid) {
        ArrayList<ValuesXandY> eventLengthAverages = new ArrayList<>();
        Long tic = System.currentTimeMillis();

        try {
            for (int i = 0; i < X_AxisLabels.size(); i++) {
                QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
                Where<BabyEvent, String> where = queryBuilder.where();
                where.eq("babyId", activeBabyUuid);
                where.and();
                where.eq("objectWasDeleted", false);
                where.and();
                where.eq("eventType", EventType.Feeding.getEncodedValue());
                where.and();
                where.eq("feedType", "PU");
                where.and();
                where.between("startTime", X_AxisLabels.get(i).getStartTime(), X_AxisLabels.get(i).getEndTime());

                List<BabyEvent> babyEventList = queryBuilder.query();

                for (BabyEvent babyEvent : babyEventList) {
                    eventLengthAverages.add(new ValuesXandY(X_AxisLabels.get(i).getLabel(), (float)babyEvent.getFeedQuantity()));
                }
            }
            LoggingUtilities.VeryDiscreteLog(BabyEventDao.this.getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getQuantitiesPerPumping");

        } catch (Exception exception) {
            reportError(exception);
            eventLengthAverages = null;
        }
        return eventLengthAverages;
    }


    /**
     * Gives sleep hours per label day: milliseconds from getEventTypeDurationMillis divided by the
     * length of an hour in milliseconds. Sleep is not Feeding, so the null feedType passed by the
     * short overload is never read. Leading zero days are dropped, and the result is null on
     * failure.
     */
    public ArrayList<ValuesXandY> getChartSumSleepHours(ArrayList<LabelAndTimeBoundaries> X_AxisLabels, String activeBabyUuid) {
        ArrayList<ValuesXandY> sumSleepHoursForSpecificDateList = new ArrayList<>();
        Long tic = System.currentTimeMillis();
        boolean hideUntilNextNonNullValue = false; // We don't want to have zero values at the beginning of the chart if there weren't events before
        try {
            for (int i = 0; i < X_AxisLabels.size(); i++) {

                float sumSleepMillisecondsForSpecificDate = getEventTypeDurationMillis(activeBabyUuid, X_AxisLabels.get(i).getStartTime(), EventType.Sleep);
                float sumSleepHoursForSpecificDate = sumSleepMillisecondsForSpecificDate/ C.TimeInMillis.HOUR.longValue() ;


                if (hideUntilNextNonNullValue || sumSleepHoursForSpecificDate != 0) {
                    sumSleepHoursForSpecificDateList.add(new ValuesXandY(X_AxisLabels.get(i).getLabel(), sumSleepHoursForSpecificDate));
                    hideUntilNextNonNullValue = true;
                }
            }

            LoggingUtilities.VeryDiscreteLog(BabyEventDao.this.getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getChartAverageFeedingDurationForGivenDays");
        } catch (Exception exception) {
            reportError(exception);
            sumSleepHoursForSpecificDateList = null;
        }
        return sumSleepHoursForSpecificDateList;
    }

    /**
     * Measures gaps between consecutive events of one type. For each label, every event starting
     * inside it yields the time from the end of the previous event in the sorted list (or its
     * start, if the end is null) to its own start, in timeUnit. Events are read once for the span
     * from the earliest label start to the latest label end. Feeding gaps are kept when at least 0
     * and below 960 units, Sleep gaps when at least 0 and below 24 units; other event types add
     * nothing. Returns null on failure.
     */
    public ArrayList<ValuesXandY> getPeriodBetweenEvents(ArrayList<LabelAndTimeBoundaries> X_AxisLabels, String activeBabyUuid, EventType eventType, TimeUnit timeUnit) {
        Long tic = System.currentTimeMillis();
        ArrayList<ValuesXandY> eventLengthAverages = new ArrayList<>();

        // Finds both overall bounds in one pass. The initial value only needs to exceed any label
        // start.
        long smallItemListStartTime = 9999999999999999L;
        long latestItemListStartTime = 0;

        for (LabelAndTimeBoundaries item : X_AxisLabels) {
            if (smallItemListStartTime > item.getStartTime()) {
                smallItemListStartTime = item.getStartTime();
            }
            if (latestItemListStartTime < item.getEndTime()) {
                latestItemListStartTime = item.getEndTime();
            }
        }

        List<BabyEvent> babyEventLists = getEventsForGivenDayRangeExceptPumpings(activeBabyUuid, smallItemListStartTime, latestItemListStartTime, eventType);
        // Which event counts as previous depends on BabyEvent's natural ordering, which replaces
        // the query's newest-first order here.
        Collections.sort(babyEventLists);

        try {
            for (int i = 0; i < X_AxisLabels.size(); i++) {

                for (BabyEvent babyEvent : babyEventLists) {
                    if (TimeUtilities.isMomentBetweenTheseBoundaries(babyEvent.getStartTime(), X_AxisLabels.get(i).getStartTime(), X_AxisLabels.get(i).getEndTime())) {
                        int index = babyEventLists.indexOf(babyEvent);
                        // The previous event may belong to an earlier label, so the first event of
                        // a label still gets a gap. Only the first event of the whole list, at
                        // index 0, has none.
                        if (index >= 1) {
                            BabyEvent previousItem = babyEventLists.get(index -1);
                            long startTime = (previousItem.getEndTime() != null) ? previousItem.getEndTime() : previousItem.getStartTime();
                            long betweenEventLengthInMillis = (babyEvent.getStartTime() - startTime);
                            // The gap is divided by the unit's length as a float. Example: if
                            // timeUnit is minutes, a gap from 10:20 to 13:05 gives 165, which a
                            // Feeding chart keeps.
                            float betweenEventLengthInRequestedUnit = betweenEventLengthInMillis/ timeUnit.getFloat();

                            if ((eventType.equals(EventType.Feeding) && betweenEventLengthInRequestedUnit < 960.0F && betweenEventLengthInRequestedUnit >= 0)) {
                                eventLengthAverages.add(new ValuesXandY(X_AxisLabels.get(i).getLabel(), betweenEventLengthInRequestedUnit));
                            } else if (eventType.equals(EventType.Sleep) && betweenEventLengthInRequestedUnit < 24.0F && betweenEventLengthInRequestedUnit >= 0) {
                                eventLengthAverages.add(new ValuesXandY(X_AxisLabels.get(i).getLabel(), betweenEventLengthInRequestedUnit));
                            }
                        }
                    }
                }

            }
            LoggingUtilities.VeryDiscreteLog(BabyEventDao.this.getClass().getSimpleName(), (TimeUtilities.now() - tic) + " required milliseconds to query data for getChartAverageFeedingDurationForGivenDays");

            // A run longer than 2200 ms, measured from before the query, is reported as a
            // PerformanceException, but the result is still returned.
            if (TimeUtilities.now() - tic > 2200L) {
                reportError(new PerformanceException("It took forever for getPeriodBetweenEvents to be processed.  MS duration: " + (TimeUtilities.now() - tic)));
            }

        } catch (Exception exception) {
            reportError(exception);
            eventLengthAverages = null;
        }
        return eventLengthAverages;

    }

    public List<BabyEvent> getLatestActiveEvents(String activeBabyUuid) {
        return getLatestActiveEvents(activeBabyUuid, EventType.getRecognizedEventTypes());
    }

    /**
     * Returns the baby's non-deleted events that are still running (eventIsStopped false) and of
     * the given types, newest first, capped at C.Database.Queries.maxReturnsInInputListFirstQuery
     * rows. Returns an empty list on failure. The finally block logs the timing on every path.
     */
    public List<BabyEvent> getLatestActiveEvents(String activeBabyUuid, Collection<String> activeEventsEncodedValues) {
        Long tic = System.currentTimeMillis();
        try {
            QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
            queryBuilder.limit(C.Database.Queries.maxReturnsInInputListFirstQuery);
            queryBuilder.orderBy("startTime", false);
            Where<BabyEvent, String> where = queryBuilder.where();
            where.and(where.eq("eventIsStopped", false), where.eq("objectWasDeleted", false));
            where.and();
            where.eq("babyId", activeBabyUuid);
            where.and();
            where.in("eventType", activeEventsEncodedValues);
            List<BabyEvent> latestBabyEventsList = queryBuilder.query();
            return latestBabyEventsList;
        } catch (Exception exception) {
            reportError(exception);
            return new ArrayList<BabyEvent>();
        } finally {
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getLatestActiveEvents");
        }

    }

    /**
     * True when the baby has at least one running, non-deleted event of this type. The row list is
     * loaded only to check its size. Returns false on failure too, so an error reads as nothing
     * ongoing.
     */
    public boolean isAnyOtherEventCurrentlyOngoing(String activeBabyUuid, EventType eventType) {
        Long tic = System.currentTimeMillis();
        try {
            QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
            queryBuilder.limit(C.Database.Queries.maxReturnsInInputListFirstQuery);
            queryBuilder.orderBy("startTime", false);
            Where<BabyEvent, String> where = queryBuilder.where();
            where.and(where.eq("eventIsStopped", false), where.eq("objectWasDeleted", false));
            where.and();
            where.eq("babyId", activeBabyUuid);
            where.and();
            where.eq("eventType", eventType.getEncodedValue());
            List<BabyEvent> latestBabyEventsList = queryBuilder.query();
            if(latestBabyEventsList == null) {
                return false;
            } else if(latestBabyEventsList.size() == 0) {
                return false;
            } else {
                return true;
            }

        } catch (Exception exception) {
            reportError(exception);
            return false;
        } finally {
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getLatestActiveEvents");
        }

    }

    /**
     * Returns the newest running, non-deleted event of the type for the baby. Returns null when
     * there is none or when the query fails.
     */
    public BabyEvent getAnyOtherEventCurrentlyOngoing(String activeBabyUuid, EventType eventType) {
        Long tic = System.currentTimeMillis();
        try {
            QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
            queryBuilder.orderBy("startTime", false);
            Where<BabyEvent, String> where = queryBuilder.where();
            where.and(where.eq("eventIsStopped", false), where.eq("objectWasDeleted", false));
            where.and();
            where.eq("babyId", activeBabyUuid);
            where.and();
            where.eq("eventType", eventType.getEncodedValue());
            BabyEvent event = queryBuilder.queryForFirst();
            return event;
        } catch (Exception exception) {
            reportError(exception);
            return null;
        } finally {
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getLatestActiveEvents");
        }

    }

    public List<BabyEvent> getLatestActiveEventsForAllBabies() {
        return getLatestActiveEventsForAllBabies(EventType.getRecognizedEventTypes());
    }

    /**
     * Same as getLatestActiveEvents without the baby filter, so running events of every baby come
     * back together.
     */
    public List<BabyEvent> getLatestActiveEventsForAllBabies(Collection<String> availableEventTypes) {
        Long tic = System.currentTimeMillis();
        try {
            QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
            queryBuilder.limit(C.Database.Queries.maxReturnsInInputListFirstQuery);
            queryBuilder.orderBy("startTime", false);
            Where<BabyEvent, String> where = queryBuilder.where();
            where.and(where.eq("eventIsStopped", false), where.eq("objectWasDeleted", false));
            where.and();
            where.in("eventType", availableEventTypes);
            List<BabyEvent> latestBabyEventsList = queryBuilder.query();
            return latestBabyEventsList;
        } catch (Exception exception) {
            reportError(exception);
            return new ArrayList<BabyEvent>();
        } finally {
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getLatestActiveEvents");
        }
    }

    /**
     * Looks up one event per activity with getBabyEventForDashboard and stores it at the same
     * index as its activity. The two lists set on DashboardTileData therefore stay parallel, and
     * activities without an event, such as an EmptyTile, get a null entry. Returns null instead of
     * a tile on failure.
     */
    public DashboardTileData getDashboardEvents(List<BabyActivity> babyActivities, String activeBabyUuid, boolean excludeOngoingActivity) {
        Long tic = System.currentTimeMillis();
        try {
            // Latest event of each activity, in the order of the given activities
            List<BabyEvent> babyEventList = new ArrayList<>();
            for(BabyActivity babyActivity : babyActivities) {
                BabyEvent event = getBabyEventForDashboard(babyActivity.getActivityType(), activeBabyUuid, excludeOngoingActivity);
                babyEventList.add(event);
            }

            DashboardTileData dashboardTileData = new DashboardTileData();
            dashboardTileData.setBabyActivities(babyActivities);
            dashboardTileData.setBabyEventList(babyEventList);
            return dashboardTileData;
        } catch (Exception exception) {
            reportError(exception);
            return null;
        } finally {
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getDashboardEvents");
        }
    }

    /**
     * Map form of the same lookup: the keys are the activities and the values may be null.
     * Duplicate activities collapse into one key, and the HashMap has no defined iteration order.
     * Returns null on failure.
     */
    public Map<ActivityType, BabyEvent> getSummaryCardEvents(Collection<ActivityType> activities, String activeBabyUuid, boolean excludeOngoingActivity) {
        Long tic = System.currentTimeMillis();
        try {
            // Latest event of each activity
            Map<ActivityType, BabyEvent> latestBabyEventMap = new HashMap<>();
            for(ActivityType activityType : activities) {
                BabyEvent event = getBabyEventForDashboard(activityType, activeBabyUuid, excludeOngoingActivity);
                latestBabyEventMap.put(activityType, event);
            }

            return latestBabyEventMap;
        } catch (Exception exception) {
            reportError(exception);
            return null;
        } finally {
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getDashboardEvents");
        }
    }

    /**
     * Same as getSummaryCardEvents with excludeOngoingActivity fixed to false, so running events
     * can be returned.
     */
    public Map<ActivityType, BabyEvent> getSummaryWidgetEvents(Collection<ActivityType> activities, String activeBabyUuid) {
        Long tic = System.currentTimeMillis();
        try {
            // Latest event of each activity
            Map<ActivityType, BabyEvent> latestBabyEventMap = new HashMap<>();
            for(ActivityType activityType : activities) {
                BabyEvent event = getBabyEventForDashboard(activityType, activeBabyUuid, false);
                latestBabyEventMap.put(activityType, event);
            }

            return latestBabyEventMap;
        } catch (Exception exception) {
            reportError(exception);
            return null;
        } finally {
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getDashboardEvents");
        }
    }

    /**
     * Chooses the lookup for an activity. Feed uses the linked-feeding lookup with the user's feed
     * link minutes. Measure uses the latest weight measure, which ignores excludeOngoingActivity.
     * The other event activities use the latest event of their type. EmptyTile,
     * AddActivitySpecialInstruction and CustomActivity give null without a report; an unhandled
     * value is reported and also gives null. A null activityType makes the switch throw a
     * NullPointerException, which the callers above catch.
     */
    public BabyEvent getBabyEventForDashboard(ActivityType activityType, String activeBabyUuid, boolean excludeOngoingActivity) {
        BabyEvent event = null;
        switch(activityType) {
            case Feed:
                event = getDashboardEventFeeding(activeBabyUuid, application.getSharedPreferencesUtilities().getFeedLinkMinutes(), excludeOngoingActivity);
                break;
            case Sleep:
                event = getDashboardEvents(EventType.Sleep.getEncodedValue(), activeBabyUuid, excludeOngoingActivity);
                break;
            case Diaper:
                event = getDashboardEvents(EventType.Diaper.getEncodedValue(), activeBabyUuid, excludeOngoingActivity);
                break;
            case Bath:
                event = getDashboardEvents(EventType.Bath.getEncodedValue(), activeBabyUuid, excludeOngoingActivity);
                break;
            case Medication:
                event = getDashboardEvents(EventType.Medication.getEncodedValue(), activeBabyUuid, excludeOngoingActivity);
                break;
            case Measure:
                event = getLatestWeightMeasure(activeBabyUuid);
                break;
            case Note:
                event = getDashboardEvents(EventType.Note.getEncodedValue(), activeBabyUuid, excludeOngoingActivity);
                break;
            case Play:
                event = getDashboardEvents(EventType.Play.getEncodedValue(), activeBabyUuid, excludeOngoingActivity);
                break;
            case Mood:
                event = getDashboardEvents(EventType.Mood.getEncodedValue(), activeBabyUuid, excludeOngoingActivity);
                break;
            case Tummy:
                event = getDashboardEvents(EventType.Tummy.getEncodedValue(), activeBabyUuid, excludeOngoingActivity);
                break;
            case Walk:
                event = getDashboardEvents(EventType.Walk.getEncodedValue(), activeBabyUuid, excludeOngoingActivity);
                break;
            case Temperature:
                event = getDashboardEvents(EventType.Temperature.getEncodedValue(), activeBabyUuid, excludeOngoingActivity);
                break;
            case EmptyTile:
                // Do nothing
                break;
            case AddActivitySpecialInstruction:
                break;
            case CustomActivity:
                break;
            default:
                reportError(new Exception("No valid dashboard activity encodedValue: {}".replace("{}", activityType.toString())));
                break;
        }

        return event;
    }

    /**
     * Returns the baby's newest non-deleted event of eventType by start time. With
     * excludeOngoingActivity only stopped events count, and for feedings 'PU' rows are left out.
     * Returns null when there is none or on failure.
     */
    public BabyEvent getDashboardEvents(String eventType, String activeBabyUuid, boolean excludeOngoingActivity) {
        BabyEvent latestEvent;
        try {
            QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
            queryBuilder.orderBy("startTime", false);
            Where<BabyEvent, String> where = queryBuilder.where();
            where.and(
                    where.eq("eventType", eventType),
                    where.eq("objectWasDeleted", false)
            );

            if(excludeOngoingActivity) {
                where.and();
                where.eq("eventIsStopped", true);
            }

            where.and();
            where.eq("babyId", activeBabyUuid);

            if(eventType.equals(EventType.Feeding.getEncodedValue())) {
                where.and();
                where.ne("feedType", "PU");
            }

            latestEvent = queryBuilder.queryForFirst();

        } catch (Exception exception) {
            reportError(exception);
            latestEvent = null;
        }
        return latestEvent;
    }

    /**
     * Reads the two newest feedings, without 'PU' rows. When BabyEventUtilities links them, it
     * returns the newest with its start time moved to the older one's start, so the tile shows one
     * session. Example: 10:00-10:05 and 10:07-10:20, if linked, give an event from 10:00 to 10:20.
     * The start time changes only on the returned object; nothing here writes it back.
     */
    public BabyEvent getDashboardEventFeeding(String activeBabyUuid, int feedLinkMinutes, boolean excludeOngoingActivity) {
        BabyEvent latestEvent;

        try {
            QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
            // Two rows are enough because only the newest pair is checked for linking.
            queryBuilder.limit(2L);
            queryBuilder.orderBy("startTime", false);
            Where<BabyEvent, String> where = queryBuilder.where();
            where.and(
                    where.eq("eventType", EventType.Feeding.getEncodedValue()),
                    where.eq("objectWasDeleted", false));

            if(excludeOngoingActivity) {
                where.and();
                where.eq("eventIsStopped", true);
            }

            where.and();
            where.eq("babyId", activeBabyUuid);
            where.and().ne("feedType", "PU");

            List<BabyEvent> returnedEvents = queryBuilder.query();
            if(returnedEvents == null) {
                latestEvent = null;
            } else if(returnedEvents != null && returnedEvents.size() == 1) {
                latestEvent = returnedEvents.get(0);
            } else if(returnedEvents != null && returnedEvents.size() > 1) {
                if(BabyEventUtilities.shouldEventsBeLinked(returnedEvents.get(0), returnedEvents.get(1), feedLinkMinutes)) {
                    latestEvent = returnedEvents.get(0);
                    // Only the start moves. The end time and the other fields stay those of the
                    // newest feeding.
                    latestEvent.setStartTime(returnedEvents.get(1).getStartTime());
                } else {
                    latestEvent = returnedEvents.get(0);
                }
            } else if(returnedEvents.size() == 0) {
                latestEvent = null;
            } else {
                reportError(new Exception("No idea why the trigger failed"));
                latestEvent = null;
            }
        } catch (Exception exception) {
            reportError(exception);
            latestEvent = null;
        }
        return latestEvent;
    }

    /**
     * Returns the newest non-deleted event of a type for the baby, running ones included. Returns
     * null when there is none or on failure.
     */
    public BabyEvent getLatestValidEvent(String activeBabyUuid, String eventType) {
        BabyEvent latestEvent;

        try {
            QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
            queryBuilder.orderBy("startTime", false);
            Where<BabyEvent, String> where = queryBuilder.where();
            where.and(
                    where.eq("babyId", activeBabyUuid),
                    where.eq("eventType", eventType),
                    where.eq("objectWasDeleted", false));
            latestEvent = queryBuilder.queryForFirst();
        } catch (Exception exception) {
            reportError(exception);
            latestEvent = null;
        }
        return latestEvent;
    }

    // measure
    public List<BabyEvent> getMeasuresForWhoBmiChart(String activeBabyUuid) {
        // Returns the baby's non-deleted measures that have both a height and a weight, newest
        // first. fixBabyEventMeasure fills missing units in memory only; they are not written back
        // here. Returns null on failure.
        List<BabyEvent> latestMeasuresList;
        try {
            QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
            queryBuilder.orderBy("startTime", false);
            Where<BabyEvent, String> where = queryBuilder.where();
            where.and(
                    where.eq("babyId", activeBabyUuid),
                    where.eq("eventType", EventType.Measure.getEncodedValue()),
                    // A BMI needs both a height and a weight
                    where.ne("height", 0.0F),
                    where.ne("weight", 0.0F),
                    where.eq("objectWasDeleted", false));

            latestMeasuresList = queryBuilder.query();

            // Runs on the loaded objects only, so the chart sees the filled units while the stored
            // rows stay as they were.
            fixBabyEventMeasure(latestMeasuresList);

        } catch (Exception exception) {
            reportError(exception);
            latestMeasuresList = null;
        }
        return latestMeasuresList;
    }

    // measure
    public List<BabyEvent> getMeasuresForWhoChart(String activeBabyUuid, String measure) {
        // Returns the baby's non-deleted measures, newest first, where the column named by measure
        // is nonzero. measure must be a column name, such as weight, height or headSize as used in
        // this class. Units are not filled in here, unlike in the BMI list.
        List<BabyEvent> latestMeasuresList;
        try {
            QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
            queryBuilder.orderBy("startTime", false);
            Where<BabyEvent, String> where = queryBuilder.where();
            where.and(
                    where.eq("babyId", activeBabyUuid),
                    where.eq("eventType", EventType.Measure.getEncodedValue()),
                    where.ne(measure, 0.0F),
                    where.eq("objectWasDeleted", false));

            latestMeasuresList = queryBuilder.query();
        } catch (Exception exception) {
            reportError(exception);
            latestMeasuresList = null;
        }
        return latestMeasuresList;
    }

    // Returns null if there is no weight measure at all
    public BabyEvent getLatestWeightMeasure(String activeBabyUuid) {
        // Newest non-deleted measure with a nonzero weight. A zero weight means the measure holds
        // no weight, so ne(..., 0) skips it. A failed query also gives null.
        BabyEvent latestMeasureWithWeight;
        try {
            QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
            queryBuilder.orderBy("startTime", false);
            Where<BabyEvent, String> where = queryBuilder.where();
            where.and(
                    where.eq("babyId", activeBabyUuid),
                    where.eq("eventType", EventType.Measure.getEncodedValue()),
                    where.ne("weight", 0.0F),
                    where.eq("objectWasDeleted", false));
            latestMeasureWithWeight = queryBuilder.queryForFirst();

        } catch (Exception exception) {
            reportError(exception);
            latestMeasureWithWeight = null;
        }
        return latestMeasureWithWeight;
    }

    public boolean isBabyHavingAnyWeightMeasure(String activeBabyUuid) {
        // False both when no weight exists and when the lookup fails, since both give null.
        return getLatestWeightMeasure(activeBabyUuid) != null;
    }

    // measure
    public BabyEvent getLatestHeightMeasure(String activeBabyUuid) {
        // Same lookup as the weight one, on the height column.
        BabyEvent latestMeasureWithHeight;
        try {
            QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
            queryBuilder.orderBy("startTime", false);
            Where<BabyEvent, String> where = queryBuilder.where();
            where.and(
                    where.eq("babyId", activeBabyUuid),
                    where.eq("eventType", EventType.Measure.getEncodedValue()),
                    where.ne("height", 0.0F),
                    where.eq("objectWasDeleted", false));
            latestMeasureWithHeight = queryBuilder.queryForFirst();

        } catch (Exception exception) {
            reportError(exception);
            latestMeasureWithHeight = null;
        }
        return latestMeasureWithHeight;
    }

    // measure
    public BabyEvent getLatestHeadMeasure(String activeBabyUuid) {
        // Same lookup on the headSize column. Returns null when there is none or on failure.
        BabyEvent latestMeasureWithHead;
        try {
            QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
            queryBuilder.orderBy("startTime", false);
            Where<BabyEvent, String> where = queryBuilder.where();
            where.and(
                    where.eq("babyId", activeBabyUuid),
                    where.eq("eventType", EventType.Measure.getEncodedValue()),
                    where.ne("headSize", 0.0F),
                    where.eq("objectWasDeleted", false));
            latestMeasureWithHead = queryBuilder.queryForFirst();

        } catch (Exception exception) {
            reportError(exception);
            latestMeasureWithHead = null;
        }
        return latestMeasureWithHead;
    }
}
