/*
 * Holds the default time zone's UTC offset in milliseconds, read once when the object is first
 * used, plus a current-time helper.
 */
package veltarex.sollania.Utilities

import java.util.TimeZone

object KotlinTimeUtilities {

    val timeZoneShift: Long = TimeZone.getDefault().getOffset(now()).toLong()

    @JvmStatic
    fun now() = System.currentTimeMillis()
}
