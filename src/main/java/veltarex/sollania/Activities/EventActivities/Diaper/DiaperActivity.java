/*
 * Runs the screen for logging a diaper change as a one-off baby event. Tapping the diaper icon
 * makes a new event, stores it as the currently displayed event and expands the elastic panel. The
 * pee and poo buttons flip flags on that event and restyle themselves, and save stores it,
 * collapses the panel and shows a snackbar. Expanding fills the captions and button styles from
 * the current event, and collapsing clears it, so the button handlers check for null. Static
 * factories build launch intents that differ only in their extras or action.
 */
package veltarex.sollania.Activities.EventActivities.Diaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import veltarex.sollania.Activities.EventActivities.NonContinuousEventActivity;
import veltarex.sollania.Animation.Abstract.PanelCollapseAnimator;
import veltarex.sollania.Animation.Abstract.PanelExpansionAnimator;
import veltarex.sollania.Animation.AnimationListenerPanelCollapse;
import veltarex.sollania.Animation.AnimationListenerPanelExpansion;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.R;
import veltarex.sollania.Tracking.TrackingHelper;
import veltarex.sollania.Utilities.HardwareUtilities;
import veltarex.sollania.Utilities.ViewUtilities;

public class DiaperActivity extends NonContinuousEventActivity {

    @BindView(R.id.component_diaper_diaper_container)
    FrameLayout diaperIconContainer;

    @BindView(R.id.component_diaper_pee_button)
    TextView peeButton;

    @BindView(R.id.component_diaper_poo_button)
    TextView pooButton;

    @BindView(R.id.component_diaper_diaper_changed_at_caption)
    TextView diaperChangedAtCaption;

    @BindView(R.id.component_diaper_time_caption)
    TextView diaperTimeCaption;

    public DiaperActivity() {
        super();
    }

    @Override
    public ActivityType getActivityType() {
        return ActivityType.Diaper;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diaper;
    }

    /*---------- Intent factories - for vanilla and notification-initiated launches ----------------*/
    public static Intent makeVanillaIntent(Context context) {
        // Delegates with a null tracking helper, so the extra is still written, holding null.
        return makeVanillaIntent(context, null);
    }

    public static Intent makeVanillaIntent(Context context, TrackingHelper trackingHelper) {
        Intent intent = new Intent(context, DiaperActivity.class);
        // The key string must match what the receiving side reads back.
        intent.putExtra("TrackingHelper", trackingHelper);
        return intent;
    }

    public static Intent makeNotificationIntent(Context context, String babyUuid) {
        Intent intent = makeVanillaIntent(context);
        // Adds the baby identifier on top of the plain intent for launches from a notification.
        intent.putExtra("babyUuid", babyUuid);
        return intent;
    }
    /*---------------------------------------------------------------------*/


    public static Intent makeIntentWithPanelExpanded(Context context) {
        // The plain intent plus an action name; that action is the only thing that sets it apart.
        return makeVanillaIntent(context).setAction("expandPanelOnNewIntent");
    }

    @Override
    protected void handleEditBabyEventIntent(BabyEvent babyEventRelatedToIntent) {
        super.handleEditBabyEventIntent(babyEventRelatedToIntent);
        // A new event hides this caption on tap, so edit paths must show it again.
        diaperChangedAtCaption.setVisibility(View.VISIBLE);
        // Uses the instantaneous length rather than the default length used for user taps.
        expandElasticPanel(babyEventRelatedToIntent, INSTANTANEOUS_ANIMATION_LENGTH_MILLIS);
    }

    @Override
    protected void handleWallEventListEditOfSameEventType(BabyEvent babyEvent) {
        super.handleWallEventListEditOfSameEventType(babyEvent);
        diaperChangedAtCaption.setVisibility(View.VISIBLE);
    }


