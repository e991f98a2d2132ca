/*
 * Adds or removes the fixed KotlinTimeUtilities offset on epoch milliseconds, so backToGMT exactly
 * undoes shiftToTimeZone.
 */
@file:JvmName("KotlinTimeUtilitiesKt")

package veltarex.sollania.Utilities

fun Long.shiftToTimeZone() = this + KotlinTimeUtilities.timeZoneShift

fun Long.backToGMT() = this - KotlinTimeUtilities.timeZoneShift
