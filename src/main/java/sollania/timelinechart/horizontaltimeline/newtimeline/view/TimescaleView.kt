/*
 * Inflates a layout into this ConstraintLayout and writes one time label into each child, taking
 * the 24-hour or 12-hour string array according to the device setting. Construction inflates
 * first, then reads the array, checks its size and assigns labels by index, so every direct child
 * must be a TextView.
 */
package sollania.timelinechart.horizontaltimeline.newtimeline.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import veltarex.sollania.R

class TimescaleView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    init {
        View.inflate(context, R.layout.timescale_layout, this)
        setupKeyHourLabels()
    }

    private fun setupKeyHourLabels() {
        val labels = getTimeLabels()
        assertLabelsSize(labels.size)
        applyOnViews(labels)
    }

    private fun getTimeLabels() = resources.getStringArray(if (is24H()) R.array.timescale_24H else R.array.timescale_12H)

    private fun is24H() = DateFormat.is24HourFormat(context)

    /**
     * Throws when counts differ, e.g. 5 labels for 6 children, instead of leaving a child
     * unlabeled or indexing past the array.
     */
    private fun assertLabelsSize(size: Int) {
        if (size != childCount) throw IllegalStateException("Time labels count must match nested TextViews count")
    }

    private fun applyOnViews(labels: Array<String>) {
        (0 until childCount).forEach { i -> setViewLabel(i, labels[i]) }
    }

    private fun setViewLabel(viewIndex: Int, label: String) {
        val view: TextView = getChildAt(viewIndex) as TextView
        view.text = label
    }
}
