/*
 * A RecyclerView that lays the day columns out horizontally with reverseLayout, and draws the now
 * line over them through its overlay. After each draw it asks the NowLine to update, and NowLine
 * throttles those updates. Any adapter set before the first global layout is held back and applied
 * once the view has a measured width.
 */
package sollania.timelinechart.horizontaltimeline.newtimeline.view

import android.content.Context
import android.graphics.Canvas
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.ViewTreeObserver

internal class TimelinesGroupView : RecyclerView {
    private val nowLine: NowLine
    private var isLayoutMeasured: Boolean = false
    private var delayedAdapter: RecyclerView.Adapter<*>? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        nowLine = NowLine(context, getOverlay())
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true)
        itemAnimator = DefaultItemAnimator()
        setOnLayoutMeasuredListener()
    }

    // The adapter is held back until the first layout pass has given the view its width
    private fun setOnLayoutMeasuredListener() =
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself first, so the deferred adapter is applied only
                    // once.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    isLayoutMeasured = true
                    // isLayoutMeasured is now true, so this call reaches super.setAdapter. A null
                    // pending adapter does nothing.
                    delayedAdapter?.let { setAdapter(it) }
                }
            })

    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        if (isLayoutMeasured) {
            super.setAdapter(adapter)
        } else {
            delayedAdapter = adapter
        }
        // Scrolls to position 0 both when an adapter is held back and when it is applied.
        resetScroll()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Runs after the children are drawn and passes the current width; NowLine ignores a zero
        // width.
        nowLine.update(width)
    }

    private fun resetScroll() {
        scrollToPosition(0)
    }
}
