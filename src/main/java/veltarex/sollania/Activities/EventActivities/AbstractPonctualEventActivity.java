package veltarex.sollania.Activities.EventActivities;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import veltarex.sollania.Animation.Abstract.PanelCollapseAnimator;
import veltarex.sollania.Animation.Abstract.PanelExpansionAnimator;
import veltarex.sollania.Animation.AnimationListenerPanelCollapse;
import veltarex.sollania.Animation.AnimationListenerPanelExpansion;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.R;
import veltarex.sollania.Utilities.ViewUtilities;

/**
 * Base for one-shot events shown in an elastic panel that expands to edit a new event and
 * collapses once it is saved or dismissed.
 */
public abstract class AbstractPonctualEventActivity extends NonContinuousEventActivity {

    @BindView(R.id.activity_ponctual_time_caption)
    TextView timeCaption;
    @BindView(R.id.component_ponctual_event_panel_caption)
    TextView headerCaption;

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_ponctual_event;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header caption view is bound by the base onCreate, so it must run before this line
        // or headerCaption is still null.
        headerCaption.setText(makePanelHeaderCaptionText());
    }

    @OnClick(R.id.event_activity_ponctual_activity_icon_container)
    void onActivityIconContainerClick() {

        // Ignore clicks while an animation runs or while the intro tutorial blocks new events
        if (!isEachAnimationEnded() || isNewEventClickDisabledForIntroTutorial)
            return;

        // A second tap on the icon only collapses the panel when the user has not yet edited the
        // event, so edits are not thrown away by a stray tap.
        if (elasticPanelIsAlreadyExpanded()) {
            if (!hasUserInteractedWithEventBeforeInThisSession())
                collapsePanel();
        } else {
            trackEvent("Baby Event", getTrackingActionForCategoryBabyEventTracker());
            // The event must be set before expanding, since expandElasticPanel and
            // updateDisplaysWithNewStartTime read it back.
            setCurrentlyDisplayedBabyEvent(makeBabyEvent());
            setActionBarTitleToAdding();
            expandElasticPanel(getCurrentlyDisplayedBabyEvent(), DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
        }
    }

    @Override
    protected void expandElasticPanel(
            final BabyEvent babyEvent,
            long animationDurationMillis) {

        super.expandElasticPanel(babyEvent, animationDurationMillis);
        // Relies on the currently displayed event being non-null; its start time feeds the time
        // caption.
        updateDisplaysWithNewStartTime();

        panelExpansionAnimator =
                new PanelExpansionAnimator(
                        getElasticPanel(),
                        MINIMAL_EVENT_PANEL_HEIGHT,
                        MAXIMAL_EVENT_PANEL_HEIGHT,
                        new AnimationListenerPanelExpansion(revealableViewsInsideElasticPanel),
                        animationDurationMillis);

        getElasticPanel().startAnimation(panelExpansionAnimator);
    }

    @OnClick(R.id.event_activity_ponctual_save_button)
    void onSaveButtonClick() {
        if(!isEachAnimationEnded())
            return;

        // Saving happens before collapse because collapsePanel clears the currently displayed
        // event.
        saveBabyEventAndUpdateEventList(getCurrentlyDisplayedBabyEvent());
        collapsePanel();
        Snackbar.make(getElasticPanel(), makeEventSavedText(), Snackbar.LENGTH_LONG).show();
    }

    @Override
    protected void collapsePanel() {
        super.collapsePanel();
        // Checked after the base call, so the base collapse runs even while an animation is still
        // running; only the event reset and the collapse animation are skipped.
        if(!isEachAnimationEnded())
            return;

        // The panel no longer shows an event once collapsed
        setCurrentlyDisplayedBabyEvent(null);

        panelCollapseAnimator =
                new PanelCollapseAnimator(
                        getElasticPanel(),
                        MINIMAL_EVENT_PANEL_HEIGHT,
                        new AnimationListenerPanelCollapse(revealableViewsInsideElasticPanel));
        getElasticPanel().startAnimation(panelCollapseAnimator);
    }

    @Override
    protected void updateDisplaysWithNewStartTime() {
        // Throws if no event is displayed, so this must only run while the panel holds an event.
        updateTimeCaption(getCurrentlyDisplayedBabyEvent().getStartTime());
    }

    /// Sets the time caption's value.
    protected void updateTimeCaption(Long startTime) {
        // A null startTime would throw on unboxing here.
        timeCaption.setText(ViewUtilities.getTimeFormattedString(preferredTimeFormat, startTime.longValue()));
    }

    /// Concrete subclasses provide the caption of the panel header.
    protected abstract String makePanelHeaderCaptionText();

    /// Concrete subclasses provide the text shown once the event is saved.
    protected abstract String makeEventSavedText();

}
