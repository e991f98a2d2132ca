/*
 * Configures the tummy-time screen as a DurationEventActivity, with black toolbar elements, its
 * theme, icon and tracking label, and the header and snackbar texts for each event state. Unlike
 * the sleep screen, it inserts names with String.replace on a "{}" placeholder inside the
 * localized strings, and it declares no Intent factories of its own.
 */
package veltarex.sollania.Activities.EventActivities.Duration;

import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.R;

public class TummyActivity extends DurationEventActivity {

    @Override
    protected int getColorOfToolbarElements() {
        return R.color.Black;
    }

    @Override
    protected int getAppliedStyle() {
        return R.style.TummyTheme;
    }

    @Override
    protected void setActivityActionIcon() {
        activityIcon.setImageResource(R.drawable.ic_special_event_tummy_circle_tile);
    }

    @Override
    protected String getTrackingActionForCategoryBabyEventTracker() {
        return "Tummy";
    }

    @Override
    protected String getStringForFinishActiveEventFirstSnackbar() {
        return getString(R.string.activity_event_tummy_finish_active_event_first);
    }

    @Override
    protected String getEventHeaderActiveEvent() {
        // String.replace swaps every literal "{}" in the resource for the name, so a template like
        // "{} is on tummy" becomes the name followed by the rest. A template without "{}" comes
        // back unchanged.
        return getString(R.string.activity_tummy_active_header).replace("{}", getActiveBabyName());
    }

    @Override
    protected String getEventHeaderNotStartedEvent() {
        return getString(R.string.activity_event_tummy_header_active_state_about_to_start).replace("{}", getActiveBabyName());
    }

    @Override
    protected String getEventHeaderPausedEvent() {
        return getString(R.string.activity_event_tummy_finish_header_paused_state);
    }

    @Override
    protected String makeHeaderCaptionsFinishedEvent() {
        String _eventHeaderFinishedState;

        // Babies for which isActiveBabyMale returns false get the female template.
        if(isActiveBabyMale()) {

            _eventHeaderFinishedState = getString(R.string.activity_event_tummy_header_event_finished_state_male).replace("{}", getActiveBabyName());
        } else {

            _eventHeaderFinishedState = getString(R.string.activity_event_tummy_header_event_finished_state_female).replace("{}", getActiveBabyName());
        }

        return _eventHeaderFinishedState;
    }

    @Override
    protected String makeEventPausedSnackbarText(BabyEvent setupBabyEvent) {
        return resources.getString(R.string.activity_event_tummy_event_paused_snackbar);
    }

    @Override
    public ActivityType getActivityType() {
        return ActivityType.Tummy;
    }
}
