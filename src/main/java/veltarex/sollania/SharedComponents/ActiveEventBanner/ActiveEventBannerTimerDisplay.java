/*
 * Receives each tick's elapsed duration and event type for one banner row.
 */
package veltarex.sollania.SharedComponents.ActiveEventBanner;

public interface ActiveEventBannerTimerDisplay  {
    void updateTimer(ActiveEventBannerAdapter.ViewHolder viewHolder, long eventDuration, String eventType);
}
