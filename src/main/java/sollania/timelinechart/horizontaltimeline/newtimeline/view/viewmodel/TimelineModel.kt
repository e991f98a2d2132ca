/*
 * Holds one day's labels, time bounds and flags, with ticks added to the mutable list after
 * construction.
 */
package sollania.timelinechart.horizontaltimeline.newtimeline.view.viewmodel

class TimelineModel(
        val dayOfMonth: Int,
        val dayName: String,
        val startOfDay: Long,
        val endOfDay: Long,
        val isToday: Boolean,
        val isLocked: Boolean) {

    val ticks: MutableList<Tick> = mutableListOf()

}
