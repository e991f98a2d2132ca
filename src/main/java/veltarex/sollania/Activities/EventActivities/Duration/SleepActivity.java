/*
 * Configures the sleep screen as a DurationEventActivity. Static factories build Intents that
 * launch it with optional extras. The overrides supply its theme, icon, tracking label, and the
 * header and snackbar texts for each event state. The factories chain: the panel-expanded and
 * per-baby variants start from makeVanillaIntent and add an action or extras on top. Headers for
 * the active, not-started and finished states put the baby's name first, while the paused header
 * and the paused snackbar are fixed strings.
 */
package veltarex.sollania.Activities.EventActivities.Duration;

import android.content.Context;
import android.content.Intent;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.R;
import veltarex.sollania.Tracking.TrackingHelper;

public class SleepActivity extends DurationEventActivity {

    public static Intent makeVanillaIntent(Context context){
        return new Intent(context, SleepActivity.class);
    }

    /**
     * Stores the helper under the key "TrackingHelper". This compiles only because TrackingHelper
     * fits one of Intent's putExtra overloads.
     */
    public static Intent makeVanillaIntent(Context context, TrackingHelper trackingHelper){
        Intent intent = new Intent(context, SleepActivity.class);
        intent.putExtra("TrackingHelper", trackingHelper);

        return intent;
    }

    /**
     * Starts from the action-only variant and adds the ongoing event under "ongoingBabyEvent".
     * Both panel-expanded variants carry the action "expandPanelOnNewIntent".
     */
    public static Intent makeIntentWithPanelExpanded(Context context, BabyEvent ongoingBabyEvent){
        Intent intent = makeIntentWithPanelExpanded(context);
        intent.putExtra("ongoingBabyEvent", ongoingBabyEvent);

        return intent;
    }

    public static Intent makeIntentWithPanelExpanded(Context context){
        return makeVanillaIntent(context).setAction("expandPanelOnNewIntent");
    }

    /**
     * Targets one baby by its identifier string under "babyUuid", with the application serving as
     * the Context.
     */
    public static Intent makeVanillaIntentForBaby(SollaNiaApplication application, String baby) {
        Intent intent = makeVanillaIntent(application);
        intent.putExtra("babyUuid", baby);

        return intent;
    }

    @Override
    protected int getAppliedStyle() {
        return R.style.SleepTheme;
    }

    @Override
    protected void setActivityActionIcon() {
        // A null active baby, or any baby for which isBabyFemale returns false, gets the boy icon.
        if (getActiveBaby() != null && getActiveBaby().isBabyFemale()) {
            activityIcon.setImageResource(R.drawable.ic_separate_sleeping_girl);
        } else {
            activityIcon.setImageResource(R.drawable.ic_separate_sleeping_boy);
        }
    }

    @Override
    protected String getTrackingActionForCategoryBabyEventTracker() {
        return "Sleep";
    }

    @Override
    protected String getStringForFinishActiveEventFirstSnackbar() {
        return getString(R.string.activity_sleep_please_finish_active_sleep_first);
    }

    @Override
    protected String getEventHeaderActiveEvent() {
        // Joins the name and the localized text with a single space, so the name always comes
        // first.
        return getActiveBabyName() + " " + getString(R.string.activity_sleep_is_sleeping);
    }

    @Override
    protected String getEventHeaderNotStartedEvent() {
        return getActiveBabyName() + " " + getString(R.string.activity_sleep_goes_to_sleep);
    }

    @Override
    protected String getEventHeaderPausedEvent() {
        return getString(R.string.activity_sleep_sleep_is_pause);
    }

    @Override
    protected String makeHeaderCaptionsFinishedEvent() {
        String _eventHeaderFinishedState;

        // Any baby for which isActiveBabyMale returns false gets the female wording. In this
        // header the name is read directly from currentlySelectedBaby.
        if(isActiveBabyMale()) {

            _eventHeaderFinishedState = currentlySelectedBaby.getBabyName() +
                    " " + getString(R.string.activity_sleep_slept_male);
        } else {

            _eventHeaderFinishedState = currentlySelectedBaby.getBabyName() +
                    " " + getString(R.string.activity_sleep_slept_female);
        }

        return _eventHeaderFinishedState;
    }

    @Override
    protected String makeEventPausedSnackbarText(BabyEvent setupBabyEvent) {
        return resources.getString(R.string.activity_sleep_sleep_paused);
    }

    @Override
    public ActivityType getActivityType() {
        return ActivityType.Sleep;
    }
}
