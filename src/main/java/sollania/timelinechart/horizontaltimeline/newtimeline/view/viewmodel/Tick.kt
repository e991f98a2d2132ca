package sollania.timelinechart.horizontaltimeline.newtimeline.view.viewmodel

/**
 * One colored span on a timeline, from tickStart to tickEnd.
 */
data class Tick(val tickStart: Long, val tickEnd: Long, val color: Int)
