/*
 * Feeds the horizontal list of day columns. Events are converted once into per-day timeline
 * models, and each model is bound to a row showing the day number, the day name and a
 * TimelineView. Each item is sized to one sixth of the RecyclerView's width, so the adapter must
 * be attached before holders are created. A tap on a timeline returns a time, which is combined
 * with the item position and looked up by TickMapper among the original events, and the matches go
 * to the external listener.
 */
package sollania.timelinechart.horizontaltimeline.newtimeline.view

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import sollania.timelinechart.horizontaltimeline.newtimeline.converter.BabyEventsConverter
import sollania.timelinechart.horizontaltimeline.newtimeline.converter.denormalizeToStartOf
import sollania.timelinechart.horizontaltimeline.newtimeline.mappers.TickMapper

import veltarex.sollania.BabyEvent.BabyEvent
import veltarex.sollania.R

internal class TimelinesGroupAdapter(
        babyEventsConverter: BabyEventsConverter
        , private val items: List<BabyEvent>
        , private val tickMapper: TickMapper
        , private val tickClickListener: OnTickClickListener?) : RecyclerView.Adapter<TimelinesGroupAdapter.TimelineViewHolder>() {

    /**
     * Computed once, during construction, and read by both binding and getItemCount.
     */
    private val timelines = babyEventsConverter.convert(items)
    /**
     * Reading this before onAttachedToRecyclerView throws; timelineWidth depends on it being set.
     */
    private lateinit var recyclerView: RecyclerView

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: TimelineViewHolder, position: Int) {
        holder.dayOfMonth.text = timelines[position].dayOfMonth.toString()
        holder.dayName.text = timelines[position].dayName
        holder.timeline.ticks = timelines[position].ticks
        // A new listener captures the bound position, so a recycled view reports taps for the day
        // it currently shows.
        holder.timeline.timelineClickListener = createTickListener(position)
        holder.timeline.isToday = timelines[position].isToday
        holder.timeline.isLocked = timelines[position].isLocked
    }

    override fun getItemCount(): Int = timelines.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimelineViewHolder {

        val timeline = LayoutInflater.from(parent.context)
                .inflate(R.layout.timeline_layout, parent, false)

        timeline.fitWidth()

        return TimelineViewHolder(timeline)
    }

    private fun View.fitWidth() {
        // Keeps the inflated height and replaces only the width. For example, a 1080 px wide list
        // gives columns 180 px wide.
        this.layoutParams = ViewGroup.LayoutParams(timelineWidth, this.layoutParams.height)
    }

    // Six timelines fit across the list
    private val timelineWidth: Int get() = Math.round(recyclerView.width.toFloat() / 6)

    private fun createTickListener(position: Int) = object : TimelineView.OnTimelineClickListener {
        override fun onTimelineClicked(selectedTime: Long) {
            // The view-local tap time is combined with the item position before events are
            // searched.
            val timeAxisStartTime = denormalizeToStartOf(selectedTime, position)
            val eventsAtTime = tickMapper.findEventsAt(timeAxisStartTime, items)

            // With no listener the lookup still runs, but its result is dropped.
            tickClickListener?.onTickClick(eventsAtTime)
        }
    }

    internal interface OnTickClickListener {
        fun onTickClick(items: List<BabyEvent>)
    }

    internal class TimelineViewHolder(
            view: View
    ) : RecyclerView.ViewHolder(view) {
        var dayOfMonth:TextView = view.findViewById(R.id.dayOfMonth)
        var dayName:TextView = view.findViewById(R.id.dayName)
        var timeline:TimelineView = view.findViewById(R.id.timeline)
    }
}
