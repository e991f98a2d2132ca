/*
 * Maps timeline ticks and activity types to color values read from the activity's resources. A
 * tick with no event types gets one of two background colors, depending on whether the day shown
 * is today. Otherwise the tick's most important event type is converted to an activity type, and
 * that type's own color is used. A null activity type falls back to white.
 */
package veltarex.sollania.Activities.Main.Tabs.ReportsTab.Timeline;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.R;

import java.util.Collection;

public class ColorManager {
    BaseActivity baseActivity;

    public ColorManager(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public int resolveColor(ActivityType activityType) {
        int color;

        if (activityType == null) {
            color = baseActivity.getResources().getColor(R.color.white);
        } else {
            color = baseActivity.getResources().getColor(activityType.getColor());
        }

        return color;
    }

    public int resolveColor(TimelineTick tick, boolean today) {
        int color;

        if (tick.eventTypes.size() == 0) {
            // The timelineTick doesn't have a single event
            if (today) {
                color = baseActivity.getResources().getColor(R.color.White_butter);
            } else {
                color = baseActivity.getResources().getColor(R.color.ChartGreyBackground);
            }
        } else {
            EventType eventType = resolveDominantEventType(tick.eventTypes);
            color = resolveColor(ActivityType.convertEventTypeToActivityType(eventType));
        }

        return color;
    }

    /**
     * Returns null for an empty collection. On equal importance the earlier element stays, because
     * only a strictly greater importance replaces the current choice.
     */
    private EventType resolveDominantEventType(Collection<EventType> eventTypes) {
        EventType dominantType = null;

        for (EventType eventType : eventTypes) {
            if (dominantType == null) {
                dominantType = eventType;
            } else {
                if (dominantType.getImportance() < eventType.getImportance()) {
                    dominantType = eventType;
                }
            }
        }
        return dominantType;
    }
}
