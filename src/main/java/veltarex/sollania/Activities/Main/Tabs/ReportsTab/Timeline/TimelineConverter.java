package veltarex.sollania.Activities.Main.Tabs.ReportsTab.Timeline;

import android.support.annotation.NonNull;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.R;
import veltarex.sollania.Utilities.DateUtilities;
import veltarex.sollania.Utilities.ReflectionUtils;
import veltarex.sollania.Utilities.TimeUtilities;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eazegraph.lib.models.BarModel;
import org.eazegraph.lib.models.StackedBarModel;

/**
 * Turns stored baby events into one stacked bar per tick of a day, coloured by the dominant event
 * type in each tick.
 */
public class TimelineConverter {
    private List<BabyEvent> babyEvents = new ArrayList<>();
    private final ColorManager colorManager;
    private final BaseActivity baseActivity;

    public TimelineConverter(ColorManager colorManager, BaseActivity baseActivity) {
        this.colorManager = colorManager;
        this.baseActivity = baseActivity;
    }

    /***
     * Adds the event to the internal list of events if it wasn't already there.
     * @param babyEvent
     * @return true if the event was added because it wasn't already there, false otherwise.
     */
    public boolean addEvent(BabyEvent babyEvent) {
        boolean added;

        // Relies on BabyEvent equality, so a second equal event is ignored rather than replacing
        // the stored one.
        if (!babyEvents.contains(babyEvent)) {
            babyEvents.add(babyEvent);
            added = true;
        } else {
            added = false;
        }

        return added;
    }

    /***
     * Will add all events to the existing internal list of events, while replacing any existing
     * events that are equal to them.
     * @param events
     */
    public void addEvents(List<BabyEvent> events) {
        if (events != null) {
            for (BabyEvent babyEvent : events) {
                // Unlike addEvent, an equal event already stored is replaced in place, keeping its
                // position in the list.
                if (!babyEvents.contains(babyEvent)) {
                    babyEvents.add(babyEvent);
                } else {
                    babyEvents.set(babyEvents.indexOf(babyEvent), babyEvent);
                }
            }
        }
    }

    public List<StackedBarModel> prepareEmptyData(int timelineTickDurationMinutes) {
        List<StackedBarModel> emptyData = new ArrayList<>();

        // Assumes the tick duration divides 60 evenly; with 15 minutes this gives 96 bars and 4
        // bars per hour.
        final int BARS = 24 * 60 / timelineTickDurationMinutes;
        final int BARS_PER_HOUR = 60 / timelineTickDurationMinutes;
        final int barsPerLabel = BARS / 12;

        TimelineDay timelineDay = new TimelineDay(BARS_PER_HOUR);
        addLabelsAndColors(timelineDay, emptyData, false);

        return emptyData;
    }

