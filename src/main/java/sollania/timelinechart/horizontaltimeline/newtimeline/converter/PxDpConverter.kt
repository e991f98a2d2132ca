/*
 * Converts between density-independent and physical pixels using the display density of the given
 * resources.
 */
package sollania.timelinechart.horizontaltimeline.newtimeline.converter

import android.content.res.Resources

fun Float.toPx(resources: Resources): Float = this * resources.displayMetrics.density

fun Float.toDp(resources: Resources): Float = this / resources.displayMetrics.density
