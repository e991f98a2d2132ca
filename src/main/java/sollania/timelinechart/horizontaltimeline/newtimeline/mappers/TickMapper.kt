/*
 * Finds the events whose time span includes a given instant, with both ends inclusive, and returns
 * them in input order in a new list.
 */
package sollania.timelinechart.horizontaltimeline.newtimeline.mappers

import veltarex.sollania.BabyEvent.BabyEvent

import java.util.ArrayList

class TickMapper {

    fun findEventsAt(time: Long, events: List<BabyEvent>): List<BabyEvent> {
        return events.filterTo(ArrayList<BabyEvent>()) {
            contains(it, time)
        }
    }

    private fun contains(it: BabyEvent, time: Long) = it.startTime <= time && it.endTime >= time

}
