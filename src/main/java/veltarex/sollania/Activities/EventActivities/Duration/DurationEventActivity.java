/*
 * Runs the shared screen for timed baby events, which are shown in an expandable panel. Tapping
 * the icon expands the panel with a new event, or with the event the banner manager reports as
 * already ongoing. Play and pause switch the event through BabyEventUtilities, save it and start
 * BabyEventService with "CheckIfEventsNeedUploading"; stop and save end the event, save it and
 * collapse the panel. The methods share currentlyDisplayedBabyEvent and the flag that says whether
 * the user has interacted with the event in this session, which decides whether the stop button
 * and its spacers are shown. Subclasses supply the header and snackbar texts.
 */
package veltarex.sollania.Activities.EventActivities.Duration;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import veltarex.sollania.Activities.EventActivities.BaseEventActivity;
import veltarex.sollania.Animation.Abstract.PanelCollapseAnimator;
import veltarex.sollania.Animation.Abstract.PanelExpansionAnimator;
import veltarex.sollania.Animation.AnimationListenerPanelCollapse;
import veltarex.sollania.Animation.AnimationListenerPanelExpansion;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.BabyEventService;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.TimerDisplay.TimerDisplayUpdatingRunnable;
import veltarex.sollania.Utilities.BabyEventUtilities;
import veltarex.sollania.Utilities.HardwareUtilities;
import veltarex.sollania.Utilities.LocalizationUtilities;
import veltarex.sollania.Utilities.ViewUtilities;

import java.util.List;

public abstract class DurationEventActivity extends BaseEventActivity {

    /**
     * Taps on this container go to onActionIconClick, and its elevation is switched between 12 and
     * 6 for the active and inactive states.
     */
    @BindView(R.id.event_activity_single_button_container) protected FrameLayout activityIconContainer;
    @BindView(R.id.event_activity_single_duration_ongoing_time) protected TextView activityOngoingTime;
    @BindView(R.id.event_activity_single_active_text) protected TextView headerCaption;
    @BindView(R.id.event_activity_duration_tap_to_start_counter) protected TextView subHeaderCaption;

    @BindView(R.id.event_activity_single_stop) protected ImageView stopButton;
    @BindView(R.id.event_activity_single_continue) protected ImageView playOrPauseButton;
    @BindView(R.id.event_activity_single_save) protected ImageView saveButton;

    @BindView(R.id.event_activity_single_action_button_container) protected ViewGroup eventActionButtonContainer;

