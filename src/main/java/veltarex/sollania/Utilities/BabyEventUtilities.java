/*
 * Changes BabyEvent timer state and answers questions about events for notifications, linking and
 * display. A running event has isEventOngoing true and eventIsOngoingSince set to its last resume
 * time. A paused one has both cleared and its time folded into durationMilliseconds. A stopped one
 * also has eventIsStopped true. Pause, resume and stop move an event between these states.
 * getDurationForDisplayingInTimer reads them back. Other helpers pick which event types may run as
 * ongoing for the user's version, decide whether two feeds are linked, and map a measurement
 * system to unit codes.
 */
package veltarex.sollania.Utilities;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.BabyEvent.BabyActivity.BabyActivity;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.BabyEvent.TimeUnit;
import veltarex.sollania.Purchase.PermissionAuthority;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

public class BabyEventUtilities {

    public static boolean shouldSyncNotificationBeShown(BabyEvent babyEvent) {
        // Event types that are not duration events count as stopped here, so only their ongoing
        // and deleted flags matter.
        return !babyEvent.isEventOngoing() && isDurationEventStopped(babyEvent) && !babyEvent.isObjectWasDeletedByUser();
    }

    public static boolean shouldCancelNotification(BabyEvent activeBabyEvent, Collection<String> allowedEvents) {
        // A null allowed list skips the type check. A duration event is cancelled only when it is
        // not running, has no resume stamp and is marked stopped.
        return (allowedEvents != null && !allowedEvents.contains(activeBabyEvent.getEventType()))
                || (EventType.durationEvents().contains(activeBabyEvent.getEventType()) && !activeBabyEvent.isEventOngoing() && activeBabyEvent.getEventIsOngoingSince() == 0 && activeBabyEvent.isEventIsStopped());
    }

    private static boolean isDurationEventStopped(BabyEvent babyEvent) {
        return EventType.durationEvents().contains(babyEvent.getEventType()) ? babyEvent.isEventIsStopped() : true;
    }

    public static BabyEvent pauseBabyEvent(BabyEvent babyEvent) {
        // Duration is updated while the resume stamp is still set, before it is cleared to 0.
        // eventIsStopped stays false, so the event counts as paused rather than finished.
        babyEvent.setIsEventOngoing(false);
        babyEvent.incrementDuration(System.currentTimeMillis());
        babyEvent.setEventIsOngoingSince(0);
        babyEvent.setEndTime(TimeUtilities.now());
        babyEvent.setTimeLastUpdated(TimeUtilities.now());

        return babyEvent;
    }

    public static BabyEvent resumeBabyEvent(BabyEvent babyEvent) {
        babyEvent.setIsEventOngoing(true);
        // The stored duration is left as is. While the event runs, the timer adds the time since
        // this resume stamp on top of it.
        babyEvent.setEventIsOngoingSince(System.currentTimeMillis());
        babyEvent.setEventIsStopped(false);
        babyEvent.setTimeLastUpdated(TimeUtilities.now());

        return babyEvent;
    }

    public static BabyEvent stopBabyEvent(BabyEvent babyEvent) {
        if (babyEvent.isEventOngoing()) {
            // A running event still has time to add, while a paused one already gained its time
            // when it was paused.
            return stopPlayingEvent(babyEvent);
        } else {
            return stopPausedEvent(babyEvent);
        }
    }

    public static BabyEvent stopPlayingEvent(BabyEvent babyEvent) {
        babyEvent.setIsEventOngoing(false);
        babyEvent.incrementDuration(TimeUtilities.now());
        babyEvent.setEventIsOngoingSince(0);
        babyEvent.setEventIsStopped(true);
        babyEvent.setEndTime(System.currentTimeMillis());
        babyEvent.setTimeLastUpdated(TimeUtilities.now());

        return babyEvent;
    }

    /**
     * Duration and end time are left unchanged, because pausing already set both.
     */
    public static BabyEvent stopPausedEvent(BabyEvent babyEvent) {
        babyEvent.setIsEventOngoing(false);
        babyEvent.setEventIsStopped(true);
        babyEvent.setTimeLastUpdated(TimeUtilities.now());

        return babyEvent;
    }

