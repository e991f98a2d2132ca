/*
 * Derives a short localized weekday name and the day of month for a timestamp by setting one
 * shared Calendar to it, so each instance keeps mutable state between calls.
 */
package sollania.timelinechart.horizontaltimeline.newtimeline.mappers

import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

class DateMapper {

    private val calendar : Calendar = GregorianCalendar.getInstance()

    fun getDayName(atTime: Long) : String {

        calendar.time = Date(atTime)

        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault())

    }

    fun getDayOfMonth(atTime : Long) : Int {

        calendar.time = Date(atTime)
        calendar.get(Calendar.DAY_OF_MONTH)

        return calendar.get(Calendar.DAY_OF_MONTH)

    }

}
