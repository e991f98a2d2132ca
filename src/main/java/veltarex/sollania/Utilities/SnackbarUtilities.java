/*
 * Shows short-lived Snackbar messages on a given root view. The message text comes from localized
 * string resources and is usually ended with a period. The sleep and feed "ended" messages turn a
 * duration in milliseconds into whole minutes, then into a lowercased hour-and-minute phrase from
 * the TimeUtilities instance passed in. Every method except displayFeedPausedSnackbar shows its
 * Snackbar at once with Snackbar.LENGTH_LONG.
 */
package veltarex.sollania.Utilities;

import android.content.res.Resources;
import android.support.design.widget.Snackbar;
import android.view.View;

import veltarex.sollania.R;

public class SnackbarUtilities {

    public static void displaySleepEndedSnackbar(View rootView, long duration, TimeUtilities timeUtilities, Resources resources) {
        // The duration is cut down to whole minutes. For example, 5,400,000 ms becomes 90 minutes,
        // which becomes an hour-plus-minute phrase with no "ago" particle, lowercased so it can
        // sit inside a sentence.
        int savedMinutes = TimeUtilities.convertMillisToMinutes(duration);
        String displayedMinutes = timeUtilities.elapsedTimeInMinutesOrHours(savedMinutes, false).toLowerCase();
        // String.replace puts the phrase in for every "{}" in the template, literally. So the
        // sleep message must hold the placeholder where the duration goes.
        Snackbar.make(rootView, resources.getString(R.string.activity_sleep_sleep_finished)
                .replace("{}", displayedMinutes), Snackbar.LENGTH_LONG).show();
    }

    public static void displaySleepPausedSnackbar(View rootView, Resources resources) {
        Snackbar.make(rootView, resources.getString(R.string.activity_sleep_sleep_paused) + ".", Snackbar.LENGTH_LONG).show();
    }

    public static void displayFeedEndedSnackbar(View rootView, long durationTotal, TimeUtilities timeUtilities, Resources resources) {
        int totalConvertedMinutesToDuration = TimeUtilities.convertMillisToMinutes(durationTotal);
        String elapsedTimeDuration = timeUtilities.elapsedTimeInMinutesOrHours(totalConvertedMinutesToDuration, false).toLowerCase();

        // The feed message has no placeholder, so the duration is added after a space and the
        // sentence is closed with a period.
        Snackbar.make(rootView, resources.getString(R.string.activity_feed_feed_finished) + " " +
                elapsedTimeDuration + ".", Snackbar.LENGTH_LONG).show();
    }

    public static void displayPumpingEndedSnackbar(View rootView, Resources resources) {
        Snackbar.make(rootView, resources.getString(R.string.activity_feed_pumping_finished) + ".", Snackbar.LENGTH_LONG).show();
    }

    public static void displayFeedBottleEndedSnackbar(View rootView, Resources resources) {
        Snackbar.make(rootView, resources.getString(R.string.activity_feed_bottle_finished) + ".", Snackbar.LENGTH_LONG).show();
    }

    public static void displayFeedSolidsEndedSnackbar(View rootView, Resources resources) {
        Snackbar.make(rootView, resources.getString(R.string.activity_feed_solids_finished) + ".", Snackbar.LENGTH_LONG).show();
    }

    // Returns the snackbar without showing it
    public static Snackbar displayFeedPausedSnackbar(View rootView, Resources resources) {
        // No period is added here, and show() is not called, so the caller must call show() on the
        // returned Snackbar after any setup.
        return Snackbar.make(rootView, resources.getString(R.string.activity_feed_feed_paused), Snackbar.LENGTH_LONG);
    }

    public static void displayEventTimeChanged(View rootView, Resources resources) {
        displaySnackbar(rootView, resources.getString(R.string.picker_date_time_modified_time));
    }

    public static void displayEventDateChanged(View rootView, Resources resources) {
        displaySnackbar(rootView, resources.getString(R.string.picker_date_time_modified_date));
    }

    public static void displayNoteChangedSnackbar(View rootView, Resources resources) {
        displaySnackbar(rootView, resources.getString(R.string.activity_base_note_edited));
    }

    /**
     * A period is always added, so callers pass content without closing punctuation.
     */
    public static void displaySnackbar(View rootView, String content) {
        Snackbar.make(rootView, content + ".", Snackbar.LENGTH_LONG).show();
    }
}