    /***
     * Prepares a list of StackedBarModel items, one item per timelineTick of the day, to be
     * applied to a StackedBarChart object.
     * @param dayToDisplayOnTimeline a timestamp representing the day we want the timeline to show.
     * @param allowedEvents a list of events that will be used to filter out the events in order to
     *                      present only specific event groups.  Provide the list of
     *                      EventType.AllEventsSpecialCase to get all events.  Otherwise, the list
     *                      should contain all events you want to be shown.
     * @return the list of StackedBarModel items.  Each item in the list represents a timelineTick
     * on the timeline.
     */
    public List<StackedBarModel> prepareStackedBarModel(long dayToDisplayOnTimeline, List<EventType> allowedEvents, int timelineTickDurationMinutes) {
        //We clone this list to avoid having concurrent modifications to the list throughout the process.
        List<BabyEvent> babyEventsDeepCopy = ReflectionUtils.clone(babyEvents);

        long timelineStartOfDay = DateUtilities.getStartOfDay(dayToDisplayOnTimeline);
        long timelineEndOfDay = DateUtilities.getEndOfDay(dayToDisplayOnTimeline);
        boolean timelineIsToday;

        // Today is detected by the requested timestamp falling between the start and end of the
        // current day.
        if (dayToDisplayOnTimeline <= DateUtilities.getEndOfDay(TimeUtilities.now()) &&
                dayToDisplayOnTimeline >= DateUtilities.getStartOfDay(TimeUtilities.now())) {
            timelineIsToday = true;
        } else {
            timelineIsToday = false;
        }

        List<BabyEvent> retainedEvents = new ArrayList<>();
        List<EventType> eventTypesFiltered = new ArrayList<>();

        for (BabyEvent babyEvent : babyEventsDeepCopy) {
            EventType eventType = EventType.convertEncodedEventTypeToEnum(babyEvent.getEventType());

            // Only events that touch the requested day and pass the type filter are drawn.
            if (eventIsAllowed(allowedEvents, eventType) &&
                    eventIsWithinDaysBoundaries(timelineStartOfDay, timelineEndOfDay, babyEvent)) {
                retainedEvents.add(babyEvent);
            }
        }

        final int MINUTES_PER_BAR = timelineTickDurationMinutes;
        final int BARS = 24 * 60 / MINUTES_PER_BAR;
        final int BARS_PER_HOUR = 60 / MINUTES_PER_BAR;
        final int labels = 12;
        final int barsPerLabel = BARS / labels;

        TimelineDay timelineDay = new TimelineDay(BARS_PER_HOUR);
        List<StackedBarModel> bars = new ArrayList<>();
        TimeUtilities.now();

        for (BabyEvent babyEvent : retainedEvents) {
            Date start = new Date(babyEvent.getStartTime());

            // Date.getDay returns the day of the week, so start and end days are compared as
            // weekdays, not calendar dates.
            int startDay = start.getDay();
            int startHour = start.getHours();
            int startMinute = start.getMinutes();

            // An ongoing event only marks the tick containing its start, not the span up to now.
            if (babyEvent.getEndTime() == null) {
                // The babyEvent started but hasn't ended yet
                int tickToGet = (int) Math.floor((double) startMinute / (double) MINUTES_PER_BAR);
                timelineDay.hours.get(startHour).ticks.get(tickToGet).addEventType(babyEvent);
            } else {
                // The babyEvent has both a start and an end time
                Date end = new Date(babyEvent.getEndTime());

                int endDay = end.getDay();
                int endHour = end.getHours();
                int endMinute = end.getMinutes();

                //Mark the tick in which the event ended, if it ended on the shown day
                if (DateUtilities.getStartOfDay(babyEvent.getEndTime()) == timelineStartOfDay) {
                    int tickToGet = resolveTick(MINUTES_PER_BAR, endMinute);
                    timelineDay.hours.get(endHour).ticks.get(tickToGet).addEventType(babyEvent);
                }

                addTicksForEventsStartingBeforeToday(MINUTES_PER_BAR, timelineDay, babyEvent, startDay, startHour, startMinute, endDay, endHour, endMinute, timelineStartOfDay, timelineEndOfDay);
                addTicksForEventWithSameStartAndEndDay(MINUTES_PER_BAR, timelineDay, babyEvent, startDay, startHour, endDay, endHour, endMinute);
            }

        }
        addLabelsAndColors(timelineDay, bars, timelineIsToday);

        return bars;
    }

