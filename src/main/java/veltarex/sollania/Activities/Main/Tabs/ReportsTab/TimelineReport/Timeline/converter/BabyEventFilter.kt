/*
 * Narrows baby events to the types in a filter list; a null filter keeps all events, and two
 * marker types are handled specially.
 */
package veltarex.sollania.Activities.Main.Tabs.ReportsTab.TimelineReport.Timeline.converter

import veltarex.sollania.BabyEvent.BabyEvent
import veltarex.sollania.BabyEvent.EventType

class BabyEventFilter {
    fun filterEvents(babyEvents: List<BabyEvent>, eventFilter: List<EventType>?): List<BabyEvent> {
        var events = babyEvents
        if (eventFilter != null) {
            when {
                eventFilter.isEmpty() -> events = listOf()
                eventFilter.contains(EventType.EmptyEventCard) -> events = listOf()
                // Keeps all events, but only if the filter was neither empty nor held
                // EmptyEventCard, since those cases are checked first.
                eventFilter.contains(EventType.AllEventsSpecialCase) -> Unit
                else -> events = applyFilter(events, eventFilter)
            }
        }
        return events
    }

    /**
     * Matches each event's eventType against the filter types' encodedValue, remapping the filter
     * once per event.
     */
    private fun applyFilter(babyEvents: List<BabyEvent>, eventFilter: List<EventType>) =
            babyEvents.filter { eventFilter.map { type -> type.encodedValue }.contains(it.eventType) }
}
