/*
 * Draws a horizontal "now" marker, a full-width bar plus a dot at its left end, as two drawables
 * added to a view group's overlay, so they are drawn over the group's children without being views
 * themselves. The constructor loads sizes and drawables once and registers them. update(width) is
 * the only entry point: it converts the current time to a y coordinate, sets both drawables'
 * bounds around it and records the time. Later calls within a minute of that record change
 * nothing.
 */
package sollania.timelinechart.horizontaltimeline.newtimeline.view

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.ViewGroupOverlay

import sollania.timelinechart.horizontaltimeline.newtimeline.converter.getCoordsFromTime
import sollania.timelinechart.horizontaltimeline.newtimeline.view.tools.getDimension
import sollania.timelinechart.horizontaltimeline.newtimeline.view.tools.getDrawable

import veltarex.sollania.Constants.C
import veltarex.sollania.R
import veltarex.sollania.Utilities.KotlinTimeUtilities

internal class NowLine(context: Context, overlay: ViewGroupOverlay) {

    private val dotDrawable: Drawable
    private val lineDrawable: Drawable
	private val dotThickness: Float
	private val lineThickness: Float
	private val startOffset: Float
	private val timeLineHeight: Float
    /**
     * Set only after a reposition that actually ran, so the throttle in shouldDraw measures from
     * the last real redraw.
     */
    private var lastDrawTime: Long = 0

    init {
        startOffset = context.getDimension(R.dimen.timeline_time_axis_top_margin)
        timeLineHeight = context.getDimension(R.dimen.vertical_timeline_height)
        lineDrawable = getDrawable(context, R.drawable.rectangle_red) as Drawable
        dotDrawable = getDrawable(context, R.drawable.circle_red) as Drawable
        lineThickness = context.getDimension(R.dimen.timeline_now_line_thickness)
        dotThickness = context.getDimension(R.dimen.timeline_now_line_dot_thickness)

        // Overlay drawables are placed only by their bounds, so both stay empty until the first
        // update that passes shouldDraw sets them.
        overlay.add(lineDrawable)
        overlay.add(dotDrawable)
    }

    fun update(width: Int) {

        if (shouldDraw(width)) {
            val nowCoords = getNowCoords()
            updateLinePosition(nowCoords, width)
            updateDotPosition(nowCoords)

            // A zero width skips both drawing and this timestamp, so the next call with a real
            // width repositions at once.
            lastDrawTime = KotlinTimeUtilities.now()
        }
    }

    private fun updateLinePosition(nowCoords: Int, width: Int) {
        // Half the thickness is truncated, so with lineThickness 3f the bar runs from nowCoords -
        // 1 to nowCoords + 1 and is 2 px tall.
        lineDrawable.bounds = Rect(0, nowCoords - (lineThickness / 2).toInt(), width, nowCoords + (lineThickness / 2).toInt())
    }

    private fun updateDotPosition(nowCoords: Int) {
        // The dot is a square dotThickness wide, starting at x 0 and centred on the same y as the
        // bar.
        dotDrawable.bounds = Rect(0, nowCoords - (dotThickness / 2).toInt(), dotThickness.toInt(), nowCoords + (dotThickness / 2).toInt())
    }

    // Repositions the line at most once a minute
    private fun shouldDraw(width: Int) = width > 0 && KotlinTimeUtilities.now() - lastDrawTime > C.TimeInMillis.MINUTE

    private fun getNowCoords(): Int = KotlinTimeUtilities.now().getCoordsFromTime(timeLineHeight, startOffset).toInt()
}
