/*
 * Resolves a color value for an activity type, or for a baby event by decoding its stored event
 * type into an activity type and looking up that type's color resource.
 */
package sollania.timelinechart.horizontaltimeline.newtimeline.mappers

import android.app.Activity
import android.support.v4.content.ContextCompat

import veltarex.sollania.BabyEvent.BabyActivity.ActivityType
import veltarex.sollania.BabyEvent.BabyEvent
import veltarex.sollania.BabyEvent.EventType
import veltarex.sollania.R

class ColorMapper(val activity: Activity) {
    fun resolveColor(activityType: ActivityType?) : Int {
        // A null type falls back to the white color resource.
        return ContextCompat.getColor(activity, activityType?.getColor() ?: R.color.white)
    }

    fun resolveColor(event: BabyEvent) : Int {
        val type = EventType.convertEncodedEventTypeToEnum(event.eventType)
        return resolveColor(ActivityType.convertEventTypeToActivityType(type))
    }
}
