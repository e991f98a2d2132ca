/*
 * Turns a list of baby events into one timeline model per day, newest first, each holding ticks
 * that mark when events ran within that day. convert records the current time once, builds the
 * empty day models, then clips each event to every day it overlaps and adds a colored tick whose
 * times are measured from that day's start. Dates come from DateMapper and DateUtilities and
 * colors from ColorMapper. The user flag decides how many days exist and which are locked. Events
 * without an end time are given one in place, so the caller's event objects are changed.
 */
package sollania.timelinechart.horizontaltimeline.newtimeline.converter

import android.content.Context

import sollania.timelinechart.horizontaltimeline.newtimeline.TimelinesConfig
import sollania.timelinechart.horizontaltimeline.newtimeline.mappers.ColorMapper
import sollania.timelinechart.horizontaltimeline.newtimeline.mappers.DateMapper
import sollania.timelinechart.horizontaltimeline.newtimeline.view.viewmodel.Tick
import sollania.timelinechart.horizontaltimeline.newtimeline.view.viewmodel.TimelineModel

import veltarex.sollania.BabyEvent.BabyEvent
import veltarex.sollania.Constants.C
import veltarex.sollania.R
import veltarex.sollania.Utilities.DateUtilities

class BabyEventsConverter(
        private val context: Context,
        private val dateMapper: DateMapper,
        private val colorMapper: ColorMapper,
        private val isAwesomeUser: Boolean,
        private val numberOfDaysToDisplay: Int) {

    /**
     * Reference instant shared by every step of one convert call, so all day boundaries and day
     * differences are measured from the same moment; it is set before anything reads it, and
     * concurrent convert calls on one instance would share it.
     */
    private var now: Long = 0

    fun convert(babyEvents: List<BabyEvent>): List<TimelineModel> {
        now = System.currentTimeMillis()
        val timelineModels = createModels()
        assignEventsToModels(babyEvents, timelineModels)
        return timelineModels
    }

    private fun createModels(): List<TimelineModel> {
        val models = ArrayList<TimelineModel>()

        for (dayIndex in 0..daysToDisplay - 1) {
            models.add(createModelForDay(dayIndex))
        }
        return models
    }

    private fun createModelForDay(dayIndex: Int): TimelineModel {
        val theDay = DateUtilities.daysAgo(dayIndex, now)
        val isToday = isToday(dayIndex)
        val isLocked = isLocked(dayIndex)

        val dayOfMonth = dateMapper.getDayOfMonth(theDay)
        val dayName = getDayName(theDay, isToday)
        val dayStart = DateUtilities.getStartOfDay(theDay)
        val dayEnd = DateUtilities.getEndOfDay(theDay)

        return TimelineModel(dayOfMonth, dayName, dayStart, dayEnd, isToday, isLocked)
    }

    private fun isToday(dayIndex: Int) = dayIndex == 0

    /**
     * With the flag off, index 3 and older are locked; with the default six days that means
     * indices 3, 4 and 5.
     */
    private fun isLocked(dayIndex: Int) = !isAwesomeUser && dayIndex >= 3

    private fun getDayName(theDay: Long, isToday: Boolean) =
            if (isToday)
                context.getString(R.string.relative_dates_today)
            else
                dateMapper.getDayName(theDay)

    private fun assignEventsToModels(events : List<BabyEvent>, models: List<TimelineModel>) {

        // models are ordered from today backwards
        val periodStart = models.last().startOfDay
        val periodEnd = models.first().endOfDay

        events.forEach {

            // This must run before validation, so the order check compares the start with a real
            // end time.
            maybeSetDefaultDuration(it)

            if (isValidEvent(it, periodStart, periodEnd))
                spanEventToModels(it, models)

        }
    }

    private fun maybeSetDefaultDuration(event: BabyEvent) {
        if (event.isAtomicAction())
            event.setDefaultDuration()
    }

    private fun spanEventToModels(event: BabyEvent, models: List<TimelineModel>) {
        val startDay = findEventStartDayIndex(event, models)
        val endDay = findEvenEndDayIndex(event)

        // Indices run from the newest day the event touches to the oldest. Example, if
        // getDayDifference counts calendar days back: an event from 23:00 yesterday to 01:00 today
        // gives startDay 1 and endDay 0, so today gets a tick from 0 to one hour and yesterday
        // gets a tick from 23 hours to its end of day.
        for (i in endDay..startDay) {
            addEventTickToModel(event, models[i])
        }
    }

    private fun addEventTickToModel(event: BabyEvent, model: TimelineModel) {
        val tickStart = getNormalizedTickStart(event, model)
        val tickEnd = getNormalizedTickEnd(event, model)
        val color = colorMapper.resolveColor(event)

        model.ticks.add(Tick(tickStart, tickEnd, color))
    }

    private fun getNormalizedTickStart(event: BabyEvent, model: TimelineModel): Long {
        val startTime = event.startTime
        // Clamping to the day's start keeps an event begun on an earlier day from producing a
        // negative offset.
        val timeInDay = Math.max(startTime, model.startOfDay)

        return timeInDay.normalizeTo(model.startOfDay)
    }

    private fun getNormalizedTickEnd(event: BabyEvent, model: TimelineModel): Long {
        val endTime = event.endTime
        // Clamping to the day's end keeps a tick that runs past midnight inside this day's range.
        val timeInDay = Math.min(endTime, model.endOfDay)

        return timeInDay.normalizeTo(model.startOfDay)
    }

    private fun findEventStartDayIndex(event: BabyEvent, models: List<TimelineModel>): Int {
        val dayDifference = DateUtilities.getDayDifference(now, event.startTime)
        // Capped at the oldest model, so an event that starts before the window still fills it
        // from its first shown day.
        return Math.min(dayDifference, models.lastIndex)
    }

    private fun findEvenEndDayIndex(event: BabyEvent): Int {
        val dayDifference = DateUtilities.getDayDifference(now, event.endTime)
        // Floored at zero, so an end after today cannot index past the newest model.
        return Math.max(dayDifference, 0)
    }

    private fun isValidEvent(event: BabyEvent, periodStart: Long, periodEnd: Long): Boolean {
        return event.fitsPeriod(periodStart, periodEnd) && event.startsBeforeEnds
    }

    /**
     * Example: a flagged user with numberOfDaysToDisplay 31 gets 31 models; anyone else gets 6
     * whatever value was passed.
     */
    private val daysToDisplay: Int
        get() = if (isAwesomeUser) numberOfDaysToDisplay else TimelinesConfig.VISIBLE_TIMELINES_ON_SCREEN

    // an event without an end time is treated as still running
    private fun BabyEvent.fitsPeriod(periodStart: Long, periodEnd: Long): Boolean {
        return startTime < periodEnd && (endTime ?: now) > periodStart
    }

    private fun BabyEvent.isAtomicAction() = endTime == null

    private fun BabyEvent.setDefaultDuration() {
        endTime = startTime + TimelinesConfig.ACTION_DEFAULT_DURATION_MINUTES * C.TimeInMillis.MINUTE
    }

    private val BabyEvent.startsBeforeEnds get() = (startTime <= endTime)

}
