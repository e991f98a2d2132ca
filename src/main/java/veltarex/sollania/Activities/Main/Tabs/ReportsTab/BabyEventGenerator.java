/*
 * Builds one simulated day of baby events, each starting at a fixed minute offset after the start
 * of a chosen past day. generateTodaysEvents finds that day's start and adds feedings, sleeps,
 * diapers and a bath. It adds some further events only when a randomChance call succeeds, and
 * shifts every start by randomize30beforeTo60After. All the make helpers end in makeEvent, which
 * sets a new UUID, the type and the start; the duration variants also set an end time.
 */
package veltarex.sollania.Activities.Main.Tabs.ReportsTab;

import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.Utilities.DateUtilities;
import veltarex.sollania.Utilities.MathsUtilities;
import veltarex.sollania.Utilities.TimeUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static veltarex.sollania.BabyEvent.TimeUnit.Day;
import static veltarex.sollania.BabyEvent.TimeUnit.Minute;

/**
 * Holds no state, so one instance can produce any number of days; the two protected randomizers
 * can be overridden in a subclass to make the output predictable.
 */
public class BabyEventGenerator {

    /**
     * Returns events grouped by type rather than sorted by time, and the count changes from call
     * to call because of the randomChance gates. A daysAgo of 0 means the current day and 1 the
     * day before.
     */
    public List<BabyEvent> generateTodaysEvents(int daysAgo) {
        List<BabyEvent> events = new ArrayList<>();

        // daysAgo times Day.getLongMillis() is computed in long arithmetic, subtracted from now,
        // then snapped to that day's start; e.g. daysAgo 2 gives the start of the day two days
        // back.
        long startOfDay = DateUtilities.getStartOfDay(TimeUtilities.now() - (daysAgo * Day.getLongMillis()));
        // Each start is startOfDay plus N minutes plus a jitter from 30 minutes early to 60
        // minutes late, so this 0-minute feeding can land before startOfDay, in the previous day.
        events.add(makeFeeding(startOfDay + (0 * Minute.getLongMillis()) + randomize30beforeTo60After(), getRandomFeedDuration()));
        events.add(makeFeeding(startOfDay + (150 * Minute.getLongMillis()) + randomize30beforeTo60After(), getRandomFeedDuration()));

        // Four feedings are always added and four more only when randomChance passes for their
        // argument, so a day has between four and eight feedings.
        if (MathsUtilities.randomChance(30)) {
            events.add(makeFeeding(startOfDay + (300 * Minute.getLongMillis()) + randomize30beforeTo60After(), getRandomFeedDuration()));
        }
        if (MathsUtilities.randomChance(95)) {
            events.add(makeFeeding(startOfDay + (400 * Minute.getLongMillis()) + randomize30beforeTo60After(), getRandomFeedDuration()));
        }

        events.add(makeFeeding(startOfDay + (800 * Minute.getLongMillis()) + randomize30beforeTo60After(), getRandomFeedDuration()));
        events.add(makeFeeding(startOfDay + (950 * Minute.getLongMillis()) + randomize30beforeTo60After(), getRandomFeedDuration()));

        if (MathsUtilities.randomChance(50)) {
            events.add(makeFeeding(startOfDay + (1200 * Minute.getLongMillis()) + randomize30beforeTo60After(), getRandomFeedDuration()));
        }
        if (MathsUtilities.randomChance(75)) {
            events.add(makeFeeding(startOfDay + (1350 * Minute.getLongMillis()) + randomize30beforeTo60After(), getRandomFeedDuration()));
        }

        // The first and last sleeps have fixed lengths of 360 and 450 minutes; the evening one
        // starts near minute 1020, so 1020 plus 450 passes minute 1440 and its end falls in the
        // next day.
        events.add(makeSleep(startOfDay + (25 * Minute.getLongMillis()) + randomize30beforeTo60After(), 360));
        // Daytime naps take a random length in minutes between the bounds given to
        // MathsUtilities.random.
        events.add(makeSleep(startOfDay + (500 * Minute.getLongMillis()) + randomize30beforeTo60After(), MathsUtilities.random(40, 100)));
        events.add(makeSleep(startOfDay + (750 * Minute.getLongMillis()) + randomize30beforeTo60After(), MathsUtilities.random(20, 60)));
        events.add(makeSleep(startOfDay + (1020 * Minute.getLongMillis()) + randomize30beforeTo60After(), 450));

        // Diapers are point events with no end time; four are always added and two are optional,
        // giving four to six.
        events.add(makeDiaper(startOfDay + (30 * Minute.getLongMillis()) + randomize30beforeTo60After()));
        events.add(makeDiaper(startOfDay + (300 * Minute.getLongMillis()) + randomize30beforeTo60After()));
        events.add(makeDiaper(startOfDay + (500 * Minute.getLongMillis()) + randomize30beforeTo60After()));

        if (MathsUtilities.randomChance(50)) {
            events.add(makeDiaper(startOfDay + (750 * Minute.getLongMillis()) + randomize30beforeTo60After()));
        }

        events.add(makeDiaper(startOfDay + (1100 * Minute.getLongMillis()) + randomize30beforeTo60After()));

        if (MathsUtilities.randomChance(80)) {
            events.add(makeDiaper(startOfDay + (1330 * Minute.getLongMillis()) + randomize30beforeTo60After()));
        }

        // Measure, note, mood, walk and tummy events are each optional here, while the bath at
        // minute 1000 is added on every call.
        if (MathsUtilities.randomChance(10)) {
            events.add(makeMeasure(startOfDay + (630 * Minute.getLongMillis()) + randomize30beforeTo60After()));
        }
        if (MathsUtilities.randomChance(20)) {
            events.add(makeNote(startOfDay + (950 * Minute.getLongMillis()) + randomize30beforeTo60After()));
        }
        if (MathsUtilities.randomChance(50)) {
            events.add(makeMood(startOfDay + (500 * Minute.getLongMillis()) + randomize30beforeTo60After()));
        }
        if (MathsUtilities.randomChance(50)) {
            events.add(makeMood(startOfDay + (750 * Minute.getLongMillis()) + randomize30beforeTo60After()));
        }
        if (MathsUtilities.randomChance(70)) {
            events.add(makeWalk(startOfDay + (320 * Minute.getLongMillis()) + randomize30beforeTo60After(), 45));
        }
        events.add(makeBath(startOfDay + (1000 * Minute.getLongMillis()) + randomize30beforeTo60After(), 10));
        if (MathsUtilities.randomChance(70)) {
            events.add(makeTummy(startOfDay + (600 * Minute.getLongMillis()) + randomize30beforeTo60After(), 20));
        }

        return events;
    }