    /**
     * If the event is ongoing, it runs again from its start time; otherwise its duration becomes the lapse between start and end.
     * Events without a start time are left untouched.
     */
    public static BabyEvent setDurationAsLapseBetweenStartAndEnd(BabyEvent babyEvent) {
        if (babyEvent.getStartTime() == null) {
            return babyEvent;
        }

        long diffAmount = 0;
        if (babyEvent.isEventOngoing()) {
            // The resume stamp is moved back to the start time and the stored duration is set to
            // 0. The running timer then shows the full time since the start.
            babyEvent.setEventIsOngoingSince(babyEvent.getStartTime());
            diffAmount = 0;
            babyEvent.setDurationMilliseconds(diffAmount);
        } else if (babyEvent.getEndTime() != null) {
            // Example: start 10:00 and end 10:45 give 2,700,000 ms. The absolute value keeps the
            // result positive if the two times are swapped. With no end time the duration is left
            // unchanged, but the update time is still refreshed.
            diffAmount = Math.abs(babyEvent.getEndTime() - babyEvent.getStartTime());
            babyEvent.setDurationMilliseconds(diffAmount);
        }

        babyEvent.setTimeLastUpdated(TimeUtilities.now());
        return babyEvent;
    }


    public static void updateEndTimeFromDatePicker(BabyEvent currentlyDisplayedBabyEvent, Long temporaryStartMoment, Long temporaryEndMoment) {
        if (temporaryStartMoment != null) {
            // The start and end shifts adjust the duration step by step. When both temporary times
            // are given, the direct assignment below replaces that result. For example, 10:00 to
            // 10:30 gives 1,800,000 ms.
            currentlyDisplayedBabyEvent.incrementDuration(currentlyDisplayedBabyEvent.getStartTime() - temporaryStartMoment);
        }

        if (currentlyDisplayedBabyEvent.getEndTime() != null) {
            currentlyDisplayedBabyEvent.incrementDuration(temporaryEndMoment - currentlyDisplayedBabyEvent.getEndTime());
        }

        if (temporaryEndMoment != null && temporaryStartMoment != null) {
            currentlyDisplayedBabyEvent.setDurationMilliseconds(temporaryEndMoment - temporaryStartMoment);
        }

        currentlyDisplayedBabyEvent.setEndTime(temporaryEndMoment);
    }

    public static BabyEvent makeNewBabyEvent(String activeBabyUuid, String eventType) {
        BabyEvent babyEvent = new BabyEvent();
        babyEvent.setUuid(UUID.randomUUID().toString());
        babyEvent.setBabyId(activeBabyUuid);
        babyEvent.setStartTime(TimeUtilities.now());
        babyEvent.setEventType(eventType);
        // New events are created stopped and not ongoing, so they have no running timer until
        // resumed. They are also flagged for upload.
        babyEvent.setEventIsStopped(true);
        babyEvent.setObjectRequiresUploading(true);
        babyEvent.setObjectWasDeletedByUser(false);
        babyEvent.setTimeCreated(TimeUtilities.now());
        babyEvent.setTimeLastUpdated(TimeUtilities.now());

        return babyEvent;
    }

    public static String describeBabyEventForBugReport(BabyEvent babyEvent) {
        String output = "";
        // HTML breaks are used, so the report shows one field per line when rendered as HTML.
        String lineBreak = "<br />";
        output += "Baby Id: " + babyEvent.getBabyId() + lineBreak;
        output += "getEventIsOngoingSince: " + babyEvent.getEventIsOngoingSince() + lineBreak;
        output += "getEventType: " + babyEvent.getEventType() + lineBreak;
        output += "getUuid: " + babyEvent.getUuid() + lineBreak;
        output += "isEventIsStopped: " + babyEvent.isEventIsStopped() + lineBreak;
        output += "isEventOngoing: " + babyEvent.isEventOngoing() + lineBreak;
        output += "isEventWasInteractedWithBefore: " + babyEvent.isEventWasInteractedWithBefore() + lineBreak;
        output += "getDurationMilliseconds: " + babyEvent.getDurationMilliseconds() + lineBreak;
        output += "getStartTime: " + babyEvent.getStartTime() + lineBreak;
        output += "getEndTime: " + babyEvent.getEndTime() + lineBreak;
        output += "getNote: " + babyEvent.getNote() + lineBreak;
        output += "getTimeCreated: " + babyEvent.getTimeCreated() + lineBreak;
        output += "getTimeLastUpdated: " + babyEvent.getTimeLastUpdated() + lineBreak;
        return output;
    }

    public static String getDatabaseEncodedVolumeUnit(String metricSystem) {
        // Any value other than "Imp", null included, maps to the metric code. The two methods
        // below follow the same rule.
        return "Imp".equals(metricSystem) ? "oz" : "ml";
    }

    public static String getDatabaseEncodedLengthUnit(String metricSystem) {
        return "Imp".equals(metricSystem) ? "in" : "cm";
    }

    public static String getDatabaseEncodedWeightUnit(String metricSystem) {
        return "Imp".equals(metricSystem) ? "lb" : "kg";
    }

