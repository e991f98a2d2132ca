/*
 * Formats one line of banner text, made of the baby's name, an action and a timer-style duration,
 * and sets it on a TextView when run.
 */
package veltarex.sollania.SharedComponents.ActiveEventBanner;

import android.widget.TextView;

import veltarex.sollania.Utilities.TimeUtilities;

public class ActiveEventBannerTimeDisplayUpdatingRunnable implements Runnable {

    private TextView timeDisplay;
    /**
     * Fixed at construction, so every run shows the same duration; a changing timer needs a new
     * instance per update.
     */
    private long durationMilliseconds;
    private TimeUtilities timeUtilities;
    private String babyName;
    private String actionText;

    public ActiveEventBannerTimeDisplayUpdatingRunnable(TextView timeDisplay, long durationMilliseconds, String babyName, String actionText, TimeUtilities timeUtilities) {
        this.timeDisplay = timeDisplay;
        this.durationMilliseconds = durationMilliseconds;
        this.babyName = babyName;
        this.actionText = actionText;
        this.timeUtilities = timeUtilities;
    }


    @Override
    public void run() {
        // Example: name "Mia" and action "sleeping" give "MIA SLEEPING - " followed by the
        // formatted duration; toUpperCase uses the default locale.
        StringBuilder eventTimeBannerStringBuilder = new StringBuilder();
        eventTimeBannerStringBuilder.append(babyName.toUpperCase());
        eventTimeBannerStringBuilder.append(" ");
        eventTimeBannerStringBuilder.append(actionText.toUpperCase());
        eventTimeBannerStringBuilder.append(" ");
        eventTimeBannerStringBuilder.append("-");
        eventTimeBannerStringBuilder.append(" ");
        eventTimeBannerStringBuilder.append(timeUtilities.timeFormattedForTimerDisplay(durationMilliseconds));

        timeDisplay.setText(eventTimeBannerStringBuilder);
    }
}
