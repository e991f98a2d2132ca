/*
 * Defines a callback that receives a timer duration in milliseconds for display.
 */
package veltarex.sollania.SharedComponents.TimerDisplay;

public interface EventTimerDisplay {
    public void updateTimer(long timerDuration);
}