    public static Collection<String> getAllowedOngoingEvents(SollaNiaApplication baseApplication) {
        Collection<String> allowedOngoingEvents;
        // The full flavor or a purchase allows every duration event. Otherwise the list is built
        // from the activated activities that map to duration events.
        if (PermissionAuthority.isAwesomeFlavor(baseApplication) || baseApplication.getPermissionAuthority().hasUserPurchasedAwesomeVersion()) {
            allowedOngoingEvents = EventType.durationEvents();
        } else {
            List<BabyActivity> activeBabyActivities = baseApplication.getBabyActivityDao().getActivatedActivities();
            allowedOngoingEvents = new ArrayList<>();
            for (BabyActivity babyActivity : activeBabyActivities) {
                if (EventType.durationEvents().contains(EventType.convertActivityTypeToEncodedEventType(babyActivity.getActivityType()))) {
                    allowedOngoingEvents.add(EventType.convertActivityTypeToEncodedEventType(babyActivity.getActivityType()));
                }
            }

            // Feeding and Sleep are always allowed. The contains checks stop them from being added
            // a second time.
            if (!allowedOngoingEvents.contains(EventType.Feeding.getEncodedValue())) {
                allowedOngoingEvents.add(EventType.Feeding.getEncodedValue());
            }

            if (!allowedOngoingEvents.contains(EventType.Sleep.getEncodedValue())) {
                allowedOngoingEvents.add(EventType.Sleep.getEncodedValue());
            }
        }
        return allowedOngoingEvents;
    }

    public static boolean eventIsSleepOrBreastFeeding(BabyEvent babyEvent) {
        return eventIsBreastFeeding(babyEvent) || eventIsSleep(babyEvent);
    }

    public static boolean shouldEventsBeLinked(BabyEvent currentlySelectedBabyEvent, BabyEvent previousBabyEvent, int feedLinkMinutes) {
        boolean canUpdateLink = false;

        Long endTimePreviousFeed;
        // The previous event may be null here; the null checks below then leave the result
        // false.
        if (previousBabyEvent == null) {
            endTimePreviousFeed = null;
        } else if (previousBabyEvent.getEndTime() != null) {
            endTimePreviousFeed = previousBabyEvent.getEndTime();
        } else {
            // An unfinished previous event is measured from its start time instead of its end.
            endTimePreviousFeed = previousBabyEvent.getStartTime();
        }

        Long startTimeCurrentFeed = currentlySelectedBabyEvent.getStartTime();

        // Only breast or bottle milk feeds that follow each other within the link window are linked
        if (currentlySelectedBabyEvent != null
                && previousBabyEvent != null
                && endTimePreviousFeed != null
                && startTimeCurrentFeed != null
                && previousBabyEvent.getStartTime() != null
                && eventIsLinkable(currentlySelectedBabyEvent)
                && (eventIsLinkable(previousBabyEvent))) {

            // Example: with a link window of 30 minutes, a feed ending at 10:00 followed by one
            // starting at 10:20 is 20 minutes apart, so they are linked. The absolute value makes
            // the order of the two events irrelevant.
            long diffPreviousAndNextMinutes = Math.abs(startTimeCurrentFeed - endTimePreviousFeed);
            if (diffPreviousAndNextMinutes <= feedLinkMinutes * TimeUnit.Minute.getLongMillis()) {
                canUpdateLink = true;
            }
        }

        return canUpdateLink;
    }

    private static boolean eventIsLinkable(BabyEvent babyEvent) {
        // Linkable feeds have feed type "LB", "RB" or "BM".
        return eventIsBreastFeeding(babyEvent) || "BM".equals(babyEvent.getFeedType());
    }

    public static boolean eventIsBreastFeeding(BabyEvent babyEvent) {
        return "LB".equals(babyEvent.getFeedType()) || "RB".equals(babyEvent.getFeedType());
    }

    public static boolean eventIsSleep(BabyEvent babyEvent) {
        return EventType.Sleep.getEncodedValue().equals(babyEvent.getEventType());
    }

    public static long getDurationForDisplayingInTimer(BabyEvent activeBabyEvent) {
        if (activeBabyEvent.isEventOngoing()) {
            return getDurationForOngoingEvent(activeBabyEvent);
        } else {
            // A paused or stopped event shows its stored duration without adding elapsed time.
            return activeBabyEvent.getDurationMilliseconds();
        }
    }

    private static long getDurationForOngoingEvent(BabyEvent activeBabyEvent) {
        if (!activeBabyEvent.isEventOngoing()) {
            throw new Error("You must not use this method on an event that is not ongoing.  Come on!");
        }

        // Example: a stored 600,000 ms plus 120,000 ms since the last resume shows 720,000 ms. The
        // guard above throws an Error for events that are not running.
        long millisSinceLastEventResume = TimeUtilities.now() - activeBabyEvent.getEventIsOngoingSince();
        long ongoingDuration = activeBabyEvent.getDurationMilliseconds() + millisSinceLastEventResume;

        return ongoingDuration;
    }
}