    /**
     * Feeding length in minutes, drawn from MathsUtilities.random with bounds 8 and 25; whether 25
     * itself can occur depends on that method.
     */
    protected int getRandomFeedDuration() {
        return MathsUtilities.random(8, 25);
    }

    /**
     * Jitter in milliseconds: random(0, 90) minus 30 gives a minute offset, e.g. 10 becomes -20
     * minutes, which is then multiplied by the minute length; that length is cast to int first, so
     * the product is int arithmetic.
     */
    protected int randomize30beforeTo60After() {
        return (int) Minute.getLongMillis() * (MathsUtilities.random(0, 90) - 30);
    }

    /**
     * The start is in epoch milliseconds like startOfDay, while the duration is in minutes and is
     * converted in makeDurationEvent.
     */
    private BabyEvent makeFeeding(long feedingStart, long minuteDuration) {
        return makeDurationEvent(EventType.Feeding, feedingStart, minuteDuration);
    }

    private BabyEvent makeWalk(long feedingStart, long minuteDuration) {
        return makeDurationEvent(EventType.Walk, feedingStart, minuteDuration);
    }

    private BabyEvent makeSleep(long feedingStart, long minuteDuration) {
        return makeDurationEvent(EventType.Sleep, feedingStart, minuteDuration);
    }

    private BabyEvent makeBath(long feedingStart, long minuteDuration) {
        return makeDurationEvent(EventType.Bath, feedingStart, minuteDuration);
    }

    private BabyEvent makeTummy(long feedingStart, long minuteDuration) {
        return makeDurationEvent(EventType.Tummy, feedingStart, minuteDuration);
    }

    /**
     * Point-in-time helpers go straight to makeEvent and leave the end time unset.
     */
    private BabyEvent makeDiaper(long eventStart) {
        return makeEvent(EventType.Diaper, eventStart);
    }

    private BabyEvent makeMedication(long eventStart) {
        return makeEvent(EventType.Bath, eventStart);
    }

    private BabyEvent makeMeasure(long eventStart) {
        return makeEvent(EventType.Measure, eventStart);
    }

    private BabyEvent makeTemperature(long eventStart) {
        return makeEvent(EventType.Temperature, eventStart);
    }

    private BabyEvent makeNote(long eventStart) {
        return makeEvent(EventType.Note, eventStart);
    }

    private BabyEvent makeMood(long eventStart) {
        return makeEvent(EventType.Mood, eventStart);
    }

    /**
     * End time is start plus minuteDuration minute lengths; e.g. a 20-minute tummy event ends 20
     * times Minute.getLongMillis() after its start.
     */
    private BabyEvent makeDurationEvent(EventType eventType, long eventStart, long minuteDuration) {
        BabyEvent babyEvent = makeEvent(eventType, eventStart);
        babyEvent.setEndTime((Minute.getLongMillis() * minuteDuration) + eventStart);
        return babyEvent;
    }

    /**
     * Each event gets a fresh random UUID string as its id, so generated events do not share ids
     * barring a random collision.
     */
    private BabyEvent makeEvent(EventType eventType, long eventStart) {
        BabyEvent babyEvent = new BabyEvent();
        babyEvent.setUuid(UUID.randomUUID().toString());
        babyEvent.setEventType(eventType);
        babyEvent.setStartTime(eventStart);
        return babyEvent;
    }
}
