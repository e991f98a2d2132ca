/*
 * Rebuilds the timeline display for a list of events. It filters the events and builds a converter
 * from date and color mappers, the purchase check and the day count. It then hands both to a new
 * adapter, which is set on the view. Each refresh replaces the previous adapter, and nothing is
 * kept between calls.
 */
package veltarex.sollania.Activities.Main.Tabs.ReportsTab.TimelineReport.Timeline

import sollania.timelinechart.horizontaltimeline.newtimeline.converter.BabyEventsConverter
import sollania.timelinechart.horizontaltimeline.newtimeline.mappers.ColorMapper
import sollania.timelinechart.horizontaltimeline.newtimeline.mappers.DateMapper
import sollania.timelinechart.horizontaltimeline.newtimeline.mappers.TickMapper
import sollania.timelinechart.horizontaltimeline.newtimeline.view.TimelinesGroupAdapter
import sollania.timelinechart.horizontaltimeline.newtimeline.view.TimelinesGroupView

import veltarex.sollania.Activities.Main.MainActivity
import veltarex.sollania.Activities.Main.Tabs.ReportsTab.TimelineReport.Timeline.converter.BabyEventFilter
import veltarex.sollania.BabyEvent.BabyEvent
import veltarex.sollania.BabyEvent.EventType

class TimelineDisplayer(
        private val parentActivity: MainActivity,
        private val onTickClickListener: TimelinesGroupAdapter.OnTickClickListener,
        private val timelineView: TimelinesGroupView,
        private val eventFilter: BabyEventFilter
) {

    /**
     * allowedEvents is passed to the filter exactly as given, including null.
     */
    fun refreshTimeline(babyEvents: List<BabyEvent>, allowedEvents: List<EventType>?,
                        daysToDisplay: Int) {

        val eventsConverter = BabyEventsConverter(parentActivity, DateMapper(),
                ColorMapper(parentActivity), isAwesomeUser(), daysToDisplay)
        val timelinesAdapter = TimelinesGroupAdapter(eventsConverter,
                eventFilter.filterEvents(babyEvents, allowedEvents), TickMapper(),
                onTickClickListener)
        timelineView.setAdapter(timelinesAdapter)
    }

    /**
     * Read on every refresh, so a purchase made since the last call shows on the next one.
     */
    private fun isAwesomeUser(): Boolean =
            parentActivity.sollaNiaApplication.permissionAuthority.hasUserPurchasedAwesomeVersion()
}
