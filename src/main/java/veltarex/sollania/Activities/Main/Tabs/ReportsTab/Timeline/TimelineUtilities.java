package veltarex.sollania.Activities.Main.Tabs.ReportsTab.Timeline;

import veltarex.sollania.BabyEvent.TimeUnit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Helpers for building the list of day timelines shown in the reports tab.
 */
public class TimelineUtilities {

    /**
     * Takes a start day and steps back one day at a time, additionalConsecutiveDays times
     * Used to create Timelines
     * startDay is Milliseconds
     **/
    public static List<Timeline> generateTimelines(final long startDay, final long additionalConsecutiveDays, final String dateFormat) {
        final SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat);
        final List<Timeline> timelines = new ArrayList<>();
        // Produces additionalConsecutiveDays entries, starting with startDay itself; zero or
        // negative gives an empty list.
        for (int i = 0; i < additionalConsecutiveDays; i++) {
            final Timeline t = new Timeline();
            // Each entry is one day earlier, e.g. i = 2 gives startDay minus two days of
            // milliseconds.
            t.setDay(startDay - (TimeUnit.Day.getLongMillis() * i));
            t.setLabel(dateFormatter.format(new Date(t.getDay())));
            timelines.add(t);
        }
        return timelines;
    }

}