    /**
     * Fills ticks for events whose start and end fall on different weekdays, relative to the day
     * being drawn.
     */
    protected void addTicksForEventsStartingBeforeToday(int MINUTES_PER_BAR, TimelineDay timelineDay, BabyEvent babyEvent, int eventStartDay, int eventStartHour, int eventStartMinute, int eventEndDay, int eventEndHour, int eventEndMinute, long timelineStartOfDay, long timelineEndOfDay) {
        //Add events that span more than one day
        if (eventStartDay != eventEndDay) {
            long startOfDayOfBabyEvent = DateUtilities.getStartOfDay(babyEvent.getStartTime());
            long startOfDayOfEndOfBabyEvent = DateUtilities.getStartOfDay(babyEvent.getEndTime());

            //Cases: the event started today and ended tomorrow (or further). Started before today and doesn't end today.  Ends today, started before today (or more).

            //Whether the babyEvent started on the same day as the start of the day we're analysing, but ends on a different day (or more)
            boolean case1 = timelineStartOfDay == startOfDayOfBabyEvent;

            //Whether the babyEvent started before the start of the day we're analysing and doesn't end on it
            boolean case2 = startOfDayOfBabyEvent < timelineStartOfDay && startOfDayOfEndOfBabyEvent != timelineStartOfDay;

            //Whether the babyEvent started before the day we're analysing and ends during it
            boolean case3 = !case1 && !case2;

            // Started on the shown day: mark from the start tick through the last tick of hour 23.
            if (case1) {
                for (int hour = eventStartHour; hour < 24; hour++) {
                    if (hour == eventStartHour) {
                        int firstTick = resolveTick(MINUTES_PER_BAR, eventStartMinute);

                        for (int tick = firstTick; tick < timelineDay.hours.get(hour).ticks.size(); tick++) {
                            timelineDay.hours.get(hour).ticks.get(tick).addEventType(babyEvent);
                        }
                    } else {
                        for (TimelineTick tick : timelineDay.hours.get(hour).ticks) {
                            tick.addEventType(babyEvent);
                        }
                    }
                }
            } else if (case2) {
                // Started before the shown day and ends after it: the whole day is marked.
                for (int hour = 0; hour < 24; hour++) {
                    for (TimelineTick tick : timelineDay.hours.get(hour).ticks) {
                        tick.addEventType(babyEvent);
                    }
                }
            } else if (case3) {
                // Ended on the shown day: mark from midnight through the tick containing the end
                // minute.
                for (int hour = 0; hour <= eventEndHour; hour++) {
                    if (hour == eventEndHour) {
                        int lastTick = resolveTick(MINUTES_PER_BAR, eventEndMinute);

                        for (int tick = 0; tick <= lastTick; tick++) {
                            timelineDay.hours.get(hour).ticks.get(tick).addEventType(babyEvent);
                        }
                    } else {
                        for (TimelineTick tick : timelineDay.hours.get(hour).ticks) {
                            tick.addEventType(babyEvent);
                        }
                    }
                }
            }

        }
    }

