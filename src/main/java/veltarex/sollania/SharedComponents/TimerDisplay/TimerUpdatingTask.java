/*
 * TimerTask that reports a running duration to an EventTimerDisplay each time its Timer fires. The
 * duration is the time already elapsed before the task was created plus the wall-clock time since
 * construction. Timer runs the task on its own thread, so updateTimer implementations do not get
 * called on the UI thread.
 */
package veltarex.sollania.SharedComponents.TimerDisplay;

import java.util.TimerTask;

public class TimerUpdatingTask extends TimerTask{
	private EventTimerDisplay eventTimerDisplay;
	private Long startingTime, startingDuration;
	private boolean isTaskCancelled = false;
	
	public TimerUpdatingTask(Long startingDuration, EventTimerDisplay eventTimerDisplay){
		this.startingDuration = startingDuration;
		this.eventTimerDisplay = eventTimerDisplay;
		// The clock starts at construction, not when the Timer first schedules the task.
		startingTime = System.currentTimeMillis();
	}
	
	@Override
	public void run() {
		eventTimerDisplay.updateTimer(getEventDuration());
	}
	
	/**
	 * For example, with a startingDuration of 5000 and 2000 ms elapsed since construction, this
	 * returns 7000.
	 */
	public long getEventDuration(){
		return (System.currentTimeMillis() - startingTime) + startingDuration;
	}
	
	/**
	 * The flag is set before delegating, so isTaskCancelled reports true even when super.cancel
	 * returns false because the task had already run or was never scheduled.
	 */
	@Override 
	public boolean cancel(){
		isTaskCancelled = true;
		return super.cancel();
	}
	
	public Boolean isTaskCancelled(){
		return isTaskCancelled;
	}

}
