/*
 * Holds fixed tuning values for timelines: default action length, history limits and visible
 * count.
 */
package sollania.timelinechart.horizontaltimeline.newtimeline

object TimelinesConfig {
    const val ACTION_DEFAULT_DURATION_MINUTES = 15
    const val MAX_TIMELINE_HISTORY_DAYS = 31
    const val TRIAL_TIMELINE_HISTORY_DAYS = 3
    const val VISIBLE_TIMELINES_ON_SCREEN = 6
}
