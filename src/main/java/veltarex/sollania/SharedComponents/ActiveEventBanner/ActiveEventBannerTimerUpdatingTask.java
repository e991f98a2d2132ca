/*
 * Periodic TimerTask that, on each run, computes an event's running duration and passes it, with
 * the row's holder and the event type, to the display callback.
 */
package veltarex.sollania.SharedComponents.ActiveEventBanner;

import java.util.TimerTask;

public class ActiveEventBannerTimerUpdatingTask extends TimerTask {

    private long lastRecordedEventDuration;
    private long eventIsOngoingSince;
    private ActiveEventBannerAdapter.ViewHolder viewHolder;
    private ActiveEventBannerTimerDisplay eventTimerDisplay;
    private String eventType;
    private boolean isTaskCancelled = false;

    public ActiveEventBannerTimerUpdatingTask(Long eventIsOngoingSince, long lastRecordedEventDuration, String eventType, ActiveEventBannerTimerDisplay eventTimerDisplay, ActiveEventBannerAdapter.ViewHolder viewHolder) {
        this.eventTimerDisplay = eventTimerDisplay;
        this.eventIsOngoingSince = eventIsOngoingSince;
        this.viewHolder = viewHolder;
        this.eventType = eventType;
        this.lastRecordedEventDuration = lastRecordedEventDuration;
    }

    @Override
    public void run() {
        eventTimerDisplay.updateTimer(viewHolder, getDurationToDisplay(), eventType);

    }

    public long getDurationToDisplay() {
        // Elapsed time since the event resumed plus the time recorded before that; for example,
        // resumed at 1,000,000 ms, now 1,060,000 and prior 30,000 give 90,000 ms.
        return System.currentTimeMillis() - eventIsOngoingSince + lastRecordedEventDuration;
    }

    @Override
    public boolean cancel() {
        // Set before super.cancel, so isTaskCancelled reports true even when the task had already
        // run or been cancelled.
        isTaskCancelled = true;
        return super.cancel();
    }

    public Boolean isTaskCancelled() {
        return isTaskCancelled;
    }

}
