/*
 * Feeds touch events to a GestureDetector and reports only confirmed single taps, by y position,
 * to a settable handler; with no handler set, a tap reports false.
 */
package sollania.timelinechart.horizontaltimeline.newtimeline.view.tools

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent

class TapDetector(context: Context) {

    private val gestureDetector: GestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean = onTapHandler?.invoke(e.y) ?: false

        // Claiming the down event lets the detector follow the gesture to a confirmed tap.
        override fun onDown(e: MotionEvent): Boolean = true
    })

    var onTapHandler: ((yPos: Float) -> Boolean)? = null

    fun handleIfTap(event: MotionEvent): Boolean = gestureDetector.onTouchEvent(event)
}
