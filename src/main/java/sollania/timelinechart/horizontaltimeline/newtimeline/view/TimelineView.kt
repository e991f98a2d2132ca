/*
 * Draws one day as a vertical column. The background colour depends on the today and locked flags,
 * and each Tick is a full-width band whose top and bottom are its start and end times scaled by a
 * factor taken from the view height. Ticks are painted into an offscreen bitmap with DARKEN
 * blending, then that bitmap is drawn onto the canvas. When locked, the bands are blurred and a
 * padlock is drawn centred. Taps go through TapDetector, their y is turned back into a time with
 * the same factor, and the time is passed to OnTimelineClickListener. Changing ticks, isLocked or
 * isToday does not redraw the view by itself.
 */
package sollania.timelinechart.horizontaltimeline.newtimeline.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import sollania.timelinechart.horizontaltimeline.newtimeline.converter.getTimeFrom
import sollania.timelinechart.horizontaltimeline.newtimeline.converter.getTimeScaleFactorFrom
import sollania.timelinechart.horizontaltimeline.newtimeline.view.tools.TapDetector
import sollania.timelinechart.horizontaltimeline.newtimeline.view.tools.drawCenteredOn
import sollania.timelinechart.horizontaltimeline.newtimeline.view.tools.getDimension
import sollania.timelinechart.horizontaltimeline.newtimeline.view.tools.getVectorDrawable
import sollania.timelinechart.horizontaltimeline.newtimeline.view.viewmodel.Tick

import veltarex.sollania.R

class TimelineView : View, View.OnTouchListener {
    private val tickPaint = Paint()
    private val backgroundPaint = Paint()
    private val tapDetector = TapDetector(getContext())
    /**
     * Created at the canvas size on the first draw and reused by every later draw.
     */
    private var ticksLayer: Bitmap? = null
    /**
     * Stays zero until onSizeChanged runs, and until then every tick band has zero height.
     */
    private var timeScaleFactor: Float = 0.toFloat()
    private val lockedBlurSize: Float = context.getDimension(R.dimen.timeline_locked_blur_pixels)

    var timelineClickListener: OnTimelineClickListener? = null

    var ticks: List<Tick>? = null

    var isLocked = false

    var isToday = false

    private val backgroundColor: Int
        get() {
            val colorResource: Int
            // isToday is checked first, so a column that is both today and locked gets the today
            // colour.
            when {
                isToday -> colorResource = R.color.timeline_background_today
                isLocked -> colorResource = R.color.timeline_background_locked
                else -> colorResource = R.color.timeline_background_default
            }
            return ContextCompat.getColor(context, colorResource)
        }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupTouchListeners()

        // DARKEN keeps the darker value where bands overlap inside the layer, so a later tick does
        // not simply paint over an earlier one.
        tickPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DARKEN)
        tickPaint.style = Paint.Style.FILL
        backgroundPaint.style = Paint.Style.FILL
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Recomputed on every height change, so bands and tap times follow the new height.
        timeScaleFactor = getTimeScaleFactorFrom(h.toFloat())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paintBackground(canvas)
        drawContent(canvas)
    }

    private fun drawContent(canvas: Canvas) {
        if (isLocked) {
            drawBlurredLock(canvas)
        } else {
            drawTicks(canvas)
        }
    }

    private fun drawBlurredLock(canvas: Canvas) {
        // The blur stays set on the shared paint until drawTicks clears it, so a change in lock
        // state shows on the next draw.
        setBlurredPaint()
        drawTickLayer(canvas)
        // The layer is stretched to the full canvas bounds, whatever size the bitmap was created
        // at.
        overlayTicksOn(canvas)
        drawPadlockOn(canvas)
    }

    private fun drawPadlockOn(canvas: Canvas) {
        getVectorDrawable(context, R.drawable.ic_lock_small)
                ?.let { canvas.drawCenteredOn(it) }
    }

    private fun drawTicks(canvas: Canvas) {
        tickPaint.maskFilter = null
        drawTickLayer(canvas)
        overlayTicksOn(canvas)
    }

    private fun paintBackground(canvas: Canvas) {
        backgroundPaint.color = backgroundColor
        canvas.drawPaint(backgroundPaint)
    }

    private fun drawTickLayer(canvas: Canvas) {
        prepareTickLayer(canvas)

        val tickCanvas = Canvas(ticksLayer)
        // A single rect spans the full width, and only its top and bottom change per tick. For
        // example, tickStart 120 with a factor of 0.5 gives top 60.
        val tickBounds = createFullWideBound()

        ticks?.forEach {
            tickBounds.setSizeAndPositionOf(it)
            tickPaint.setPaintColorAs(it)
            tickCanvas.drawRect(tickBounds, tickPaint)
        }
    }


    private fun prepareTickLayer(canvas: Canvas) {
        if (ticksLayer == null) {
            ticksLayer = Bitmap.createBitmap(canvas.width, canvas.height, Bitmap.Config.ARGB_8888)
        }
        // CLEAR mode sets every pixel to fully transparent, so bands from the previous draw do not
        // pile up under the new ones.
        clearTickLayer()
    }

    private fun overlayTicksOn(canvas: Canvas) =
            canvas.drawBitmap(ticksLayer, null, Rect(0, 0, canvas.width, canvas.height), null)

    private fun clearTickLayer() = Canvas(ticksLayer)
            .drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

    private fun createFullWideBound() = RectF(0F, 0F, width.toFloat(), 0F)

    private fun RectF.setSizeAndPositionOf(bar: Tick) {
        top = bar.tickStart * timeScaleFactor
        bottom = bar.tickEnd * timeScaleFactor
    }

    private fun Paint.setPaintColorAs(tick: Tick) {
        color = tick.color
    }

    private fun setBlurredPaint() {
        tickPaint.maskFilter = BlurMaskFilter(lockedBlurSize, BlurMaskFilter.Blur.NORMAL)
    }

    private fun setupTouchListeners() {
        setOnTouchListener(this)
        tapDetector.setOnTapHandler { onTapEvent(it) }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean = tapDetector.handleIfTap(event)

    /**
     * Returns true only when a listener is set. The y is converted with the same factor used for
     * drawing, so a tap inside a band maps back into that tick's time range.
     */
    private fun onTapEvent(yCoors: Float): Boolean = timelineClickListener
            ?.let {
                it.onTimelineClicked(getTimeFrom(yCoors, timeScaleFactor))
                true
            }
            ?: false

    interface OnTimelineClickListener {
        fun onTimelineClicked(selectedTime: Long)
    }
}
