/*
 * Maps times of day to vertical pixel positions: a day's milliseconds are spread over the view
 * height minus an offset, and the offset is added back as a top margin.
 */
package sollania.timelinechart.horizontaltimeline.newtimeline.converter

import veltarex.sollania.Constants.C
import veltarex.sollania.Utilities.DateUtilities

fun getTimeScaleFactorFrom(viewHeight : Float, offset : Float = 0f) = (viewHeight - offset) / C.TimeInMillis.DAY

fun getTimeFrom(yCoors: Float, timeScaleFactor: Float) = (yCoors / timeScaleFactor).toLong()

fun Long.getCoordsFromTime(viewHeight: Float, offset : Float = 0f): Float {
    val timeScaleFactor = getTimeScaleFactorFrom(viewHeight, offset)
    val dayInMillis = DateUtilities.getStartOfDay(this)

    // Example: noon on a 1000 px view with no offset gives 500.
    return this.normalizeTo(dayInMillis) * timeScaleFactor + offset
}
