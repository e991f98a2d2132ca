/*
 * Builds a fixed grid of 24 hours, each with the given number of ticks, where a list position is
 * the hour of day.
 */
package veltarex.sollania.Activities.Main.Tabs.ReportsTab.Timeline;

import java.util.ArrayList;
import java.util.List;

public class TimelineDay {
    public List<TimelineHour> hours;

    public TimelineDay(int ticksPerHour) {
        hours = new ArrayList<>(24);

        for (int i = 0; i < 24; i++) {
            hours.add(new TimelineHour(ticksPerHour));
        }
    }
}
