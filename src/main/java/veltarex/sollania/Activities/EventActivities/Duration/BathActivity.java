/*
 * BathActivity is a screen for logging a bath, built on AbstractPonctualEventActivity. It supplies
 * the bath theme, black toolbar elements, the bath icon, the tracking action, and the header
 * texts. Its static factories build the Intents that launch it: a plain one, one carrying a
 * TrackingHelper, one with the "expandPanelOnNewIntent" action and optionally an ongoing event,
 * and one carrying a baby UUID for notifications.
 */
package veltarex.sollania.Activities.EventActivities.Duration;

import android.content.Context;
import android.content.Intent;

import veltarex.sollania.Activities.EventActivities.AbstractPonctualEventActivity;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.R;
import veltarex.sollania.Tracking.TrackingHelper;

public class BathActivity extends AbstractPonctualEventActivity {

    public static Intent makeVanillaIntent(final Context context) {
        return new Intent(context, BathActivity.class);
    }

    @Override
    protected int getColorOfToolbarElements() {
        return R.color.Black;
    }

    @Override
    protected int getAppliedStyle() {
        return R.style.BathTheme;
    }

    /**
     * Builds its own Intent instead of calling makeVanillaIntent, but the result is the same plain
     * intent with the "TrackingHelper" extra added.
     */
    public static Intent makeVanillaIntent(final Context context, final TrackingHelper trackingHelper) {
        final Intent vanillaIntent = new Intent(context, BathActivity.class);
        vanillaIntent.putExtra("TrackingHelper", trackingHelper);
        return vanillaIntent;
    }

    /**
     * Sets the expand-panel action first, then attaches the event under "ongoingBabyEvent".
     */
    public static Intent makeIntentWithPanelExpanded(final Context context, final BabyEvent ongoingBabyEvent) {
        final Intent openOnGoingBabyEventIntent = makeIntentWithPanelExpanded(context);
        openOnGoingBabyEventIntent.putExtra("ongoingBabyEvent", ongoingBabyEvent);
        return openOnGoingBabyEventIntent;
    }

    public static Intent makeIntentWithPanelExpanded(final Context context) {
        final Intent openOnGoingBabyEventIntent = makeVanillaIntent(context);
        openOnGoingBabyEventIntent.setAction("expandPanelOnNewIntent");
        return openOnGoingBabyEventIntent;
    }

    public static Intent makeNotificationIntent(final SollaNiaApplication application, final String babyUuid) {
        final Intent notificationIntent = makeVanillaIntent(application);
        notificationIntent.putExtra("babyUuid", babyUuid);
        return notificationIntent;
    }

    @Override
    protected void setActivityActionIcon() {
        activityIcon.setImageResource(R.drawable.ic_special_event_bath_circle);
    }

    @Override
    protected String getTrackingActionForCategoryBabyEventTracker() {
        // The literal equals ActivityType.Bath.name(), so it matches what getActivityType would
        // give if derived the way MoodActivity does.
        return "Bath";
    }

    @Override
    public ActivityType getActivityType() {
        return ActivityType.Bath;
    }

    /**
     * Chooses the male or female string with isActiveBabyMale, and String.replace swaps every "{}"
     * in it, not just the first, for getActiveBabyName().
     */
    @Override
    protected String makeEventSavedText() {
        if (isActiveBabyMale()) {
            return getString(R.string.activity_event_bath_header_event_finished_state_male).replace("{}", getActiveBabyName());

        } else {
            return getString(R.string.activity_event_bath_header_event_finished_state_female).replace("{}", getActiveBabyName());
        }
    }

    @Override
    protected String makePanelHeaderCaptionText() {
        return getString(R.string.activity_event_bath_header_caption);
    }
}
