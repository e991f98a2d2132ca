/*
 * Holds one hour's ticks, all created empty up front, and a zero or negative count leaves the list
 * empty.
 */
package veltarex.sollania.Activities.Main.Tabs.ReportsTab.Timeline;

import java.util.ArrayList;
import java.util.List;

public class TimelineHour {
    public List<TimelineTick> ticks;

    public TimelineHour(int ticksPerHour) {
        ticks = new ArrayList<>();

        for (int i = 0; i < ticksPerHour; i++) {
            ticks.add(new TimelineTick());
        }
    }
}
