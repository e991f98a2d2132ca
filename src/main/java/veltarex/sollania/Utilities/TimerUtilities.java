/*
 * Stops a periodic update by cancelling the task, then cancelling the Timer and purging its queue.
 * Either argument may be null.
 */
package veltarex.sollania.Utilities;

import java.util.Timer;
import java.util.TimerTask;

public class TimerUtilities {

    public static void clearTimerAndUpdatingTask(Timer timer, TimerTask timerUpdatingTask) {
        if (timerUpdatingTask != null) {
            timerUpdatingTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }
}
