/*
 * Base activity for events that are entered through a dropdown in an elastic panel. Tapping the
 * event icon creates a new event, fills the panel and expands it. The save button checks the
 * input, copies the UI into the event, saves it and collapses the panel. Subclasses supply the
 * dropdown behaviour, panel filling, validation and field extraction. Every click handler that
 * changes the panel first returns early unless isEachAnimationEnded() is true, so a running expand
 * or collapse is never restarted.
 */
package veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity;

import android.support.design.widget.Snackbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import veltarex.sollania.Activities.EventActivities.BaseEventActivity;
import veltarex.sollania.Animation.Abstract.PanelCollapseAnimator;
import veltarex.sollania.Animation.Abstract.PanelExpansionAnimator;
import veltarex.sollania.Animation.AnimationListenerPanelCollapse;
import veltarex.sollania.Animation.AnimationListenerPanelExpansion;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.R;

/**
 * The subclass hooks are called in a fixed order: populate before expansion, validate before
 * fetch, and fetch before save.
 */
public abstract class DropdownSelectionEventActivity extends BaseEventActivity {

    @BindView(R.id.activity_dropdown_dropdown_text) protected TextView dropdownTextview;

    public abstract void handleOnDropdownContainerClick();

    protected abstract void populateElasticPanelWithEventData(BabyEvent babyEventToDisplay);

    protected abstract void fetchDataFromUiAndPersistItOnThisObject(BabyEvent babyEvent);

    protected abstract boolean dataValidationFails();

    protected abstract void displayInvalidDataDialog();

    /**
     * These events have no live timer and no editable end time, so the time-update callbacks are
     * no-ops and the end-time picker is disabled.
     */
    @Override protected void updateDisplaysWithNewStartTime() {}
    @Override protected void updateDisplaysWithNewEndTime() {}
    @Override protected boolean shouldEndTimeBeChoosable() { return false; }
    @Override public void updateTimer(long elapsedMilis) {}

    @OnClick(R.id.activity_dropdown_dropdown_container) public void onDropdownContainerClick() {
        handleOnDropdownContainerClick();
    }

    @Optional
    @OnClick(R.id.activity_feed_bottle_quantity_row) public void onEditIconClick() {}




    //
    // EVENT PANEL ANIMATIONS
    //
    @Override protected void expandElasticPanel(BabyEvent babyEventToDisplay, long animationDuration) {
        // The base class runs before the panel is filled, and the panel is filled again here even
        // when the caller already did so.
        super.expandElasticPanel(babyEventToDisplay, animationDuration);

        populateElasticPanelWithEventData(babyEventToDisplay);

        panelExpansionAnimator = new PanelExpansionAnimator(getElasticPanel(),
                MINIMAL_EVENT_PANEL_HEIGHT,
                MAXIMAL_EVENT_PANEL_HEIGHT,
                new AnimationListenerPanelExpansion(revealableViewsInsideElasticPanel),
                animationDuration);

        getElasticPanel().startAnimation(panelExpansionAnimator);
    }

    @Override protected void collapsePanel() {
        super.collapsePanel();

        // The base collapse still runs, but the current event is kept and no new animation starts
        // while another is running.
        if(!isEachAnimationEnded()) {
            return;
        }
        // The displayed event is cleared before the collapse animation, so any later read of
        // getCurrentlyDisplayedBabyEvent() returns null.
        setCurrentlyDisplayedBabyEvent(null);

        panelCollapseAnimator = new PanelCollapseAnimator(getElasticPanel(), MINIMAL_EVENT_PANEL_HEIGHT,
                new AnimationListenerPanelCollapse(revealableViewsInsideElasticPanel));

        getElasticPanel().startAnimation(panelCollapseAnimator);
    }




    //
    //CREATION/MODIFICATION OF EVENT
    //
    @OnClick(R.id.event_activity_single_save)
    protected void onSaveButtonClick() {
        if(!isEachAnimationEnded()) {
            return;
        }

        if(dataValidationFails()) {
            displayInvalidDataDialog();
        } else {
            // The order matters: UI values go into the event before saving, and the snackbar reads
            // the same event. collapsePanel() must come last because it nulls the current event.
            fetchDataFromUiAndPersistItOnThisObject(getCurrentlyDisplayedBabyEvent());
            saveBabyEventAndUpdateEventList(getCurrentlyDisplayedBabyEvent());
            Snackbar.make(getElasticPanel(), getEventSavedSnackbarText(getCurrentlyDisplayedBabyEvent()), Snackbar.LENGTH_LONG).show();
            collapsePanel();
        }
    }

    @OnClick(R.id.event_activity_single_icon) public void onIconClick() {
        if(!isEachAnimationEnded()) {
            return;
        }

        // New-event clicks are ignored while the intro tutorial disables them.
        if(isNewEventClickDisabledForIntroTutorial) {
            return;
        }

        if(elasticPanelIsAlreadyExpanded()) {
            // A tap on the icon of an open panel collapses it only if the user has not yet
            // interacted with the event this session, so edits in progress are not discarded.
            if(!hasUserInteractedWithEventBeforeInThisSession()) {
                collapsePanel();
            }
        } else {
            // Opening the panel for a new event logs a tracking event, then builds a fresh event
            // and makes it the current one before filling and expanding the panel.
            trackEvent("Baby Event", getTrackingActionForCategoryBabyEventTracker());
            setCurrentlyDisplayedBabyEvent(makeBabyEvent());
            setActionBarTitleToAdding();
            populateElasticPanelWithEventData(getCurrentlyDisplayedBabyEvent());
            expandElasticPanel(getCurrentlyDisplayedBabyEvent(), DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
        }
    }

    @Override
    protected void handleEditBabyEventIntent(BabyEvent babyEventRelatedToIntent) {
        super.handleEditBabyEventIntent(babyEventRelatedToIntent);
        populateElasticPanelWithEventData(babyEventRelatedToIntent);
        // An event opened through an edit intent appears already expanded, because the
        // instantaneous duration skips the visible animation.
        expandElasticPanel(babyEventRelatedToIntent, INSTANTANEOUS_ANIMATION_LENGTH_MILLIS);
    }
}
