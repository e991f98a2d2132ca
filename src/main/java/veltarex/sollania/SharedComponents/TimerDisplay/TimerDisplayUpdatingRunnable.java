/*
 * Runnable that writes one fixed duration into a TextView, formatted by
 * TimeUtilities.timeFormattedForTimerDisplay. The duration is captured at construction, so each
 * new value needs a new instance. Because run touches a view, the instance has to be executed on
 * the UI thread.
 */
package veltarex.sollania.SharedComponents.TimerDisplay;

import android.content.Context;
import android.widget.TextView;

import veltarex.sollania.Utilities.TimeUtilities;

public class TimerDisplayUpdatingRunnable implements Runnable {
	private TextView timeDisplay;
	private long durationMilliseconds;
	private TimeUtilities timeUtilities;
	
	private static final long day = 86400000l;
	private static final long hour = 3600000l;
	private static final long minute = 60000l;
	private static final long second = 1000l;
	private static final long year = 31536000000l;

	public TimerDisplayUpdatingRunnable(TextView timeDisplay, long durationMilliseconds, Context context) {
		this.timeDisplay = timeDisplay;
		this.durationMilliseconds = durationMilliseconds;
		// The formatter is built from the given Context once per instance, not per run.
		timeUtilities = new TimeUtilities(context);
	}

	@Override
	public void run() {
        timeDisplay.setText(timeUtilities.timeFormattedForTimerDisplay(durationMilliseconds));
	}
	
}