    /**
     * Fills every tick from the start tick to the end tick; within the start hour, only ticks from
     * the one containing the start minute are marked.
     */
    protected void addTicksForEventWithSameStartAndEndDay(int MINUTES_PER_BAR, TimelineDay timelineDay, BabyEvent babyEvent, int startDay, int startHour, int endDay, int endHour, int endMinute) {
        //Add events that start and finish on the same day

        if (startDay == endDay) {
            //Add the ticks for every hour for events that correspond to startDay == endDay
            int firstTick = resolveTick(MINUTES_PER_BAR, new Date(babyEvent.getStartTime()).getMinutes());
            for (int hour = startHour; hour <= endHour; hour++) {
                int fromTick = hour == startHour ? firstTick : 0;
                if (hour < endHour) {
                    for (int tick = fromTick; tick < timelineDay.hours.get(hour).ticks.size(); tick++) {
                        timelineDay.hours.get(hour).ticks.get(tick).addEventType(babyEvent);
                    }
                } else if (hour == endHour) {
                    int lastTick = resolveTick(MINUTES_PER_BAR, endMinute);

                    for (int tick = fromTick; tick < timelineDay.hours.get(endHour).ticks.size(); tick++) {
                        if (tick <= lastTick) {
                            timelineDay.hours.get(endHour).ticks.get(tick).addEventType(babyEvent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Emits bars in hour then tick order, each bar of height 1, so the chart shows even slots
     * whose color carries the data.
     */
    protected void addLabelsAndColors(TimelineDay timelineDay, List<StackedBarModel> bars, boolean dayIsToday) {
        final String preferredTimeFormat = baseActivity.getSharedPreferencesUtilities().getPreferredTimeFormat();

        for (TimelineHour hour : timelineDay.hours) {
            // indexOf finds positions by equality; TimelineHour and TimelineTick do not override
            // equals here, so identity yields the loop position.
            int hourIndex = timelineDay.hours.indexOf(hour);
            for (TimelineTick tick : hour.ticks) {
                int tickIndex = hour.ticks.indexOf(tick);
                String label = getLabel(timelineDay, hour, hourIndex, tickIndex, preferredTimeFormat);

                StackedBarModel stackedBarModel = new StackedBarModel(label);
                stackedBarModel.addBar(new BarModel((float) 1, colorManager.resolveColor(tick, dayIsToday)));
                bars.add(stackedBarModel);
            }
        }
    }

    @NonNull
    private String getLabel(TimelineDay timelineDay, TimelineHour hour, int hourIndex, int tickIndex, String preferredTimeFormat) {
        String timeQualifier;
        String hourAsText;
        if (userHas12HourFormat(preferredTimeFormat)) {
            // Both branches give the same suffix, so the 12 hour format shows no AM or PM marker.
            timeQualifier = hourIndex < 12 ? "h" : "h";
            // Hour 12 stays 12 while 13 to 23 become 1 to 11; hour 0 shows as 0.
            hourAsText = String.valueOf(hourIndex < 13 ? hourIndex : hourIndex - 12);
        } else {
            timeQualifier = baseActivity.getString(R.string.time_units_hour_short_form);
            hourAsText = String.valueOf(hourIndex);
        }


        String label = "";

        // Only the last tick of the day gets the closing 12 or 24 label.
        if (hourIndex == timelineDay.hours.size() - 1 && tickIndex == hour.ticks.size() - 1) {
            if(userHas12HourFormat(preferredTimeFormat)) {
                label = "12" + timeQualifier;
            }
            else {
                label = "24" + timeQualifier;
            }
        } else if (hourIndex % 2 == 0 && tickIndex == 0) {
            label = hourAsText + timeQualifier;
        }
        return label;
    }

    private boolean userHas12HourFormat(String preferredTimeFormat) {
        // Matches exactly one pattern string; any other preference is treated as 24 hour format.
        return "h:mm aa".equals(preferredTimeFormat);
    }

    protected int resolveTick(double MINUTES_PER_BAR, double minute) {
        // Maps a minute within the hour to its tick index, e.g. minute 59 with 20 minute bars
        // gives tick 2.
        return (int) Math.floor(minute / MINUTES_PER_BAR);
    }

    private ActivityType getDominantActivityType(TimelineTick timelineTick) {
        //We take the first element of the list and we assume it's the dominant color.
        return timelineTick.eventTypes.size() > 0 ?
                ActivityType.convertEventTypeToActivityType(timelineTick.eventTypes.get(0)) : null;
    }

    private boolean eventIsWithinDaysBoundaries(long startOfDay, long endOfDay, BabyEvent babyEvent) {
        // Strict comparisons mean an event starting exactly at a day boundary counts only if it
        // also ends inside the day or spans the start.
        return  startTimeHappensDuringThisDay(startOfDay, endOfDay, babyEvent) ||
                endTimeHappensDuringThisDay(startOfDay, endOfDay, babyEvent) ||
                (babyEvent.getEndTime() != null && babyEvent.getStartTime() < startOfDay && babyEvent.getEndTime() > startOfDay);
    }

    private boolean endTimeHappensDuringThisDay(long startOfDay, long endOfDay, BabyEvent babyEvent) {
        return  babyEvent.getEndTime() != null &&
                babyEvent.getEndTime() > startOfDay &&
                babyEvent.getEndTime() < endOfDay;
    }

    private boolean startTimeHappensDuringThisDay(long startOfDay, long endOfDay, BabyEvent babyEvent) {
        return  babyEvent.getStartTime() > startOfDay &&
                babyEvent.getStartTime() < endOfDay;
    }

    private boolean eventIsAllowed(List<EventType> allowedEvents, EventType eventType) {
        // A null or empty filter, or one containing AllEventsSpecialCase, lets every event type
        // through.
        return  allowedEvents == null ||
                allowedEvents.size() == 0 ||
                allowedEvents.contains(EventType.AllEventsSpecialCase) ||
                allowedEvents.contains(eventType);
    }

    public BaseActivity getBaseActivity() {
        return baseActivity;
    }
}
