/*
 * Configures the walk screen as a DurationEventActivity. Static factories build Intents that
 * launch it, and the overrides supply black toolbar elements, its theme, icon and tracking label,
 * and the texts for each event state. Every factory starts from makeVanillaIntent and adds an
 * action or extras, so a change to the base Intent reaches all of them. Headers that include the
 * baby's name fill a "{}" placeholder in the localized string, while the paused header and the
 * paused snackbar are fixed strings.
 */
package veltarex.sollania.Activities.EventActivities.Duration;

import android.content.Context;
import android.content.Intent;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.R;
import veltarex.sollania.Tracking.TrackingHelper;

public class WalkActivity extends DurationEventActivity {

    @Override
    protected int getColorOfToolbarElements() {
        return R.color.Black;
    }

    @Override
    protected int getAppliedStyle() {
        return R.style.WalkTheme;
    }

    public static Intent makeVanillaIntent(Context context){
        return new Intent(context, WalkActivity.class);
    }

    /**
     * Reuses the plain factory and adds the helper under the "TrackingHelper" key.
     */
    public static Intent makeVanillaIntent(Context context, TrackingHelper trackingHelper) {
        Intent intent = makeVanillaIntent(context);
        intent.putExtra("TrackingHelper", trackingHelper);

        return intent;
    }

    /**
     * Both panel-expanded variants set the action "expandPanelOnNewIntent". This one also attaches
     * the ongoing event under "ongoingBabyEvent".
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
     * Builds the plain Intent and adds the baby's identifier under "babyUuid", with the
     * application serving as the Context.
     */
    public static Intent makeNotificationIntent(SollaNiaApplication application, String baby) {
        Intent intent = makeVanillaIntent(application);
        intent.putExtra("babyUuid", baby);

        return intent;
    }

    @Override
    protected void setActivityActionIcon() {
        activityIcon.setImageResource(R.drawable.ic_special_event_walk_circle);
    }

    @Override
    protected String getTrackingActionForCategoryBabyEventTracker() {
        return "Walk";
    }

    @Override
    protected String getStringForFinishActiveEventFirstSnackbar() {
        return getString(R.string.activity_event_walk_finish_active_event_first);
    }

    @Override
    protected String getEventHeaderActiveEvent() {
        // replace fills every "{}" in the template with getActiveBabyName(). A template without
        // "{}" is returned as it is.
        return getString(R.string.activity_walk_active_header).replace("{}", getActiveBabyName());
    }

    @Override
    protected String getEventHeaderNotStartedEvent() {
        return getString(R.string.activity_event_walk_header_active_state_about_to_start).replace("{}", getActiveBabyName());
    }

    @Override
    protected String getEventHeaderPausedEvent() {
        return getString(R.string.activity_event_walk_finish_header_paused_state);
    }

    @Override
    protected String makeHeaderCaptionsFinishedEvent() {
        String _eventHeaderFinishedState;

        // Any baby for which isActiveBabyMale returns false gets the female template.
        if(isActiveBabyMale()) {

            _eventHeaderFinishedState = getString(R.string.activity_event_walk_header_event_finished_state_male).replace("{}", getActiveBabyName());
        } else {

            _eventHeaderFinishedState = getString(R.string.activity_event_walk_header_event_finished_state_female).replace("{}", getActiveBabyName());
        }

        return _eventHeaderFinishedState;
    }

    @Override
    protected String makeEventPausedSnackbarText(BabyEvent setupBabyEvent) {
        return resources.getString(R.string.activity_event_walk_event_paused_snackbar);
    }

    @Override
    public ActivityType getActivityType() {
        return ActivityType.Walk;
    }
}