    /**
     * Update view with new baby event info.
     */
    @Override
    protected void updateDisplaysWithNewStartTime() {
        // Both captions come from the current event's start time, so a current event must be set
        // before this runs.
        updateDateCaption(getCurrentlyDisplayedBabyEvent().getStartTime());
        updateTimeCaption(getCurrentlyDisplayedBabyEvent().getStartTime());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick(R.id.component_diaper_diaper_container)
    void onDiaperClick() {
        // Taps are ignored while any animation runs or while the intro tutorial blocks new events.
        if (isEachAnimationEnded() && !isNewEventClickDisabledForIntroTutorial) {
            if (elasticPanelIsAlreadyExpanded()) {
                // When the panel is already open, a tap collapses it only if the user has not
                // touched the event this session; otherwise nothing happens.
                if (hasUserInteractedWithEventBeforeInThisSession() == false) {
                    collapsePanel();
                }
            } else {
                diaperChangedAtCaption.setVisibility(View.INVISIBLE);
                trackEvent("Baby Event", "Diaper");

                // Must come before the expansion, which reads the current event to fill the
                // captions and button styles.
                setCurrentlyDisplayedBabyEvent(makeBabyEvent());

                setActionBarTitleToAdding();
                expandElasticPanel(getCurrentlyDisplayedBabyEvent(), DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);

            }
        }
    }

    @OnClick(R.id.component_diaper_pee_button)
    void onPeeButtonClicked() {
        // After a collapse the current event is null, so taps here do nothing until the panel
        // opens again.
        if (getCurrentlyDisplayedBabyEvent() != null) {
            // Flips the flag, for example false to true, then restyles the button from the new
            // value.
            if (getCurrentlyDisplayedBabyEvent().isUrinePresence() == false) {
                getCurrentlyDisplayedBabyEvent().setUrinePresence(true);
            } else {
                getCurrentlyDisplayedBabyEvent().setUrinePresence(false);
            }
            setPeeButtonState();
        }
    }

    private void setPeeButtonState() {
        setTextButtonState(getCurrentlyDisplayedBabyEvent().isUrinePresence(), peeButton);
    }

    @OnClick(R.id.component_diaper_poo_button)
    void onPooButtonClicked() {
        if (getCurrentlyDisplayedBabyEvent() != null) {
            if (getCurrentlyDisplayedBabyEvent().isFecesPresence() == false) {
                getCurrentlyDisplayedBabyEvent().setFecesPresence(true);
            } else {
                getCurrentlyDisplayedBabyEvent().setFecesPresence(false);
            }
            setPooButtonState();
        }
    }

    private void setPooButtonState() {
        setTextButtonState(getCurrentlyDisplayedBabyEvent().isFecesPresence(), pooButton);
    }

    private void setTextButtonState(boolean toggled, TextView button) {
        // Setting a background can replace the view's padding with the drawable's own, so the four
        // values are saved here and put back afterwards.
        int pL = button.getPaddingLeft();
        int pT = button.getPaddingTop();
        int pR = button.getPaddingRight();
        int pB = button.getPaddingBottom();

        manageTextButtonState(toggled, button);

        button.setPadding(pL, pT, pR, pB);
    }

    private void manageTextButtonState(boolean toggled, TextView button) {
        if (toggled) {
            // On: white filled background with red text; off: transparent background with white
            // border and white text.
            button.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_white_background));
            button.setTextColor(resources.getColor(R.color.red_diaper));
        } else {
            button.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_transparent_background_white_border));
            button.setTextColor(resources.getColor(R.color.white));
        }
    }

    @OnClick(R.id.component_diaper_save)
    void onSaveButtonClick() {
        // Saves the current event before the collapse, which clears it.
        if (isEachAnimationEnded()) {
            saveBabyEventAndUpdateEventList(getCurrentlyDisplayedBabyEvent());
            collapsePanel();
            // The snackbar is attached to the elastic panel, and a period is appended to the
            // string resource.
            Snackbar.make(getElasticPanel(), getString(R.string.activity_diaper_snackbar_event_finished) + ".", Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    protected void collapsePanel() {
        // The base collapse runs first; this class's own work follows only if no animation is
        // still running.
        super.collapsePanel();
        if (isEachAnimationEnded()) {
            // Clearing here is what turns the pee and poo handlers into no-ops.
            setCurrentlyDisplayedBabyEvent(null);

            // Shrinks the panel to the minimal height, with a listener handling the views revealed
            // inside it.
            panelCollapseAnimator = new PanelCollapseAnimator(getElasticPanel(), MINIMAL_EVENT_PANEL_HEIGHT,
                    new AnimationListenerPanelCollapse(revealableViewsInsideElasticPanel));
            getElasticPanel().startAnimation(panelCollapseAnimator);
        }
    }

    private void updateTimeCaption(long time) {
        // Formats the time according to the stored preferred time format.
        diaperTimeCaption.setText(ViewUtilities.getTimeFormattedString(preferredTimeFormat, time));
    }

    private void updateDateCaption(long dateMillis) {
        // Builds the changed text, the relative date and the at text, joined by single spaces; the
        // time itself goes in the separate time caption.
        diaperChangedAtCaption.setText(getString(R.string.activity_diaper_diaper_changed) + " " + getTimeUtilities().relativeDateToNow(dateMillis, true) + " " + getString(R.string.activity_diaper_diaper_changed_at));
    }

    @Override
    protected void expandElasticPanel(BabyEvent babyEvent, long animationDurationMillis) {
        super.expandElasticPanel(babyEvent, animationDurationMillis);
        // Captions and button styles are refreshed from the passed event before the panel starts
        // to grow.
        updateDisplaysWithNewStartTime();
        setPeeButtonState();
        setPooButtonState();

        // Grows the panel from the minimal to the maximal height over the given duration; edits
        // pass the instantaneous length, taps the default.
        panelExpansionAnimator = new PanelExpansionAnimator(getElasticPanel(), MINIMAL_EVENT_PANEL_HEIGHT,
                MAXIMAL_EVENT_PANEL_HEIGHT, new AnimationListenerPanelExpansion(revealableViewsInsideElasticPanel),
                animationDurationMillis);
        getElasticPanel().startAnimation(panelExpansionAnimator);
    }

    @Override
    protected void updateExpandedPanelWithNewBabyEventData(BabyEvent babyEventFromExtras) {
        // Nothing to do here.
    }

    @Override
    protected void onActiveEventBannerItemClickOfSameEventTypeAsActivity(BabyEvent clickedBabyEvent) {
        // Ignore the click.
    }


    @OnClick(R.id.component_diaper_time_caption)
    void onTimeCaptionClick() {
        // Tapping the time opens the same history view as the history action.
        onHistoryClick();
    }

    @Override
    protected void setEventIconElevationToActiveForNonFeedEvents() {
        // setElevation exists only from API 21, so older devices keep their layout elevation.
        if (HardwareUtilities.isLollipopOrAbove() == true) {
            // 12 pixels while active against 6 while inactive lifts the icon above its resting
            // level.
            diaperIconContainer.setElevation(12);
        }
    }

    @Override
    protected void setEventIconElevationToInactiveForNonFeedEvents() {
        if (HardwareUtilities.isLollipopOrAbove() == true) {
            diaperIconContainer.setElevation(6);
        }
    }
}
