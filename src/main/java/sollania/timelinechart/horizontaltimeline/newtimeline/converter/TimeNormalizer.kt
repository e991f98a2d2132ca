/*
 * Converts between absolute epoch milliseconds and offsets measured from the start of a day.
 */
package sollania.timelinechart.horizontaltimeline.newtimeline.converter

import veltarex.sollania.Utilities.DateUtilities

fun Long.normalizeTo(startOfTheDay : Long) : Long = this - startOfTheDay

/**
 * Inverse of normalizeTo for the day that many days before now.
 */
fun Long.denormalizeToStartOf(daysAgo : Int) : Long = DateUtilities.getStartOfDay(DateUtilities.daysAgo(daysAgo)) + this