    @BindView(R.id.event_activity_single_duration_action_button_space_1) protected View buttonSpace1;
    @BindView(R.id.event_activity_single_duration_action_button_space_2) protected View buttonSpace2;
    @BindView(R.id.event_activity_single_duration_action_button_space_3) protected View buttonSpace3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_duration_event;
    }

    @Override
    protected boolean shouldEndTimeBeChoosable() {
        // The end time can only be chosen once the event is no longer ongoing, so a running event
        // keeps an open end; currentlyDisplayedBabyEvent must not be null here.
        return !currentlyDisplayedBabyEvent.isEventOngoing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The button starts with the play icon before any event is shown.
        setPlayButton();
    }

    @Override
    protected void updateExpandedPanelWithNewBabyEventData(BabyEvent babyEventFromExtras) {
        // The event is marked as interacted with before the panel is refreshed, so
        // updateExpandedPanelWithThisEvent sets the session flag to true and the stop button
        // shows.
        babyEventFromExtras.setEventWasInteractedWithBefore(true);

        updateExpandedPanelWithThisEvent(babyEventFromExtras);

        // A stopped event that is not ongoing is moved into the list, and the panel is closed with
        // no event left on display.
        if (!babyEventFromExtras.isEventOngoing() && babyEventFromExtras.isEventIsStopped()) {
            updateEventListWithThisBabyEvent(babyEventFromExtras);

            collapsePanel();

            setCurrentlyDisplayedBabyEvent(null);
        }
    }

    protected void updateExpandedPanelWithThisEvent(BabyEvent babyEvent) {
        if (babyEvent.isEventWasInteractedWithBefore()) {
            setUserHasInteractedWithEventBeforeInThisSession(true);
        } else {
            setUserHasInteractedWithEventBeforeInThisSession(false);
        }

        // The event is made current before the button and field updates, because those read
        // currentlyDisplayedBabyEvent; the old timer task is cleared before the timer display is
        // refreshed.
        setCurrentlyDisplayedBabyEvent(babyEvent);
        updatePlayOrPauseButton();
        populateFields();
        clearUpdatingTaskAndTimer(timer, timerUpdatingTask);
        updateTimer();
    }

    @OnClick(R.id.event_activity_single_button_container)
    void onActionIconClick() {
        // Taps are ignored while a panel animation runs or during the intro tutorial. When the
        // panel is already open, a tap collapses it only if the user has not touched the event
        // yet; otherwise the tap does nothing.
        if (isEachAnimationEnded() && !isNewEventClickDisabledForIntroTutorial) {
            if (elasticPanelIsAlreadyExpanded()) {
                if (!hasUserInteractedWithEventBeforeInThisSession()) {
                    collapsePanel();
                }
            } else {
                trackEvent("Baby Event", getTrackingActionForCategoryBabyEventTracker());

                // With no event on display, a fresh one is made with the timer at 00:00 and the
                // flag set to false, so only the play button shows until the user starts it.
                if (currentlyDisplayedBabyEvent == null) {
                    setActionBarTitleToAdding();
                    activityOngoingTime.setText("00:00");

                    setUserHasInteractedWithEventBeforeInThisSession(false);
                    setCurrentlyDisplayedBabyEvent(makeBabyEvent());
                    updatePlayOrPauseButton();

                } else {
                    setUserHasInteractedWithEventBeforeInThisSession(true);
                }

                // The panel expands with the current event unless the banner manager has an
                // ongoing event of this type. In that case that event is shown for editing, with a
                // snackbar asking the user to finish it first.
                if (activeEventBanner == null || activeEventBannerManager == null ||
                        (activeEventBannerManager != null && activeEventBannerManager.getOngoingEvent(getActivityEventTypeAsString()) == null)) {

                    setActionBarTitleToAdding();
                    expandElasticPanel(currentlyDisplayedBabyEvent, DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
                } else {
                    if (activeEventBannerManager != null && activeEventBannerManager.getOngoingEvent(getActivityEventTypeAsString()) != null) {
                        activateAlreadyOngoingEvent(activeEventBannerManager.getOngoingEvent(getActivityEventTypeAsString()), DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
                    }
                }

                updateHeaderCaptions();
                setEventButtonVisibility();
            }
        }
    }

    /**
     * Shows an event that is already running: it becomes current, the title switches to editing,
     * the panel expands and a snackbar is shown.
     */
    private void activateAlreadyOngoingEvent(BabyEvent event, long panelExpansionAnimationDuration) {
        setCurrentlyDisplayedBabyEvent(event);
        setActionBarTitleToEditing(event);
        expandElasticPanel(event, panelExpansionAnimationDuration);

        Snackbar.make(getRootContainerWithoutToolbar(), getStringForFinishActiveEventFirstSnackbar(), Snackbar.LENGTH_LONG).show();
    }

    @Override
    protected void updateDisplaysWithNewStartTime() {
        updateSubHeaderCaption();
        updateTimer();
    }

    @Override
    protected void setHeaderCaptionsOngoingEvent() {
        headerCaption.setText(getEventHeaderActiveEvent());

        setStartedAtSubHeader();
    }

    @Override
    protected void setHeaderCaptionsNotStartedEvent() {
        headerCaption.setText(getEventHeaderNotStartedEvent());
        subHeaderCaption.setText(getString(R.string.activity_duration_tap_play_to_start_counter));
    }

    @Override
    protected void setHeaderCaptionsPausedEvent() {
        headerCaption.setText(getEventHeaderPausedEvent());

        setStartedAtSubHeader();
    }

    @Override
    protected void setHeaderCaptionsFinishedEvent() {
        String textToDisplay = makeHeaderCaptionsFinishedEvent();
        headerCaption.setText(textToDisplay);

        setStartedAtSubHeader();
    }

    private void setStartedAtSubHeader() {
        String text = makeStartedAtSubHeader();
        subHeaderCaption.setText(text);
    }

    /**
     * The wording is built from a start-at phrase, the start time in preferredTimeFormat and the
     * relative date to now; only the order and parts change by language.
     */
    protected String makeStartedAtSubHeader() {
        StringBuilder stringBuilder = new StringBuilder();

        // Polish puts the relative date first and uses no gendered prefix
        if (LocalizationUtilities.userIsPolish(activity)) {
            stringBuilder.append(getTimeUtilities().relativeDateToNow(currentlyDisplayedBabyEvent.getStartTime(), true)+ " ");
            stringBuilder.append(getString(R.string.activity_feed_from) + " ");
            stringBuilder.append(ViewUtilities.getTimeFormattedString(preferredTimeFormat, currentlyDisplayedBabyEvent.getStartTime()) + " ");
            stringBuilder.append(getString(R.string.activity_feed_for));
        } else {
            // Outside Polish, the start-at phrase is chosen by the active baby's gender.
            if (isActiveBabyMale()) {
                stringBuilder.append(getString(R.string.activity_duration_started_at_male));
            } else {
                stringBuilder.append(getString(R.string.activity_duration_started_at_female));
            }

            stringBuilder.append(" " + ViewUtilities.getTimeFormattedString(preferredTimeFormat, currentlyDisplayedBabyEvent.getStartTime()) + " " +
                    getTimeUtilities().relativeDateToNow(currentlyDisplayedBabyEvent.getStartTime(), true));
        }

        return stringBuilder.toString();
    }

    private void updateSubHeaderCaption() {
    }

    @Override
    protected void updateDisplaysWithNewEndTime() {
        updateTimer();
    }

    @Override
    protected void handleEditBabyEventIntent(BabyEvent babyEventRelatedToIntent) {
        // After the base class handles the edit, the panel opens with the instantaneous duration,
        // so the event shows without a visible expansion.
        super.handleEditBabyEventIntent(babyEventRelatedToIntent);

        expandElasticPanel(babyEventRelatedToIntent, INSTANTANEOUS_ANIMATION_LENGTH_MILLIS);
    }

    @Override
    protected void handleOpenPanelIntent(Intent intent) {
        // Looks through the latest active events of the active baby and takes the first one whose
        // type matches this screen.
        List<BabyEvent> activeEventList = getBabyEventDao().getLatestActiveEvents(getBabyDao().getActiveBabyUuid());

        BabyEvent ongoingEvent = null;
        for (BabyEvent babyEvent : activeEventList) {
            if (babyEvent.getEventType().equals(getActivityEventTypeAsString())) {
                ongoingEvent = babyEvent;
                break;
            }
        }

        BabyEvent babyEventFromIntent = (BabyEvent)intent.getSerializableExtra("ongoingBabyEvent");

        BabyEvent babyEventThatGetsActivated;

        // An ongoing event from the database is preferred over the serialized "ongoingBabyEvent"
        // extra. If neither is present, the base class handles the intent.
        if (ongoingEvent != null) {
            babyEventThatGetsActivated = ongoingEvent;
        } else {
            babyEventThatGetsActivated = babyEventFromIntent;
        }

        if (babyEventThatGetsActivated != null) {
            setCurrentlyDisplayedBabyEvent(babyEventThatGetsActivated);
            // The timer task is scheduled before the panel opens, so the display counts from the
            // stored start time.
            updateTimerUpdatingTaskAndScheduleIt();
            activateAlreadyOngoingEvent(babyEventThatGetsActivated, INSTANTANEOUS_ANIMATION_LENGTH_MILLIS);
        } else {
            super.handleOpenPanelIntent(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick(R.id.event_activity_single_stop)
    void onStopClick() {
        // The tap is logged even when it is then ignored because an animation is running.
        addTrackedEventToLog("Stop button tapped");

        if (isEachAnimationEnded()) {
            if (getCurrentlyDisplayedBabyEvent() == null) {
                collapsePanel();
            } else {
                setUserHasInteractedWithEventBeforeInThisSession(true);

                // Stopping uses a different utility for a running event than for a paused one. The
                // result replaces currentlyDisplayedBabyEvent before it is saved and the upload
                // check starts.
                if (currentlyDisplayedBabyEvent.isEventOngoing()) {
                    currentlyDisplayedBabyEvent = BabyEventUtilities.stopPlayingEvent(currentlyDisplayedBabyEvent);
                } else {
                    currentlyDisplayedBabyEvent = BabyEventUtilities.stopPausedEvent(currentlyDisplayedBabyEvent);
                }

                Snackbar.make(getElasticPanel(), getEventSavedSnackbarText(getCurrentlyDisplayedBabyEvent()), Snackbar.LENGTH_LONG).show();

                saveBabyEventAndUpdateEventList(currentlyDisplayedBabyEvent);

                startService(BabyEventService.makeIntent(activity, "CheckIfEventsNeedUploading"));

                // collapsePanel also clears the timer task and the displayed event, so it comes
                // last, after the event has been saved.
                collapsePanel();
            }
        }
    }

    @OnClick(R.id.event_activity_single_save)
    void onSaveClick() {
        // Save behaves exactly like stop: the event is ended, saved and the panel closes.
        onStopClick();
    }

    @OnClick(R.id.event_activity_single_continue)
    void onPlayClick() {
        // Taps during a panel animation are dropped, so the state cannot change while the panel is
        // in motion.
        if (isEachAnimationEnded()) {
            processPlayClick();
        }
    }

    @Override
    protected void processPlayClick() {
        super.processPlayClick();

        // First branch: the first play of an event that is not running and has not been touched.
        // Every other tap toggles between pause and resume.
        if (!hasUserInteractedWithEventBeforeInThisSession() && !currentlyDisplayedBabyEvent.isEventOngoing()) {
            updateDisplaysWithNewStartTime();

            // The start time is reset to now only when the event has no end time.
            if (currentlyDisplayedBabyEvent.getEndTime() == null) {
                currentlyDisplayedBabyEvent.setStartTime(System.currentTimeMillis());
            }

            currentlyDisplayedBabyEvent = BabyEventUtilities.resumeBabyEvent(currentlyDisplayedBabyEvent);

            updateTimerUpdatingTaskAndScheduleIt();
            updatePlayOrPauseButton();
            setUserHasInteractedWithEventBeforeInThisSession(true);

            setEventButtonVisibility();
            updateHeaderCaptions();

            // Every play or pause path saves the event and starts the upload check, so the stored
            // state follows each toggle.
            saveBabyEventNoFuss(currentlyDisplayedBabyEvent);
            startService(BabyEventService.makeIntent(activity, "CheckIfEventsNeedUploading"));

        } else {
            setUserHasInteractedWithEventBeforeInThisSession(true);

            if (currentlyDisplayedBabyEvent.isEventOngoing()) {
                // Pausing stops the timer task and shows a snackbar. Resuming dismisses any open
                // snackbar and schedules the timer again.
                currentlyDisplayedBabyEvent = BabyEventUtilities.pauseBabyEvent(currentlyDisplayedBabyEvent);

                Snackbar.make(rootContainerWithoutToolbar, makeEventPausedSnackbarText(currentlyDisplayedBabyEvent), Snackbar.LENGTH_LONG).show();

                clearUpdatingTaskAndTimer(timer, timerUpdatingTask);
            } else {
                currentlyDisplayedBabyEvent = BabyEventUtilities.resumeBabyEvent(currentlyDisplayedBabyEvent);

                if (snackbar != null && snackbar.isShownOrQueued()) {
                    snackbar.dismiss();
                }

                updateTimerUpdatingTaskAndScheduleIt();
            }

            saveBabyEventNoFuss(currentlyDisplayedBabyEvent);
            updateDisplaysWithNewStartTime();
            setEventButtonVisibility();
            updatePlayOrPauseButton();
            updateHeaderCaptions();

            startService(BabyEventService.makeIntent(activity, "CheckIfEventsNeedUploading"));
        }
    }

    private void updatePlayOrPauseButton() {
        // A running event gets the pause icon and reveals the stop button. A paused one gets the
        // play icon, and the stop button stays as it was.
        if (currentlyDisplayedBabyEvent.isEventOngoing()) {
            setPauseButton();
            revealStopButton();
        } else {
            setPlayButton();
        }
    }

    private void setPauseButton() {
        // ActivityType.isPartOfBaseFour picks between the two icon sets; setPlayButton makes the
        // same choice.
        if (ActivityType.isPartOfBaseFour(getActivityType())) {
            playOrPauseButton.setImageResource(R.drawable.ic_pause);
        } else {
            playOrPauseButton.setImageResource(R.drawable.ic_pause_button_dark);
        }
    }

    private void setPlayButton() {
        if (ActivityType.isPartOfBaseFour(getActivityType())) {
            playOrPauseButton.setImageResource(R.drawable.ic_play);
        } else {
            playOrPauseButton.setImageResource(R.drawable.ic_play_button_dark);
        }
    }

    @Override
    protected void collapsePanel() {
        super.collapsePanel();

        // Unless an animation is still running, the timer task is cleared and the displayed event
        // dropped before the panel animates down to MINIMAL_EVENT_PANEL_HEIGHT.
        if (isEachAnimationEnded()) {
            clearTimerUpdatingTaskAndSetBabyEventToNull();

            panelCollapseAnimator = new PanelCollapseAnimator(getElasticPanel(), MINIMAL_EVENT_PANEL_HEIGHT, new AnimationListenerPanelCollapse(revealableViewsInsideElasticPanel));
            getElasticPanel().startAnimation(panelCollapseAnimator);
        }
    }

    @Override
    protected void initiateDefaultButtonVisibility() {
        // By default only the action buttons show; makeSaveTheOnlyVisibleActionButton does the
        // reverse.
        saveButton.setVisibility(View.GONE);
        eventActionButtonContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void makeSaveTheOnlyVisibleActionButton() {
        saveButton.setVisibility(View.VISIBLE);
        eventActionButtonContainer.setVisibility(View.GONE);
    }

    @Override
    protected void expandElasticPanel(BabyEvent babyEvent, long animationDurationMillis) {
        super.expandElasticPanel(babyEvent, animationDurationMillis);

        // Fields and the timer are refreshed only when an event is given. Button visibility and
        // headers are updated in every case before the animation from minimal to maximal height
        // starts.
        if (babyEvent != null) {
            populateFields();
            updateTimer();
            if (!hasUserInteractedWithEventBeforeInThisSession()) {
            }
        }

        setEventButtonVisibility();
        updateHeaderCaptions();

        panelExpansionAnimator = new PanelExpansionAnimator(getElasticPanel(), MINIMAL_EVENT_PANEL_HEIGHT, MAXIMAL_EVENT_PANEL_HEIGHT, new AnimationListenerPanelExpansion(revealableViewsInsideElasticPanel), animationDurationMillis);
        getElasticPanel().startAnimation(panelExpansionAnimator);
    }

    private void setEventButtonVisibility() {
        // The stop button and the three spacers are shown or hidden together, depending only on
        // the session flag.
        if (hasUserInteractedWithEventBeforeInThisSession()) {
            setEventButtonsVisible();
        } else {
            setEventButtonsInvisible();
        }
    }

    private void setEventButtonsInvisible() {
        buttonSpace1.setVisibility(View.GONE);
        buttonSpace2.setVisibility(View.GONE);
        buttonSpace3.setVisibility(View.GONE);
        stopButton.setVisibility(View.GONE);
    }

    private void setEventButtonsVisible() {
        stopButton.setVisibility(View.VISIBLE);
        buttonSpace1.setVisibility(View.VISIBLE);
        buttonSpace2.setVisibility(View.VISIBLE);
        buttonSpace3.setVisibility(View.VISIBLE);
    }

    @Override
    protected void revealStopButton() {
        setEventButtonsVisible();
    }

    private void populateFields() {
        // Refreshes only the play or pause button.
        updatePlayOrPauseButton();
    }

    /**
     * Subclasses supply the header for each state (active, not started, paused, finished) and the
     * snackbar texts.
     */
    protected abstract String getEventHeaderActiveEvent();

    protected abstract String getEventHeaderNotStartedEvent();

    protected abstract String getEventHeaderPausedEvent();

    protected abstract String makeHeaderCaptionsFinishedEvent();

    protected abstract String getStringForFinishActiveEventFirstSnackbar();

    protected abstract String makeEventPausedSnackbarText(BabyEvent currentlyDisplayedBabyEvent);

    @Override
    public void updateTimer(long durationMilliseconds) {
        // The update is posted through mainThreadHandler, so a caller on any thread can refresh
        // activityOngoingTime; the runnable gets the view, the duration and the context.
        mainThreadHandler.post(new TimerDisplayUpdatingRunnable(activityOngoingTime, durationMilliseconds, context));
    }

    @Override
    protected void setEventIconElevationToActiveForNonFeedEvents() {
        // View.setElevation exists only from Lollipop (API 21), so older devices skip it.
        if (HardwareUtilities.isLollipopOrAbove()) {
            activityIconContainer.setElevation(12);
        }
    }

    @Override
    protected void setEventIconElevationToInactiveForNonFeedEvents() {
        if (HardwareUtilities.isLollipopOrAbove()) {
            activityIconContainer.setElevation(6);
        }
    }


    @OnClick(R.id.event_activity_single_duration_ongoing_time)
    void onTimeCaptionClick() {
        // Tapping the running time opens the history, the same as onHistoryClick.
        onHistoryClick();
    }
}
