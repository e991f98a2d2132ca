/*
 * Records which event types fall within one tick, keeping each type once in the order first added.
 */
package veltarex.sollania.Activities.Main.Tabs.ReportsTab.Timeline;

import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.EventType;

import java.util.ArrayList;
import java.util.List;

public class TimelineTick {
    public List<EventType> eventTypes = new ArrayList<>();

    public void addEventType(EventType eventType) {
        if (!eventTypes.contains(eventType)) {
            eventTypes.add(eventType);
        }
    }

    /**
     * The event's encoded type is converted to the enum before delegating, so duplicate checks
     * compare enum values.
     */
    public void addEventType(BabyEvent babyEvent) {
        addEventType(EventType.convertEncodedEventTypeToEnum(babyEvent));
    }
}
