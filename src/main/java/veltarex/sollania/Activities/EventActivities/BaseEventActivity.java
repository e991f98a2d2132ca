/*
 * Drives the shared screen behind each baby-event activity: an expandable panel that shows one
 * baby event, a wall of day-grouped event-list cards, an active-event banner, and a dialog for
 * picking start and end dates and times. onCreate sets up the views and registers a one-shot
 * layout listener that, once the panel is measured, handles fresh edit or open-panel intents.
 * onResume rebuilds the wall on background executors and reloads the displayed event from the DAO.
 * The picker callbacks fill temporaryStartMoment and temporaryEndMoment, and the dialog's positive
 * button validates and commits them. Subclasses supply the activity type, whether an end time is
 * choosable, and the display refresh hooks.
 */
package veltarex.sollania.Activities.EventActivities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.Activities.EventActivities.Advertisement.AdActivityLifecycle;
import veltarex.sollania.Activities.EventActivities.Advertisement.AdManager;
import veltarex.sollania.Animation.Abstract.PanelCollapseAnimator;
import veltarex.sollania.Animation.Abstract.PanelExpansionAnimator;
import veltarex.sollania.Application.Logging.LifeCycle;
import veltarex.sollania.Application.Logging.LifecycleLogEntry;
import veltarex.sollania.Application.Logging.TrackingLogEntry;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.BabyEvent.TimeUnit;
import veltarex.sollania.CrashOrBug.IssueType;
import veltarex.sollania.DebuggingHelpers.RunnableApple;
import veltarex.sollania.DebuggingHelpers.RunnableCitrus;
import veltarex.sollania.DebuggingHelpers.RunnablePencil;
import veltarex.sollania.DebuggingHelpers.RunnablePotato;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.ActiveEventBanner.ActiveEventBannerClickHandler;
import veltarex.sollania.SharedComponents.ActiveEventBanner.ActiveEventBannerUtilities;
import veltarex.sollania.SharedComponents.ActiveEventBanner.ActiveEventStopHandler;
import veltarex.sollania.SharedComponents.DateAndTimePickers.EndDatePicker;
import veltarex.sollania.SharedComponents.DateAndTimePickers.EndTimePicker;
import veltarex.sollania.SharedComponents.DateAndTimePickers.OnEndDateOrTimePickedListener;
import veltarex.sollania.SharedComponents.DateAndTimePickers.OnStartDateOrTimePickedListener;
import veltarex.sollania.SharedComponents.DateAndTimePickers.StartDatePicker;
import veltarex.sollania.SharedComponents.DateAndTimePickers.StartTimePicker;
import veltarex.sollania.SharedComponents.TimerDisplay.EventTimerDisplay;
import veltarex.sollania.SharedComponents.TimerDisplay.TimerUpdatingTask;
import veltarex.sollania.SharedComponents.Wall.Cards.EventList.EventListClickHandler;
import veltarex.sollania.SharedComponents.Wall.Cards.EventList.WallEventListUtilities;
import veltarex.sollania.SharedComponents.Wall.Cards.WallContent;
import veltarex.sollania.SharedComponents.Wall.WallAdapter;
import veltarex.sollania.SharedComponents.Wall.WallContentList;
import veltarex.sollania.SharedComponents.Wall.WallUpdatingRunnable;
import veltarex.sollania.User.SollaNiaUser;
import veltarex.sollania.Utilities.BabyEventUtilities;
import veltarex.sollania.Utilities.BugReportUtilities;
import veltarex.sollania.Utilities.DateUtilities;
import veltarex.sollania.Utilities.HardwareUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.ReflectionUtils;
import veltarex.sollania.Utilities.SnackbarUtilities;
import veltarex.sollania.Utilities.TimeUtilities;
import veltarex.sollania.Utilities.TimerUtilities;
import veltarex.sollania.Utilities.TutorialUtilities;
import veltarex.sollania.Utilities.ViewUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Timer;

/**
 * One instance receives wall list clicks, banner clicks, stops and deletions, timer display
 * updates and all four picker results, so these callbacks share the fields below directly.
 */
public abstract class BaseEventActivity extends BaseActivity implements EventListClickHandler,
		EventTimerDisplay, ActiveEventBannerClickHandler,
		ActiveEventStopHandler, OnStartDateOrTimePickedListener,
		OnEndDateOrTimePickedListener {

	//KEY FOR INTENT EXTRAS
	protected static final String BABY_UUID_INTENT_KEY = "babyUuid";
	/**
	 * Public so other classes can read or write these extras under the same names.
	 */
	public static final String KEY_ONGOING_BABY_EVENT = "ongoingBabyEvent";
	/**
	 * Written by addTransitionNameToIntent; the name set on the activity icon comes from
	 * getTransitionName instead.
	 */
	public static final String INTENT_EXTRA_KEY_TRANSITION_NAME = "transitionName";
	public static final String INTENT_KEY_CLOSE_APP_ON_BACK = "closeAppOnBack";


	/**
	 * Assigned to this in onCreate, as is activity below; both are null until then.
	 */
	protected BaseEventActivity context;
	protected BaseEventActivity activity;

	protected Gson gson;

	private SollaNiaUser user;
	
	//THIS NEEDS TO BE KEPT FOR THE DIALOG TIME PICKER
	protected Long temporaryStartMoment;
	/**
	 * The two boxed moments are null when nothing has been chosen. expandElasticPanel nulls both,
	 * displayHistoryDialog seeds them from the event, the picker callbacks overwrite them, and
	 * processHistoryEditingLogicWithoutChecks copies them into the event.
	 */
	protected Long temporaryEndMoment;

	/*PANEL */
	protected BabyEvent currentlyDisplayedBabyEvent;
	/**
	 * Cleared when the user taps the past-event intro shown by expandElasticPanel.
	 */
	public boolean isNewEventClickDisabledForIntroTutorial;
	MaterialIntroView eventInPastIntroView;
	
	protected LinearLayoutManager linearLayoutManager;

	@Nullable @BindView(R.id.activity_wall) RecyclerView wallRecyclerView;
	protected WallContentList<WallContent> wallContentList;
	/**
	 * The copy handed to the adapter by updateWallRecyclerView; addCards compares its size with
	 * the live list to skip refreshes that would change nothing.
	 */
	private WallContentList<WallContent> deepCopyOfWallContentList;

	protected ArrayList<Animation> animationList; // used for considering whether all of these have ended before performing certain actions
	
	protected PanelExpansionAnimator panelExpansionAnimator;
	protected PanelCollapseAnimator panelCollapseAnimator;

	/**
	 * 250 ms gives the ongoing-event timer four ticks per second.
	 */
	protected final int TIMER_DISPLAY_REFRESH_RATE_MILLISECONDS = 250;
	/**
	 * Replaced in initiateTimer by a daemon timer before every schedule, so this first instance
	 * only matters if it gets cleared before any schedule.
	 */
	protected Timer timer = new Timer();
	protected TimerUpdatingTask timerUpdatingTask;
	/**
	 * Bound to the main looper so runnables posted from executor threads touch views on the UI
	 * thread.
	 */
	protected final Handler handlerUiThread = new android.os.Handler(Looper.getMainLooper());
	/**
	 * Snapshot cloned when the history dialog opens; on commit it is compared with the edited
	 * event to decide whether anything must be saved.
	 */
	BabyEvent babyEventBeforeHistoryDialogWasShown;
	
	protected String preferredTimeFormat;

	protected Snackbar snackbar;

	protected Resources resources;
	
	protected ArrayList<View> revealableViewsInsideElasticPanel;

	private View.OnClickListener snackbarUndoDeleteListener;
	private BabyEvent currentlyDeletingBabyEvent;
	@Nullable @BindView(R.id.event_activity_elastic_panel) protected LinearLayout elasticPanel;
	@Nullable @BindView(R.id.event_elastic_panel_content_container) protected LinearLayout elasticPanelContentContainer;
	@Nullable @BindView(R.id.event_activity_root_container_without_toolbar) protected LinearLayout rootContainerWithoutToolbar;

	/**
	 * Opaque white in ARGB; traverseTreeAndModifyTextViews matches text colours against exactly
	 * this value.
	 */
	public static final int WHITE_COLOR_CONSTANT = 0xffffffff;
	@Nullable @BindView(R.id.component_event_activity_elastic_panel_note_button) protected TextView noteButton;
	@Nullable @BindView(R.id.activity_trash_button) protected ImageView trashButton;
	@BindView(R.id.activity_history_button) protected ImageView historyButton;
	protected @Nullable @BindView(R.id.event_activity_single_icon) ImageView activityIcon;
	/**
	 * The 0 ms value below is used for expansions that should look instant: the onResume refresh
	 * and the open-panel intent.
	 */
	public static long DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS =  500L;
	protected static long INSTANTANEOUS_ANIMATION_LENGTH_MILLIS = 0L;
	protected static final float inactiveEventIconElevation = 6, activeEventIconElevation = 12;
	
	/**
	 * Kept so the future-event confirmation can commit through the same dialog and the edit-time
	 * intent guard can dismiss it before reopening.
	 */
	protected MaterialDialog startAndEndPickerDialog;
	
	/**
	 * The four caption views are null until displayHistoryDialog binds them from the dialog's
	 * custom view.
	 */
	private TextView materialDialogStartTimeCaption;
	private TextView materialDialogEndTimeCaption;
	private TextView materialDialogStartDateCaption;
	private TextView materialDialogEndDateCaption;
	private View historyDialogPositiveButton;
	
	private AdActivityLifecycle adManager;
	
	
	private static final int TIMES_BEFORE_EDIT_EVENT_TUTORIAL_APPEARS = 1;

	/**
	 * Hook called from onCreate after the transition name is set.
	 */
	protected void setActivityActionIcon() {
		//overwritten on some activities
	}
	/**
	 * Several animations can run at once. This simplifies bookkeeping
	 */
	protected ArrayList<Animation> accountAllAnimations(ArrayList<Animation> animations) {
		// Either animator may still be null; isEachAnimationEnded skips null entries.
		animations.add(panelCollapseAnimator);
		animations.add(panelExpansionAnimator);
		
		return animations;
	}
	
	protected LinearLayout getElasticPanel() {
		return elasticPanel;
	}

	protected ViewGroup getRootContainerWithoutToolbar() {
		return rootContainerWithoutToolbar;
	}

	/**
	 * Default is only the content container; onCreate stores the result for every type except
	 * Feeding.
	 */
	protected ArrayList<View> setRevealableViewsInsideElasticPanel() {
		ArrayList<View> revealableViews = new ArrayList<>(Arrays.asList(elasticPanelContentContainer));
		return revealableViews;
		}

	/**
	 * The four text getters below delegate to EventActivityTextResolver with this activity's type,
	 * so subclasses only change them to alter the wording.
	 */
	protected String getActivityNameForTitlebar() {
		return EventActivityTextResolver.getActivityNameForTitlebar(getActivityType(), getResources());
	}

	protected String getToolbarTitleForAddEvent() {
    	return EventActivityTextResolver.getActivityNameForAddEventTitleBar(getActivityType(), getResources(), getCurrentlyDisplayedBabyEvent());
	}

	protected String getToolbarTitleForEditEvent(BabyEvent babyEvent) {
    	return EventActivityTextResolver.getActivityNameForEditEventTitleBar(getActivityType(), getResources(), babyEvent);
	}
	
	protected String getEventSavedSnackbarText(BabyEvent babyEvent) {
    	return EventActivityTextResolver.getEventStoppedOrSavedText(getActivityType(), babyEvent, getSollaNiaApplication());
	}
	
	/**
	 * Mutates the given intent and returns it so the call can be chained.
	 */
	public static Intent addTransitionNameToIntent(Intent intent, String transitionName) {
		intent.putExtra(INTENT_EXTRA_KEY_TRANSITION_NAME, transitionName);
		return intent;
	}

	@Override protected void playground() {
	}

    /**
     * The interaction flag is reset to false here, so pressing back saves this event only if the
     * user later changes something.
     */
    protected void onActiveEventBannerItemClickOfSameEventTypeAsActivity(BabyEvent clickedBabyEvent) {
        setUserHasInteractedWithEventBeforeInThisSession(false);

        expandElasticPanel(clickedBabyEvent, DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
        updateTimerUpdatingTaskAndScheduleIt();
        setActionBarTitleToEditing(clickedBabyEvent);
    }

    /**
     * Needs a non-null displayed event. An ongoing event gets the repeating task; any other event
     * has its stored duration passed to the long overload.
     */
    protected void updateTimer() {
        if(currentlyDisplayedBabyEvent.isEventOngoing())
            updateTimerUpdatingTaskAndScheduleIt();
        else
        	updateTimer(currentlyDisplayedBabyEvent.getDurationMilliseconds());
    }
	
	/**
	 * initiateTimer runs first, so the old task never keeps ticking beside the new one. Only an
	 * ongoing event gets a task, started at once and repeated every
	 * TIMER_DISPLAY_REFRESH_RATE_MILLISECONDS; a finished event leaves the fresh timer empty.
	 */
	protected void updateTimerUpdatingTaskAndScheduleIt() {
		initiateTimer();
		
        if(currentlyDisplayedBabyEvent.isEventOngoing()){
            timerUpdatingTask = new TimerUpdatingTask(
            		BabyEventUtilities.getDurationForDisplayingInTimer(currentlyDisplayedBabyEvent), 
            		context);
            timer.schedule(timerUpdatingTask, 0, TIMER_DISPLAY_REFRESH_RATE_MILLISECONDS);
        }
	}
	
	 /**
	  * Set to true by the picker callbacks, by wall edits and by onResume when the event has a
	  * duration or is running; onBackPressed saves the displayed event only while this is true.
	  */
	 protected boolean userHasInteractedWithEventBeforeInThisSession;
	 
	 public void setUserHasInteractedWithEventBeforeInThisSession(boolean eventHasInteractedWithUser){
		 this.userHasInteractedWithEventBeforeInThisSession = eventHasInteractedWithUser;
	 }
	 
	 public boolean hasUserInteractedWithEventBeforeInThisSession(){
		 return this.userHasInteractedWithEventBeforeInThisSession;
	 }

	protected void initiateDefaultButtonVisibility() {
		// Overridden where needed
	}
	
	protected void makeSaveTheOnlyVisibleActionButton() {
		//Overridden on some activities
	}
	
	/**
	 * Requires a non-null babyEvent (its toString is logged) and a bound wall view. The event must
	 * be set before updateNoteButtonCaption, which reads the field.
	 */
	protected void expandElasticPanel(BabyEvent babyEvent, long animationDurationMillis) {
		
		getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry(
				"Expanding elastic panel, nulling temporary Start and End moments. "
				+ "  Baby event is: " + "{}".replace("{}", babyEvent.toString())));
		
		// Nulling both moments makes the next displayHistoryDialog seed its pickers from this
		// event rather than from a previously displayed one.
		temporaryEndMoment = null;
		temporaryStartMoment = null;
		
		//Disable the wall's intro view while the panel is expanded
		if(wallRecyclerView.getAdapter() != null) {
			((WallAdapter)wallRecyclerView.getAdapter()).isIntroViewDisabled = true;
		}
		
		// Subclass defaults are applied first so that setToolbarButtonsVisible below has the final
		// say on the history, trash and alarm buttons.
		initiateDefaultButtonVisibility();
		
        setEventIconElevationToActiveForNonFeedEvents();
		
		setCurrentlyDisplayedBabyEvent(babyEvent);
        updateNoteButtonCaption();
        setToolbarButtonsVisible(true);	

        //Show the "set event in the past" tutorial once the panel has been expanded more than once
        if(sharedPreferencesUtilities.getPanelExpansionCountThenIncrementIt() > 1
        		&& !sharedPreferencesUtilities.hasUserSeenEventSetInPastIntro()) {
        	// The intro points at the history button; tapping it records that it was seen and
        	// re-enables new-event clicks.
        	eventInPastIntroView = TutorialUtilities.getBasicMaterialIntroBuilder(activity)
        			.setInfoText(getString(R.string.intro_tutorial_past_event_instruction))
        			.setTarget(historyButton)
        			.setListener(new MaterialIntroListener() {
        				@Override public void onUserClicked(String materialIntroViewId) {
        					sharedPreferencesUtilities.putUserHasSeenIntroEventSetInPast(true);
        					isNewEventClickDisabledForIntroTutorial = false;
        				}
        			}).show();
        }
       }

	/**
	 * History and trash show while a panel is expanded, and the alarm hook gets the opposite
	 * visibility.
	 */
	private void setToolbarButtonsVisible(boolean isVisible) {
		if(isVisible) {
			historyButton.setVisibility(View.VISIBLE);
			setTrashButtonVisible(View.VISIBLE);
			setAlarmButtonVisibility(View.GONE);
		} else {
			setTrashButtonVisible(View.GONE);
			historyButton.setVisibility(View.GONE);
			setAlarmButtonVisibility(View.VISIBLE);
		}
	}

	/**
	 * Requires trashButton to be bound, although the field is marked nullable.
	 */
	protected void setTrashButtonVisible(int visibility) {
		trashButton.setVisibility(visibility);
	}

	protected void setAlarmButtonVisibility(int visibility) {
		//Overridden where needed
	}

	/**
	 * Event types are compared as encoded strings. A same-type event opens in place; any other
	 * type starts its own activity with request code 25.
	 */
	@Override
	public void onEventBannerItemClick(BabyEvent clickedBabyEvent) {
		if(getActivityEventTypeAsString().equals(clickedBabyEvent.getEventType()))
				onActiveEventBannerItemClickOfSameEventTypeAsActivity(clickedBabyEvent);
		else{
			Intent intentAskingThisActivityToEditABabyEvent = EventActivityUtilities.makeBabyEventModifyingIntent(clickedBabyEvent, this, EventActivityUtilities.IntentAction.Edit);
        	startActivityForResult(intentAskingThisActivityToEditABabyEvent, 25);
		}
		
	}
	
	public BabyEvent getCurrentlyDisplayedBabyEvent(){
		return this.currentlyDisplayedBabyEvent;
	}
	
	public void setCurrentlyDisplayedBabyEvent(BabyEvent babyEvent){
		this.currentlyDisplayedBabyEvent = babyEvent;
	}


    /**
     * Needs a non-null displayed event. Checks run in order: ongoing; not started (zero duration,
     * zero ongoing-since, last-updated equal to created); paused (not stopped); otherwise
     * finished. For example, a zero-length event that was edited after creation no longer counts
     * as not started and falls through to paused or finished.
     */
    protected final void updateHeaderCaptions() {
    	 if (currentlyDisplayedBabyEvent.isEventOngoing())
    		 setHeaderCaptionsOngoingEvent();
    	 else if((currentlyDisplayedBabyEvent.getDurationMilliseconds() == 0) && (currentlyDisplayedBabyEvent.getEventIsOngoingSince() == 0) && (currentlyDisplayedBabyEvent.getTimeLastUpdated().equals(currentlyDisplayedBabyEvent.getTimeCreated())))
    		setHeaderCaptionsNotStartedEvent();
        else if(!currentlyDisplayedBabyEvent.isEventIsStopped())
        	setHeaderCaptionsPausedEvent();
         else
        	setHeaderCaptionsFinishedEvent();       
    	}
    
    /**
     * The four caption hooks are empty here; subclasses fill them in.
     */
    protected void setHeaderCaptionsOngoingEvent(){
    	
    }

    protected void setHeaderCaptionsNotStartedEvent(){
    	
    }

    protected void setHeaderCaptionsPausedEvent(){
    	
    }

    protected void setHeaderCaptionsFinishedEvent(){
    	
    }

	/**
	 * Each activity may contain its own dialog title, thus the need to separate this code into multiple methods of a polymorphic nature
	 */
    private String resolveTimeDatePickerDialogTitle() {
        // Every type without a case, AllEventsSpecialCase included, throws an Error, so a new
        // EventType that can open this dialog also needs a title here.
        String activityTitle;
        switch (EventType.convertEncodedEventTypeToEnum(getActivityEventTypeAsString())) {
            case Feeding:
                activityTitle = getString(R.string.picker_date_time_title_feed);
                break;
            case Sleep:
                activityTitle = getString(R.string.picker_date_time_title_sleep);
                break;
            case Diaper:
                activityTitle = getString(R.string.picker_date_time_title_diaper);
                break;
            case Measure:
                activityTitle = getString(R.string.picker_date_time_title_measure);
                break;
            case Bath:
                activityTitle = getString(R.string.picker_date_time_title_bath);
                break;
            case Walk:
                activityTitle = getString(R.string.picker_date_time_title_walk);
                break;
            case Temperature:
                activityTitle = getString(R.string.picker_date_time_title_temperature);
                break;
            case Note:
                activityTitle = getString(R.string.picker_date_time_title_note);
                break;
            case Medication:
                activityTitle = getString(R.string.picker_date_time_title_medication);
                break;
            case Mood:
                activityTitle = getString(R.string.picker_date_time_title_mood);
                break;
            case Play:
                activityTitle = getString(R.string.picker_date_time_title_play);
                break;
            case Tummy:
                activityTitle = getString(R.string.picker_date_time_title_tummy);
                break;
            default:
                throw new Error("You need to implement the case you just had: " + getActivityEventTypeAsString());
        }

        return activityTitle;
    }
	
	/**
	 * Base version only logs the tap; subclasses add the play and pause behaviour.
	 */
	protected void processPlayClick() {
		addTrackedEventToLog("Play / pause button tapped");
	}
	
	/**
	 * The keyboard is hidden first. The dialog opens only when no panel animation is running and
	 * an event is displayed; otherwise only a discreet log line is written.
	 */
	@OnClick(R.id.activity_history_button) protected void onHistoryClick() {
		HardwareUtilities.hideKeyboard(context, getCurrentFocus());
		
		if (isEachAnimationEnded() && currentlyDisplayedBabyEvent != null) {
			displayHistoryDialog();
		} else {
			 LoggingUtilities.DiscreteLog("adsa", "bug avoided!");
		}
	}
	
	/**
	 * The whole body is guarded by the null check that follows, so nothing happens without a
	 * displayed event.
	 */
	protected void displayHistoryDialog() {
		
		//In incidental cases where the start time is null, you still need to assign a temporary start moment for
		//the dialog to be able to pick up and timeDatePickerDialog can be called subsequently
		if(getCurrentlyDisplayedBabyEvent() != null) {
			
			//Fall back to now when the start time is missing
			if(getCurrentlyDisplayedBabyEvent().getStartTime() == null){
				// This happens before the snapshot below, so a start filled in here does not by
				// itself make the commit see a change.
				getCurrentlyDisplayedBabyEvent().setStartTime(TimeUtilities.now());
			}
			
		
		trackEvent("Action", "History editing dialog opened");
		
		getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry(getCurrentlyDisplayedBabyEvent().toString()));
		
		// Deep clone taken through reflection, so later edits to the displayed event leave the
		// snapshot intact.
		babyEventBeforeHistoryDialogWasShown = (BabyEvent) ReflectionUtils.clone(getCurrentlyDisplayedBabyEvent());
		
		// autoDismiss(false) keeps the dialog open when validation fails. Negative only dismisses,
		// leaving the event untouched, because temporary moments reach the event only through the
		// positive path.
		startAndEndPickerDialog = new MaterialDialog.Builder(this)
		.title(resolveTimeDatePickerDialogTitle())
		.customView(R.layout.dialog_time_date_picker_root, true)
		.positiveText(R.string.dialog_note_positive_button)
		.negativeText(R.string.dialog_note_negative_button)
		.positiveColor(getResources().getColor(R.color.primary))
		.negativeColor(getResources().getColor(R.color.primary))
		.autoDismiss(false)
		.onNegative(new MaterialDialog.SingleButtonCallback() {
	        @Override
	        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
	            materialDialog.dismiss();
	        }
	        })
		.onPositive(new MaterialDialog.SingleButtonCallback() {
	            @Override
	            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
	            	
	        		// Checks run in order: missing start sends a bug report; end before start
	        		// shows an error; a moment after now asks for confirmation, quoting the end
	        		// moment when there is one; anything else commits.
	        		if (currentlyDisplayedBabyEvent != null) {
	        			getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("Time dialog button tapped: {}".replace("{}", dialogAction.name())));
	        			getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("Here's the baby event after the dialog button was tapped: {}".replace("{}", getCurrentlyDisplayedBabyEvent().toString())));
	        			
	        			if(currentlyDisplayedBabyEvent.getStartTime() == null){
	        				//A null start time is unexpected at this point
	        				BugReportUtilities.saveBugAndSendIt(getSollaNiaApplication(), new Exception("currentlyDisplayedBabyEvent.getStartTime() == null in Base Event Activity <br /> <br /> "), IssueType.Bug);
	        			} else if(bothMomentsAreNonNull() && (temporaryEndMoment < temporaryStartMoment)) {
	        				displayErrorEndTimeBeforeStartTime();
	        			} else if ((temporaryStartMoment != null && temporaryStartMoment > TimeUtilities.now()) || (temporaryEndMoment != null && temporaryEndMoment > TimeUtilities.now())) { //i.e. if the time is in the future
			            	//At least one of the moments is non-null here
			            	if(temporaryEndMoment != null) {
			            		showFutureEventConfirmationMessage(temporaryEndMoment);
			            	} else if(temporaryStartMoment != null) {
			            		showFutureEventConfirmationMessage(temporaryStartMoment);
			            	}
			            	
			 			}else {
			            	processHistoryEditingLogicWithoutChecks(materialDialog);
		            	}
	                }
		    	}

				private boolean bothMomentsAreNonNull() {
					return temporaryEndMoment != null && temporaryStartMoment != null;
				}
		    }).show();
		
		// Stored as the anchor for displayErrorEndTimeBeforeStartTime, which therefore needs this
		// dialog to have been shown at least once.
		historyDialogPositiveButton = startAndEndPickerDialog.getActionButton(DialogAction.POSITIVE);
		
		// The custom layout's root must be a TimePickerDialogContent or this cast throws.
		TimePickerDialogContent timePickerDialogContent = (TimePickerDialogContent) startAndEndPickerDialog.getCustomView();
		TextView startTitleLabel = timePickerDialogContent.getStartTitleLabel();
        
        getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("temporaryStartMoment before updating it: {}".replace("{}", temporaryStartMoment == null ? "null" : new Date(temporaryStartMoment).toString())));        
        // The start time was filled in above when it was missing, so this takes the event's own
        // start.
        temporaryStartMoment = getEventStartTimeOrCurrentTime();
        getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("temporaryStartMoment after updating it: {}".replace("{}", temporaryStartMoment == null ? "null" : new Date(temporaryStartMoment).toString())));
        
		// A single-moment activity hides the start label and leaves temporaryEndMoment unassigned,
		// so the commit skips the end-time step.
		if(shouldEndTimeBeChoosable()) {
			 temporaryEndMoment = getEventEndTimeOrStartTime();
		} else {
			//Only a single moment is picked, so no start label is needed
           startTitleLabel.setVisibility(View.GONE);
		}
    	
		// The caption fields must be bound before the assign helpers run, since those write to the
		// fields.
		materialDialogStartTimeCaption = timePickerDialogContent.getStartTime();
		assignDialogStartTimeText(temporaryStartMoment);
	    
		materialDialogStartDateCaption = timePickerDialogContent.getStartDate();
		assignDialogStartDateText(temporaryStartMoment);
        
        if(shouldEndTimeBeChoosable()) {
    		materialDialogEndTimeCaption = timePickerDialogContent.getEndTime();
    		materialDialogEndDateCaption = timePickerDialogContent.getEndDate();
    		assignDialogEndTimeText(temporaryEndMoment);
    		assignDialogEndDateText(temporaryEndMoment);
        } else {
           timePickerDialogContent.hideEndTimeViews();
        }
        
        // Each caption opens a picker seeded with the current temporary moment at tap time; the
        // chosen value returns through the matching on...Picked callback.
        materialDialogStartTimeCaption.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				StartTimePicker timePicker = StartTimePicker.newInstance(temporaryStartMoment);
		        timePicker.show(getSupportFragmentManager(), "TimePickerDialog");
			}
		});

        materialDialogStartDateCaption.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				StartDatePicker datePicker = StartDatePicker.newInstance(temporaryStartMoment);
				datePicker.show(getSupportFragmentManager(), "TimePickerDialog");
			}
		});

        if(shouldEndTimeBeChoosable()) {
        	
        materialDialogEndTimeCaption.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				EndTimePicker timePicker = EndTimePicker.newInstance(temporaryEndMoment);
		        timePicker.show(getSupportFragmentManager(), "TimePickerDialog");
			}
		});
        
        materialDialogEndDateCaption.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				EndDatePicker datePicker = EndDatePicker.newInstance(temporaryEndMoment);
				datePicker.show(getSupportFragmentManager(), "TimePickerDialog");
			}
		});        

        }
        
	}
	}
	
	
	  /**
	   * Does nothing until a start was seeded or picked. The duration is recomputed only when an
	   * end exists or the event runs, and then also the event runs, the end differs from the
	   * stored end, or the start changed. Example: a finished event with only the start moved gets
	   * a new duration. The event still holds its old end here, because the end is applied
	   * afterwards.
	   */
	  public void adjustDurationAndStartTime(){
		  if(temporaryStartMoment != null){
		  boolean startTimeChanged = !temporaryStartMoment.equals(currentlyDisplayedBabyEvent.getStartTime());
		  currentlyDisplayedBabyEvent.setStartTime(temporaryStartMoment);
		  	  
		  	  if(
		  		  (temporaryStartMoment != null) &&
		  		  (
		  				  ((temporaryEndMoment != null) || 
		  				  (currentlyDisplayedBabyEvent.isEventOngoing()))
		  				  &&
		  				  (currentlyDisplayedBabyEvent.isEventOngoing() ||
		  						  !((temporaryEndMoment != null)&&(temporaryEndMoment.equals(currentlyDisplayedBabyEvent.getEndTime())))
		  						  ||
		  						  startTimeChanged
		  				  )
		  		  ))
		  						  
		  			  BabyEventUtilities.setDurationAsLapseBetweenStartAndEnd(
		  				currentlyDisplayedBabyEvent);
		  }
	  }
	  
	  /**
	   * Requires a non-null event and start. A picked end that differs from both the start and the
	   * stored end leaves Save as the only action button. The start and duration are applied, then
	   * the end, then the event is compared with the snapshot.
	   */
	  protected void processHistoryEditingLogicWithoutChecks(MaterialDialog materialDialog) {
		  
		if((currentlyDisplayedBabyEvent.getStartTime().equals(temporaryEndMoment) == false)&&(temporaryEndMoment != null)&&
				!temporaryEndMoment.equals(currentlyDisplayedBabyEvent.getEndTime())){
				makeSaveTheOnlyVisibleActionButton();
		}

		
		adjustDurationAndStartTime();
		updateDisplaysWithNewStartTime();
		  
			if(temporaryEndMoment != null){
				
				// These logs only record which values were null when the end is applied, for later
				// diagnosis.
				if(currentlyDisplayedBabyEvent == null) getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("currentlyDisplayedBabyEvent = null"));
				if(temporaryStartMoment == null) getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("temporaryStartMoment = null"));
				if(temporaryEndMoment == null) getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("temporaryEndMoment = null"));
				if(temporaryStartMoment == null || temporaryEndMoment == null) getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry(currentlyDisplayedBabyEvent.toString()));
				
				BabyEventUtilities.updateEndTimeFromDatePicker(currentlyDisplayedBabyEvent, temporaryStartMoment, temporaryEndMoment);
				updateDisplaysWithNewEndTime();
			} 
			
    		//Update the last modification time, which is automatically made by the below method
		   
			if (ReflectionUtils.areObjectsDifferent(babyEventBeforeHistoryDialogWasShown, getCurrentlyDisplayedBabyEvent())) {
				getCurrentlyDisplayedBabyEvent().setTimeLastUpdated(TimeUtilities.now());
				getBabyEventDao().saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(currentlyDisplayedBabyEvent);
				
				// Notes skip the wall and header refresh; every other type re-sorts this event
				// into its card and recomputes the header captions.
				if(!getActivityType().equals(ActivityType.Note)){
				   updateEventListWithThisBabyEvent(currentlyDisplayedBabyEvent);
					updateHeaderCaptions();
				}
			}

    		
    		//Reset the timer
    		updateTimerUpdatingTaskAndScheduleIt();
			
		    materialDialog.dismiss();
		
	  }
	  
	  /**
	   * The template's {} becomes the moment in the preferred time format and [] the lower-cased
	   * activity name. Positive closes this warning and commits through startAndEndPickerDialog,
	   * which the commit then dismisses too.
	   */
	  protected void showFutureEventConfirmationMessage(long timeInMillis) {
          new MaterialDialog.Builder(activity)
                  .content(getString(R.string.activity_event_generic_future_event_confirmation_dialog_content).replace("{}", ViewUtilities.getTimeFormattedString(getFavouriteTimeFormat(), timeInMillis))
                  .replace("[]", getActivityNameForTitlebar().toLowerCase()))
                  .contentColor(resources.getColor(R.color.white))
                  .title(R.string.activity_event_generic_future_event_confirmation_dialog_title)
                  .titleColor(resources.getColor(R.color.white))
                  .positiveText(R.string.activity_event_generic_future_event_confirmation_dialog_positive)
                  .positiveColor(resources.getColor(R.color.white))
                  .negativeText(R.string.activity_event_generic_future_event_confirmation_dialog_negative)
                  .negativeColor(resources.getColor(R.color.white))
                  .backgroundColor(resources.getColor(R.color.RedWarning))
                  .onNegative(new MaterialDialog.SingleButtonCallback() {
                      @Override
                      public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                          materialDialog.dismiss();
                      }
	        })
		         .onPositive(new MaterialDialog.SingleButtonCallback() {
	            @Override
	            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
	            	   materialDialog.dismiss();
	            	   processHistoryEditingLogicWithoutChecks(startAndEndPickerDialog);
                  }
        }).show();
      }
	  
	/**
	 * Falls back to now both when no event is displayed and when the event has no start.
	 */
	private long getEventStartTimeOrCurrentTime(){
		long startTime;
        if(currentlyDisplayedBabyEvent == null)
        	 startTime = TimeUtilities.now();
        else if(getCurrentlyDisplayedBabyEvent().getStartTime() != null)
        	startTime = getCurrentlyDisplayedBabyEvent().getStartTime();
        else startTime = TimeUtilities.now();
        
		return startTime;
	}

	/**
	 * An event without an end opens with end equal to start, a zero-length range. Unboxing needs a
	 * non-null start, which displayHistoryDialog ensures.
	 */
	private long getEventEndTimeOrStartTime(){
		long endTime;
        if(currentlyDisplayedBabyEvent.getEndTime() == null)
        	endTime = currentlyDisplayedBabyEvent.getStartTime();
        else
        	endTime = currentlyDisplayedBabyEvent.getEndTime();
        
		return endTime;
	}

	/**
	 * All activities share this which is called from the time picker
	 */
	  @Override
	  public void onStartTimePicked(long timeInMillis) {
		// The picked value replaces the whole start moment. Unlike onEndTimePicked there is no
		// ordering check here; the positive button catches an end before the start.
		setUserHasInteractedWithEventBeforeInThisSession(true);
		temporaryStartMoment = timeInMillis;
		assignDialogStartTimeText(temporaryStartMoment);
		SnackbarUtilities.displayEventTimeChanged(toolbar, resources);
	  }

	  /**
	   * Skips quietly when the caption is unbound, while the end-time version reports a bug and
	   * shows an error instead.
	   */
	  private void assignDialogStartTimeText(long timeInMillis){
			if(materialDialogStartTimeCaption != null) {
				materialDialogStartTimeCaption.setText(ViewUtilities.getTimeFormattedString(getFavouriteTimeFormat(), timeInMillis));
			}
	  }	  
	  
	  private void assignDialogEndTimeText(long timeInMillis){
			if(materialDialogEndTimeCaption != null) {
				materialDialogEndTimeCaption.setText(ViewUtilities.getTimeFormattedString(getFavouriteTimeFormat(), timeInMillis));
			} else {
				showGenericSnackbarError();
				BugReportUtilities.saveBugAndSendIt(getSollaNiaApplication(), new Exception("materialDialogEndTimeCaption was empty"), IssueType.Bug);
			}
	  }	 
	  
	  /**
	   * All activities share this which is called from the date picker
	   */
	  @Override   public void onStartDatePicked(long dateInMillis) {
		// Same flow as the start time: mark interaction, replace the moment, refresh the caption,
		// confirm with a snackbar.
		setUserHasInteractedWithEventBeforeInThisSession(true);
		temporaryStartMoment = dateInMillis;
		assignDialogStartDateText(temporaryStartMoment);
		SnackbarUtilities.displayEventDateChanged(toolbar, resources);
	  }	  
	  
	  /**
	   * Neither date helper checks for null, so both need their caption bound by
	   * displayHistoryDialog.
	   */
	  private void assignDialogStartDateText(long dateInMillis){
		materialDialogStartDateCaption.setText(DateUtilities.getRelativeDateLabelForCards(resources, dateInMillis));
	  }	 
	  
	  private void assignDialogEndDateText(long dateInMillis){
		materialDialogEndDateCaption.setText(DateUtilities.getRelativeDateLabelForCards(resources, dateInMillis));
	}
	  
	  /**
	   * Hook with no base behaviour.
	   */
	  protected void revealStopButton(){
		  //To be overridden, if needed, per activity
	  }	  
	  
	@Override public void onEndDatePicked(long dateInMillis) {
		// No check against the start here; a date that puts the end before the start is rejected
		// only by the positive button.
		setUserHasInteractedWithEventBeforeInThisSession(true);
		temporaryEndMoment = dateInMillis;
		assignDialogEndDateText(temporaryEndMoment);
		SnackbarUtilities.displayEventDateChanged(toolbar, resources);
	}

	  @Override
	  public void onEndTimePicked(long timeInMillis) {
		  // Example: start 10:00 and a picked end of 09:00 show the error, and the previous end
		  // and interaction flag stay as they were.
		  if (temporaryStartMoment != null && timeInMillis < temporaryStartMoment) {
			  this.displayErrorEndTimeBeforeStartTime();
		  } else {
			  setUserHasInteractedWithEventBeforeInThisSession(true);
			  temporaryEndMoment = timeInMillis;
			  assignDialogEndTimeText(temporaryEndMoment);
			  
			  SnackbarUtilities.displayEventTimeChanged(toolbar, resources);
		  }
	  }
	  
	  /**
	   * Set in onCreate for edit and open-panel intents.
	   */
	  public boolean isIntroTutorialDisabled;
	  
	  @Override
	protected void onCreate(Bundle bundle) {
		// Order matters: ad warm-up, title, time format, revealable views, the one-shot layout
		// listener, the wall's layout manager, hidden panel buttons, the undo listener, then
		// toolbar colours.
		super.onCreate(bundle);
		context = this;
		resources = getResources();
		activity = this;
		adManager = new AdManager(activity);
		
		if(isEditEventIntent() || isOpenPanelIntent()){
			isIntroTutorialDisabled = true;
		}

        // setTransitionName exists only from API 21. Feed skips it, and a missing icon is
        // tolerated.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            if(getActivityType() != ActivityType.Feed)
                if(activityIcon != null) activityIcon.setTransitionName(getTransitionName());
        }
        
        setActivityActionIcon();

     	adManager.warmUpAdvertisement();
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionBarTitleToNeutral();
        preferredTimeFormat = sharedPreferencesUtilities.getPreferredTimeFormat();
         if(!getActivityEventTypeAsString().equals(EventType.Feeding.getEncodedValue())) {//Feeding panel takes care of this on its own fashion
        	 revealableViewsInsideElasticPanel = setRevealableViewsInsideElasticPanel();
         }
        	 
        	 
        initiateViewTreeObserverForSpecialIntents();
        
        // Only creating the manager is conditional; the following line attaches it to the wall
        // whenever the wall exists.
        if(linearLayoutManager == null)
			linearLayoutManager = new LinearLayoutManager(this);
			if(wallRecyclerView != null) wallRecyclerView.setLayoutManager(linearLayoutManager);
        
        setToolbarButtonsVisible(false);
		
		// One undo listener is built here and reused by every deletion snackbar.
		snackbarUndoDeleteListener = initiateEventDeletionConfirmationSnackbar();
		
		// Base-four types keep a white up arrow; all others switch the title, arrow, panel text,
		// panel icons and note border to dark variants.
		if (ActivityType.isPartOfBaseFour(getActivityType())) {
			Drawable backArrow = ContextCompat.getDrawable(context, R.drawable.toolbar_up_arrow);
			backArrow.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_ATOP);
			getSupportActionBar().setHomeAsUpIndicator(backArrow);
		} else {
			toolbar.setTitleTextColor(getColorOfToolbarElements());
			int colorBlack = resources.getColor(R.color.GreyishBlack);
			Drawable backArrow = ContextCompat.getDrawable(context, R.drawable.toolbar_up_arrow);
			backArrow.setColorFilter(colorBlack, PorterDuff.Mode.SRC_ATOP);
			getSupportActionBar().setHomeAsUpIndicator(backArrow);
			toolbar.setTitleTextColor(colorBlack);
			traverseTreeAndModifyTextViews(elasticPanelContentContainer);

			if(historyButton != null) historyButton.setImageResource(R.drawable.ic_history_black);
			if(trashButton != null) trashButton.setImageResource(R.drawable.ic_delete_black);

			if(noteButton != null) {
				// Setting a background drawable can replace the view's padding, so the four
				// paddings are saved first and restored afterwards.
				int pL = noteButton.getPaddingLeft();
				int pT = noteButton.getPaddingTop();
				int pR = noteButton.getPaddingRight();
				int pB = noteButton.getPaddingBottom();

				noteButton.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_transparent_background_black_border));
				noteButton.setPadding(pL, pT, pR, pB);
			}
		}
	}

	/**
	 * Only views whose class is exactly AppCompatTextView, not subclasses, with text of exactly
	 * opaque white are recoloured; any other ViewGroup is searched recursively and other views are
	 * skipped.
	 */
	private void traverseTreeAndModifyTextViews(ViewGroup viewGroup) {
		if(viewGroup != null) {

			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				if (viewGroup.getChildAt(i).getClass().equals(AppCompatTextView.class)) {
					AppCompatTextView appCompatTextView = (AppCompatTextView) viewGroup.getChildAt(i);
					if (appCompatTextView.getCurrentTextColor() == WHITE_COLOR_CONSTANT)
						appCompatTextView.setTextColor(this.getResources().getColor(R.color.Black));
				} else if (ViewGroup.class.isAssignableFrom(viewGroup.getChildAt(i).getClass())) {
					this.traverseTreeAndModifyTextViews((ViewGroup) viewGroup.getChildAt(i));
				}
			}
		}
	}

	/**
	 * Needs a non-zero timestamp extra no more than 15 seconds old. Example: stamp 100000 ms is
	 * fresh at now 114000 (100000 + 15000 ≥ 114000) and stale at 116000.
	 */
	private boolean isIntentFresh(Intent intent) {
		return intent != null && intent.getLongExtra(EventActivityUtilities.KEY_TIMESTAMP, 0) != 0
				&& intent.getLongExtra(EventActivityUtilities.KEY_TIMESTAMP, 0) + (15 * TimeUnit.Second.getLongMillis()) >= TimeUtilities.now(); //15 seconds
	}
		
	/**
	 * Skipped for AllEventsSpecialCase and for layouts without a panel. The listener removes
	 * itself at its first layout, so each registration acts once, measuring the panel heights
	 * before any intent is handled.
	 */
	private void initiateViewTreeObserverForSpecialIntents(){
		 if(!getActivityEventTypeAsString().equals(EventType.AllEventsSpecialCase.getEncodedValue())) {
			if(getElasticPanel() != null) {
				ViewTreeObserver observer = getElasticPanel().getViewTreeObserver();

				observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override public void onGlobalLayout() {
						getElasticPanel().getViewTreeObserver().removeOnGlobalLayoutListener(this);

						assignHeightConstants();

						// The intent's copy is shown at once; a background re-read from the DAO
						// then replaces it on the main thread if any field compared by
						// shouldDatabaseRetrievedObjectBeDominant differs.
						if (isEditEventIntent() && isIntentFresh(getIntent())) {
							handleEditBabyEventIntent(EventActivityUtilities.getBabyEventFromIntent(getIntent()));
							getMultipleThreadExecutorService().execute(new RunnablePotato() {
								@Override public void run() {
									final BabyEvent databaseRetrievedBabyEvent = safelyGetBabyEventAndAvoidBugWhereItSeemsThatEventReactivatesItself(getIntent());
									BabyEvent babyEventFromIntent = EventActivityUtilities.getBabyEventFromIntent(getIntent());

									getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("databaseRetrievedBabyEvent: " + databaseRetrievedBabyEvent.toString()));
									getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("babyEventFromIntent: " + babyEventFromIntent.toString()));

									if (shouldDatabaseRetrievedObjectBeDominant(databaseRetrievedBabyEvent, babyEventFromIntent)) {
										LoggingUtilities.LogError("The bug-fix protection has been triggered at {}".replace("{}", new Date().toString()));
										try {
											// The try covers only posting; an exception thrown
											// later inside the posted runnable is not caught here.
											mainThreadHandler.post(new RunnablePencil() {
												@Override public void run() {
													handleEditBabyEventIntent(databaseRetrievedBabyEvent);
												}
											});
										} catch (Exception e) {
											LoggingUtilities.LogError("Activity is no longer visible");
											LoggingUtilities.LogError(e);
										}
									}
								}
							});

						} else if (isOpenPanelIntent() && isIntentFresh(getIntent())) {
							// An open-panel intent expands a fresh event; no re-read is needed.
							handleOpenPanelIntent(getIntent());
						} else if (isEditEventTimeIntent() && isIntentFresh(getIntent())) {
							// Same re-read as the edit branch, but reapplying the stored copy
							// first dismisses the picker dialog already opened from the intent,
							// since handling opens a new one.
							handleEditBabyEventAndTimeIntent(EventActivityUtilities.getBabyEventFromIntent(getIntent()));
							getMultipleThreadExecutorService().execute(new RunnableApple() {
								@Override public void run() {
									final BabyEvent databaseRetrievedBabyEvent = safelyGetBabyEventAndAvoidBugWhereItSeemsThatEventReactivatesItself(getIntent());
									BabyEvent babyEventFromIntent = EventActivityUtilities.getBabyEventFromIntent(getIntent());

									getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("databaseRetrievedBabyEvent: " + databaseRetrievedBabyEvent.toString()));
									getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("babyEventFromIntent: " + babyEventFromIntent.toString()));

									if (shouldDatabaseRetrievedObjectBeDominant(databaseRetrievedBabyEvent, babyEventFromIntent)) {
										LoggingUtilities.LogError("The bug-fix protection has been triggered at {}".replace("{}", new Date().toString()));
										mainThreadHandler.post(new RunnablePencil() {
											@Override public void run() {
												try {
													startAndEndPickerDialog.dismiss();
													handleEditBabyEventAndTimeIntent(databaseRetrievedBabyEvent);
												} catch (Exception e) {
													LoggingUtilities.LogError("Activity is no longer visible");
													LoggingUtilities.LogError(e);
												}
											}
										});
									}
								}
							});
						}
					}
				});
			}
        }
	}

	/**
	 * True when running state, stopped state or duration differ, or when both sides have a start
	 * (or end) and those differ; a null on either side counts as equal. Example: stored end null
	 * and intent end 12:00 is not a difference, but stored ongoing against intent not ongoing is.
	 * Both arguments must be non-null.
	 */
	protected boolean shouldDatabaseRetrievedObjectBeDominant(BabyEvent databaseRetrievedBabyEvent, BabyEvent babyEventFromIntent) {
		boolean somethingIsDifferent = false;

		boolean startTimeIsDifferent = false;
		boolean endTimeIsDifferent = false;

		if (databaseRetrievedBabyEvent.getStartTime() != null && babyEventFromIntent.getStartTime() != null && !databaseRetrievedBabyEvent.getStartTime().equals(babyEventFromIntent.getStartTime())) {
			startTimeIsDifferent = true;
		}

		if (databaseRetrievedBabyEvent.getEndTime() != null && babyEventFromIntent.getEndTime() != null && !databaseRetrievedBabyEvent.getEndTime().equals(babyEventFromIntent.getEndTime())) {
			endTimeIsDifferent = true;
		}

		if (databaseRetrievedBabyEvent.isEventOngoing() != babyEventFromIntent.isEventOngoing() ||
				databaseRetrievedBabyEvent.isEventIsStopped() != babyEventFromIntent.isEventIsStopped() ||
				startTimeIsDifferent ||
				endTimeIsDifferent ||
				databaseRetrievedBabyEvent.getDurationMilliseconds() != babyEventFromIntent.getDurationMilliseconds()) {
			somethingIsDifferent = true;
		}

		return somethingIsDifferent;
	}

	 @Override
	 protected void onNewIntent(Intent intent) {
		 // Registering the layout listener again lets a re-delivered activity handle the edit or
		 // open-panel actions through the same path as onCreate.
		 super.onNewIntent(intent);

		 getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("onNewIntent from activity {}".replace("{}", this.getClass().getSimpleName())));
		 getSollaNiaApplication().addLifeCycleEntry(new LifecycleLogEntry(TimeUtilities.now(), LifeCycle.onNewIntent, this.getClass().getSimpleName()));
		 initiateViewTreeObserverForSpecialIntents();
	 }
	 
	 /**
	  * The three checks differ only in the action they match; the open-panel action is a literal
	  * string instead of an EventActivityUtilities constant.
	  */
	 private boolean isEditEventIntent() {
		 return getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals(EventActivityUtilities.ACTION_EDIT_BABY_EVENT);
	 }
	 
	 private boolean isEditEventTimeIntent() {
		 return getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals(EventActivityUtilities.ACTION_EDIT_BABY_EVENT_TIME);
	 }

	 
	 private boolean isOpenPanelIntent() {
		 return getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals("expandPanelOnNewIntent");
	 }
	 
	 /**
	  * An ad is shown only when ready, a banner manager exists and no sleep is running; in that
	  * case this method does not finish the activity. Otherwise Feeding and AllEventsSpecialCase
	  * finish directly and all others finish after the shared-element transition.
	  */
	 public void finishActivityConsideringInterstitialsAndTransition() {
		 if(adManager.advertisementIsReadyToBeFired() && getActiveEventBannerManager() != null && getActiveEventBannerManager().getOngoingSleep() == null) {
			 adManager.displayAdvertisement();
		 } else {
			 if(!getActivityEventTypeAsString().equals(EventType.Feeding.getEncodedValue()) && !getActivityEventTypeAsString().equals(EventType.AllEventsSpecialCase.getEncodedValue())) {
				 supportFinishAfterTransition();
			 } else {
				 super.finish();
			 }
		 }
	  }
	 	 	 
	 /**
	  * The three title setters differ only in which resolver text they pass to the action bar.
	  */
	 protected void setActionBarTitleToNeutral(){
		 getSupportActionBar().setTitle(getActivityNameForTitlebar());
	}
	 
	protected void setActionBarTitleToAdding(){
		getSupportActionBar().setTitle(getToolbarTitleForAddEvent());
	}
	
	protected void setActionBarTitleToEditing(BabyEvent babyEvent){
		getSupportActionBar().setTitle(getToolbarTitleForEditEvent(babyEvent));
	}
 	 
	/**
	 * synchronized covers only the enqueue. The work runs on the single-thread UI executor, so
	 * wall rebuilds run one after another; the list is created lazily, filled there, and shown
	 * through a post to the UI thread.
	 */
	private synchronized void asyncUpdateWall() {
		getSingleThreadAsyncUiExecutorService().execute(new Runnable() {
			@Override public void run() {
				if (contextStillExists()) {
					if (wallContentList == null) {
						wallContentList = new WallContentList<>(getSollaNiaApplication(), getActiveBabyUuid(), getActivityEventTypeAsString(), false);
					}

					addEventListCards();

					handlerUiThread.post(new Runnable() {
						@Override public void run() {
							updateWallRecyclerView(wallContentList);
						}
					});
				}
			}
		});
	}
	
	/**
	 * Today and yesterday are built on the calling thread and finished first; future events and
	 * the older days then load on the general executor.
	 */
	protected void addEventListCards() {

		getWallContentList().addEventListCardOrRemoveCardIfItIsNowEmpty(WallEventListUtilities.makeWallEventList(
				getActivityEventTypeAsString(),
				DateUtilities.today(), DateUtilities.today(),
				getString(R.string.relative_dates_today), getActiveBabyUuid(),
				getSollaNiaApplication()));

		//insert the most recent cards first
		getWallContentList().addEventListCardOrRemoveCardIfItIsNowEmpty(WallEventListUtilities.makeWallEventList(
				getActivityEventTypeAsString(),
				DateUtilities.yesterday(), DateUtilities.yesterday(),
				getString(R.string.relative_dates_yesterday), getActiveBabyUuid(),
				getSollaNiaApplication()));

		// The tutorial card is re-evaluated after the first two days are in and again once all
		// days have loaded.
		wallContentList.addOrRemoveTutorialCard();

		getSollaNiaApplication().getGeneralMultipleThreadExecutor().execute(new RunnableCitrus() {

			@Override
			public void run() {
				try {
					/* Those events which are in the future (farAwayInTheFuture), and events that happened two days ago */
					Thread.sleep(200);

					// The future card spans two days ahead up to DateUtilities.farAwayInTheFuture,
					// so events dated tomorrow fall in neither this card nor today's.
					getWallContentList().addEventListCardOrRemoveCardIfItIsNowEmpty(WallEventListUtilities.makeWallEventList(
							getActivityEventTypeAsString(),
							DateUtilities.twoDaysInTheFuture(), DateUtilities.farAwayInTheFuture(),
							getString(R.string.relative_dates_in_the_future),
							getActiveBabyUuid(), getSollaNiaApplication()));

					handlerUiThread.post(new Runnable() {
						@Override public void run() {
							updateWallRecyclerView(wallContentList);
						}
					});

					//Enough to cover the last two years
					addCards(2, 730);

					// Reaching here means addCards built 729 cards, one for each day from 2 to 730
					// days ago.
					wallContentList.addOrRemoveTutorialCard();

					handlerUiThread.post(new Runnable() {
						@Override public void run() {
							updateWallRecyclerView(wallContentList);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Both bounds are inclusive, one card per day. A refresh is posted on every seventh day (7, 14
	 * … 728 for the 2 to 730 range, 104 posts), and each post refreshes only if the adapter copy
	 * is missing or its size differs from the live list.
	 */
	private void addCards(int startingFromXdaysAgo, int endingYdaysAgo) {
			for (int i = startingFromXdaysAgo; i < (endingYdaysAgo + 1); i++) { //+1 so that endingYdaysAgo is included

				getWallContentList().safelyReplaceOrAddAfterSummaryListIfNonEmpty(WallEventListUtilities.makeWallEventList(
						getActivityEventTypeAsString(), DateUtilities.daysAgo(i), DateUtilities.daysAgo(i),
						getTimeUtilities().daysAgo(i), getActiveBabyUuid(), getSollaNiaApplication()));

				if((i % 7) == 0) {
					handlerUiThread.post(new Runnable() {
						@Override public void run() {
							if (deepCopyOfWallContentList == null || wallContentList.size() != deepCopyOfWallContentList.size()) {
								updateWallRecyclerView(wallContentList);
							}
						}
					});
				}

			}
	}

	/**
	 * Rebuilds the banner with this activity as both the context and the handler.
	 */
	@Override public void asyncUpdateActiveEventBannerContent() {
		ActiveEventBannerUtilities.updateActiveEventBanner(activity, activity);
	}
	
	/**
	 * Ignored while a panel animation is still running, so a second tap during expansion is
	 * dropped.
	 */
	protected void handleWallEventListEditOfSameEventType(BabyEvent babyEvent) {
		if(isEachAnimationEnded()) {
			setUserHasInteractedWithEventBeforeInThisSession(true);
         	setActionBarTitleToEditing(babyEvent);
         	expandElasticPanel(babyEvent, DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
		}
	}

	/**
	 * expandElasticPanel nulls the temporary moments, so the dialog opened right after seeds from
	 * the clicked event.
	 */
	protected void handleWallEventListEditTimeOfSameEventType(BabyEvent babyEvent) {
		if(isEachAnimationEnded()) {
			handleWallEventListEditOfSameEventType(babyEvent);
			displayHistoryDialog();
		}
	}
	
	/**
	 * Any exception is logged and swallowed so a failing wall click does not crash the screen;
	 * request code 25 matches the banner path.
	 */
	@Override public void onEventListEditClick(BabyEvent babyEvent) {
		try{
			if(getActivityEventTypeAsString().equals(babyEvent.getEventType())){
				handleWallEventListEditOfSameEventType(babyEvent);
			}
			else{
				Intent intentAskingThisActivityToEditABabyEvent = EventActivityUtilities.makeBabyEventModifyingIntent(babyEvent, this, EventActivityUtilities.IntentAction.Edit);
				startActivityForResult(intentAskingThisActivityToEditABabyEvent, 25);
			}
		
			} catch(Exception e){
				LoggingUtilities.LogError("onEventListEditClick", e.toString());
			}
	}

	@Override public void onEventListEditTimeClick(BabyEvent babyEvent) {
		try{
			if(getActivityEventTypeAsString().equals(babyEvent.getEventType())){
				handleWallEventListEditTimeOfSameEventType(babyEvent);
			}
			else{
				Intent intentAskingThisActivityToEditABabyEvent = EventActivityUtilities.makeBabyEventModifyingIntent(babyEvent, this, EventActivityUtilities.IntentAction.EditTime);
				startActivityForResult(intentAskingThisActivityToEditABabyEvent, 25);
			}
		
			} catch(Exception e){
				LoggingUtilities.LogError("onEventListEditTimeClick", e.toString());
			}
	}
	
	/**
	 * Events of other types are ignored; the wall refreshes only once an adapter exists.
	 */
	@Override public void insertBabyEventIntoAppropriateCardAndUpdateWall(BabyEvent babyEvent) {
		if(getActivityEventTypeAsString().equals(babyEvent.getEventType())){
			if(wallContentList != null) wallContentList.addBabyEventToProperCardOrCreateNewCard(babyEvent);
			if(wallRecyclerView != null) {
				if(wallRecyclerView.getAdapter() != null) {
					updateWallRecyclerView(wallContentList);
				}
			}
		}
	}
	
	/**
	 * The wall reloads in the background, while the panel refresh reads the DAO on the main thread
	 * before returning.
	 */
	@Override public void onResume() {
		super.onResume();
		
		if(wallRecyclerView != null) { //some activities may not have a wall attached
			asyncUpdateWall();
		}

		if(getElasticPanel() != null) {
			updateElasticPanelWhileBlockingMainThread();
		}

		asyncUpdateActiveEventBannerContent();
	}

	/**
	 * An event no longer found by its uuid leaves the panel as it was. A non-running event has its
	 * timer cleared, an event with duration or still running counts as interacted with, and the
	 * panel expands again instantly.
	 */
	private void updateElasticPanelWhileBlockingMainThread() {
		if (getCurrentlyDisplayedBabyEvent() != null) {
			BabyEvent updatedBabyEvent = getBabyEventDao().queryForId(getCurrentlyDisplayedBabyEvent().getUuid());
			if (updatedBabyEvent != null) {
				setCurrentlyDisplayedBabyEvent(updatedBabyEvent);
				if (!getCurrentlyDisplayedBabyEvent().isEventOngoing()) {
					clearUpdatingTaskAndTimer(timer, timerUpdatingTask);
				}

				if(getCurrentlyDisplayedBabyEvent().getDurationMilliseconds() > 0 || getCurrentlyDisplayedBabyEvent().isEventOngoing()){
					setUserHasInteractedWithEventBeforeInThisSession(true);
				}

				expandElasticPanel(getCurrentlyDisplayedBabyEvent(), INSTANTANEOUS_ANIMATION_LENGTH_MILLIS);
			}
        }
	}
	

	
	/**
	 * Base handling only marks interaction and retitles; expanding the panel is left to
	 * subclasses.
	 */
	protected void handleEditBabyEventIntent(BabyEvent babyEventRelatedToIntent){
		setUserHasInteractedWithEventBeforeInThisSession(true);
		setActionBarTitleToEditing(babyEventRelatedToIntent);
	}

	/**
	 * Re-reads the event from the DAO by the intent event's uuid, so the result reflects the
	 * stored state and may be null if no row exists.
	 */
	protected BabyEvent safelyGetBabyEventAndAvoidBugWhereItSeemsThatEventReactivatesItself(Intent intent) {
		BabyEvent babyEvent = EventActivityUtilities.getBabyEventFromIntent(intent);
		return getBabyEventDao().queryForId(babyEvent.getUuid());
	}

	protected void handleEditBabyEventAndTimeIntent(BabyEvent babyEventRelatedToIntent){
		handleEditBabyEventIntent(babyEventRelatedToIntent);
		displayHistoryDialog();
	}
	
	/**
	 * The intent is not read; the panel opens on a brand-new event for the active baby.
	 */
	protected void handleOpenPanelIntent(Intent intent){
		expandElasticPanel(makeBabyEvent(), INSTANTANEOUS_ANIMATION_LENGTH_MILLIS);
	}
	
	protected String getActivityEventTypeAsString() {
		return EventTypeResolver.resolveEventTypeAsString(getActivityType());
	}
	
	
	protected BabyEvent makeBabyEvent() {
		return BabyEventUtilities.makeNewBabyEvent(getActiveBabyUuid(), getActivityEventTypeAsString());
	}
	
	private boolean babyEventIsFeedOrSleep(BabyEvent newBabyEvent) {
		return newBabyEvent.getEventType().equals(EventType.Sleep.getEncodedValue()) || newBabyEvent.getEventType().equals(EventType.Feeding.getEncodedValue());
	}

	
	public abstract ActivityType getActivityType();

	/**
	 * Only events the user has touched are saved, so merely viewing an event does not write it
	 * back.
	 */
	@Override public void onBackPressed() {
		if (currentlyDisplayedBabyEvent != null && hasUserInteractedWithEventBeforeInThisSession()) {
			saveBabyEventNoFuss(currentlyDisplayedBabyEvent);
		}

		TrackingLogEntry logEntry = new TrackingLogEntry("Hardware back button was tapped in screen {}".replace("{}", activity.getClass().getSimpleName()));
		getSollaNiaApplication().addTrackingEntry(logEntry);

		finishActivityConsideringInterstitialsAndTransition();
	}

	/**
	 * Writes synchronously on the calling thread and returns true for every call.
	 */
	protected boolean saveBabyEventNoFuss(BabyEvent babyEvent) {
    	getBabyEventDao().saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(babyEvent);
    	
    	return true;
	}

	/**
	 * A null prefill is tracked as adding a note, anything else as editing. Empty input is
	 * allowed, and updateNoteButtonCaption then shows the add caption again.
	 */
	protected void displayNoteEditingDialog(String oldNoteFromButtonText) {
		
		if(oldNoteFromButtonText == null){//there's no note
			trackEvent("Action", "Event activity add note");
		}else{
		   trackEvent("Action", "Event activity edit note");		
		}
		
		new MaterialDialog.Builder(this)
	                .title(R.string.dialog_note_title)
			        .positiveText(R.string.dialog_note_positive_button)
			        .negativeText(R.string.dialog_note_negative_button)
			        .inputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT)
			        .input(null, oldNoteFromButtonText, true, new MaterialDialog.InputCallback() {
			            @Override
			            public void onInput(MaterialDialog dialog, CharSequence input) {
			            	currentlyDisplayedBabyEvent.setNote(input.toString());
			            	updateNoteButtonCaption();
			            	saveBabyEventNoFuss(currentlyDisplayedBabyEvent);
   	                    	SnackbarUtilities.displayNoteChangedSnackbar(toolbar, resources);
			            }
			        }).show();
	}
	

	/**
	 * Needs a non-null displayed event and a bound note button.
	 */
	protected void updateNoteButtonCaption() {
        if(currentlyDisplayedBabyEvent.getNote() == null || currentlyDisplayedBabyEvent.getNote().isEmpty()){
        	noteButton.setText(getString(R.string.activity_events_add_note));
        } else {
        	noteButton.setText(getString(R.string.activity_events_edit_note));
        }
	}
	
	/**
	 * Deletion is a flag saved with the event, which is what lets undo restore it. Running events
	 * are not on any card, so only finished ones are removed from the wall. The event is
	 * remembered for undo before the displayed field is cleared.
	 */
	protected void processDeleteClick() {
		
		HardwareUtilities.hideKeyboard(context, getCurrentFocus());
		
		if(isEachAnimationEnded() && currentlyDisplayedBabyEvent != null) {

			currentlyDisplayedBabyEvent.setObjectWasDeletedByUser(true);   		
			trackEvent("Action", "Delete icon clicked");
			
			if(!currentlyDisplayedBabyEvent.isEventOngoing()){
				int indexOfCardContainingThisBabyEvent = wallContentList.indexOfCardContainingThisBabyEvent(currentlyDisplayedBabyEvent.getUuid());
				if(indexOfCardContainingThisBabyEvent != -1) {
					wallContentList.removeItemFromEventList(indexOfCardContainingThisBabyEvent, currentlyDisplayedBabyEvent);

					if (wallRecyclerView != null) {
						RecyclerView.Adapter adapter = wallRecyclerView.getAdapter();
						if (adapter != null) {
							updateWallRecyclerView(wallContentList);
						}
					}
				}
	   		}
			saveBabyEventNoFuss(currentlyDisplayedBabyEvent);
       		//Rebuild the event banner right away, so it no longer shows the deleted event
			asyncUpdateActiveEventBannerContent();
       		setCurrentlyDeletingBabyEvent(currentlyDisplayedBabyEvent);
            displayDeletionSnackbar();
	   
            collapsePanel();
            setCurrentlyDisplayedBabyEvent(null);

		}else {
			  LoggingUtilities.DiscreteLog("adsa", "bug avoided!");
		}
		
	}

	/**
	 * Runs on the same single-thread executor as wall rebuilds, so the write waits behind any
	 * rebuild already queued.
	 */
	protected void asyncSaveBabyEvent(final BabyEvent babyEvent) {
		getSingleThreadAsyncUiExecutorService().execute(new Runnable() {
			@Override public void run() {
				getBabyEventDao().saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(babyEvent);
			}
		});
	}

	/**
	 * The list update runs on the calling thread and does not wait for the asynchronous save.
	 */
	protected void saveBabyEventAndUpdateEventList(final BabyEvent babyEvent) {
		asyncSaveBabyEvent(babyEvent);
		updateEventListWithThisBabyEvent(babyEvent);
	}

	/**
	 * Needs a start time and a built wall list. The target card is the one for the event's start
	 * day, and the banner refresh is queued only for Feeding and Sleep activities.
	 */
	protected void updateEventListWithThisBabyEvent(BabyEvent babyEvent) {
		if(babyEvent != null) {

			getSingleThreadAsyncUiExecutorService().execute(new Runnable() {
				@Override public void run() {
					try {
						if (getActivityEventTypeAsString().equals(EventType.Feeding.getEncodedValue()) || getActivityEventTypeAsString().equals(EventType.Sleep.getEncodedValue())) {
							asyncUpdateActiveEventBannerContent();
						}
					}catch (Exception e){
						LoggingUtilities.LogError("updateEventListWithThisBabyEvent", e.toString());
					}
					if(contextStillExists()) {
					}
				}
			});

			final String identifierOfCardThisEventShouldAppearOn = WallEventListUtilities.makeWallEventListIdentifier(
					babyEvent.getStartTime(), babyEvent.getStartTime());

			int indexOfCardThisEventBelongsTo = wallContentList.indexOf(identifierOfCardThisEventShouldAppearOn);
			int indexOfCardThisEventCurrentlyAppearsOn = wallContentList.indexOfCardContainingThisBabyEvent(babyEvent.getUuid());

			//e.g. because its date changed from yesterday to today!
			if(indexOfCardThisEventBelongsTo != indexOfCardThisEventCurrentlyAppearsOn && indexOfCardThisEventCurrentlyAppearsOn >= 0) { //indexOfCardThisEventCurrentlyAppearsOn >= 0 works safely with an unknown event as well
				wallContentList.removeItemFromEventList(indexOfCardThisEventCurrentlyAppearsOn, babyEvent);
				wallContentList.removeCardIfContainsNoEvents(indexOfCardThisEventCurrentlyAppearsOn);

				if(wallContentList.size() == 0) wallContentList.addEmptyEventCard(getActivityEventTypeAsString());

				//The event is no longer on the wall
				indexOfCardThisEventCurrentlyAppearsOn = -1;
			}

			// A running event is never added to a card, and one already on a card is taken off
			// when it becomes ongoing; otherwise it is added or updated in place.
			if(babyEventIsNotCurrentlyOnTheWall(indexOfCardThisEventCurrentlyAppearsOn)) { //no card contains this event
				if(!babyEvent.isEventOngoing()) {
					wallContentList.addBabyEventToProperCardOrCreateNewCard(babyEvent);
				}
			} else { //this relates to an event which has been found on the wall
				if(babyEvent.isEventOngoing()) { //it should not appear on any card!
					wallContentList.removeItemFromEventList(indexOfCardThisEventCurrentlyAppearsOn, babyEvent);
				} else {
					wallContentList.updateOrAddBabyEvent(indexOfCardThisEventCurrentlyAppearsOn, babyEvent);
				}
			}

			// Re-sorting keeps cards in date order after a card may have been created or dropped.
			wallContentList.reorderEventCardsByDate(activity);

			if(wallRecyclerView != null) {
				if(wallRecyclerView.getAdapter() != null) {
					updateWallRecyclerView(wallContentList);
				}
			}
		}
	}

	private boolean babyEventIsNotCurrentlyOnTheWall(int indexOfCardThisEventCurrentlyAppearsOn) {
		return indexOfCardThisEventCurrentlyAppearsOn == -1;
	}

	/**
	 * The list is rebuilt each call, so it always reflects the current animators; true when each
	 * non-null animator reports it has ended.
	 */
	protected boolean isEachAnimationEnded() {
		animationList = accountAllAnimations(new ArrayList<Animation>());
		
		for (Animation animation : animationList) {
			if(animation != null){
				if(!animation.hasEnded()) return false;
			}
		}
		
		return true;
	}
    
	/**
	 * A new daemon timer, named after the current time, is created for every schedule while the
	 * old timer and task go to TimerUtilities to be cleared.
	 */
	protected void initiateTimer() {
		clearUpdatingTaskAndTimer(timer, timerUpdatingTask);
		timer = new Timer(""+System.currentTimeMillis(), true);
	}

	/**
	 * Static so any timer and task pair can be cleared the same way, as onResume and onDestroy do.
	 */
	public static void clearUpdatingTaskAndTimer(Timer timer, TimerUpdatingTask timerUpdatingTask) {
		TimerUtilities.clearTimerAndUpdatingTask(timer, timerUpdatingTask);

	}
	
    protected void clearTimerUpdatingTaskAndSetBabyEventToNull(){
    	clearUpdatingTaskAndTimer(timer, timerUpdatingTask);
    	setCurrentlyDisplayedBabyEvent(null);
    }
	
	/**
	 * The adapter gets a reordered clone, so background changes to wallContentList stay off screen
	 * until the next call. The adapter is created once and attached only if the wall has none;
	 * WallUpdatingRunnable is then posted to the main thread.
	 */
	protected void updateWallRecyclerView(WallContentList<WallContent> freshWallContentList) {
		if(contextStillExists() && wallRecyclerView != null) {
			//The adapter works on a reordered copy of the list
			deepCopyOfWallContentList = ReflectionUtils.clone(freshWallContentList);
			deepCopyOfWallContentList.reorderEventCardsByDate(activity);
			if (wallAdapter == null) {
				wallAdapter = new WallAdapter((List<WallContent>) (List) deepCopyOfWallContentList, context, this, getActiveBabySex());
			} else {
				wallAdapter.setWallContentList((List<WallContent>) (List) deepCopyOfWallContentList);
			}
			if (wallRecyclerView.getAdapter() == null) wallRecyclerView.setAdapter(wallAdapter);

			mainThreadHandler.post(new WallUpdatingRunnable(wallRecyclerView));

		}
	}
	
	protected WallAdapter wallAdapter;

	/**
	 * The first non-zero reading sticks: minimal is the panel's height at first layout, maximal
	 * the root container's height. A zero reading is retried at the next call.
	 */
	protected void assignHeightConstants() {
		if(MINIMAL_EVENT_PANEL_HEIGHT == 0)
			MINIMAL_EVENT_PANEL_HEIGHT = getElasticPanel().getHeight();
		if(MAXIMAL_EVENT_PANEL_HEIGHT == 0)
			MAXIMAL_EVENT_PANEL_HEIGHT = getRootContainerWithoutToolbar().getHeight();
	}
	

    
	/**
	 * Without a displayed event there is nothing to save, so this finishes the activity instead.
	 */
	protected void saveDisplayedEventAndCollapse() {
		if(currentlyDisplayedBabyEvent != null) {
			saveBabyEventAndUpdateEventList(currentlyDisplayedBabyEvent);
			collapsePanel();
		} else {
			finishActivityConsideringInterstitialsAndTransition();
		}
	}

	/**
	 * Counts as sleeping both when a sleep is ongoing and when no banner manager exists yet.
	 */
	public boolean isBabySleeping() {
		return activeEventBannerManager == null || activeEventBannerManager.getOngoingSleep() != null;
	}
   	

	/**
	 * Decides whether the dialog shows end fields; the two hooks below refresh the panel after the
	 * commit applies each moment.
	 */
	protected abstract boolean shouldEndTimeBeChoosable();

	protected abstract void updateDisplaysWithNewEndTime();

	protected abstract void updateDisplaysWithNewStartTime();


    /**
     * Zero means not yet measured; assignHeightConstants fills them in after the first layout.
     */
    protected int MAXIMAL_EVENT_PANEL_HEIGHT = 0;
    protected int MINIMAL_EVENT_PANEL_HEIGHT = 0;

	
	/**
	 * Home saves the displayed event only while it is running, then collapses and refreshes the
	 * banner; with no event displayed it finishes the activity.
	 */
	@Override public boolean onOptionsItemSelected(MenuItem item) {
		boolean processedClick;
		switch (item.getItemId()) {
			case android.R.id.home:
				TrackingLogEntry logEntry = new TrackingLogEntry("Home button was tapped in screen {}".replace("{}", activity.getClass().getSimpleName()));
				getSollaNiaApplication().addTrackingEntry(logEntry);

				HardwareUtilities.hideKeyboard(context, getCurrentFocus());

				if(currentlyDisplayedBabyEvent != null) {
					if(currentlyDisplayedBabyEvent.isEventOngoing()) {
						saveBabyEventAndUpdateEventList(currentlyDisplayedBabyEvent);
					}

					collapsePanel();
					setActionBarTitleToNeutral();
					asyncUpdateActiveEventBannerContent();
				} else {
					finishActivityConsideringInterstitialsAndTransition();
				}

				processedClick = true;
				break;
			default:
				processedClick = super.onOptionsItemSelected(item);
				break;
		}

		return processedClick;
	}

	/**
	 * The displayed event is kept; only the icon elevation, title and panel buttons are reset.
	 */
	protected void collapsePanel() {
		setEventIconElevationToInactiveForNonFeedEvents();
		setActionBarTitleToNeutral();

		setToolbarButtonsVisible(false);
	}

	/**
	 * Overridden per activity, if needed
	 */
	protected void setEventIconElevationToInactiveForNonFeedEvents() {
	}
	
	/**
	 * Overridden per activity, if needed
	 */
	protected void setEventIconElevationToActiveForNonFeedEvents() {
	}
	
	/**
	 * We want to leave this open, so that it may be overriden per activity, if the need ever arises
	 */
	@Override protected void onBabyEventReceivedBroadcast(Intent intent) {
		// The uuid is read from the "beu" extra and looked up off the main thread. A matching
		// displayed event refreshes the panel; a missing uuid or an event the DAO cannot find
		// refreshes the whole wall; the banner is refreshed in every case.
		final String babyEventUuid = intent.getStringExtra("beu");
		if(activity != null) {
			getMultipleThreadExecutorService().execute(new Runnable() {
				@Override public void run() {
					final BabyEvent updatedBabyEvent;
					if (babyEventUuid != null) {
						updatedBabyEvent = getBabyEventDao().queryForId(babyEventUuid);
					} else {
						updatedBabyEvent = null;
					}

					getMainThreadHandler().post(new Runnable() {
						@Override public void run() {
							if (updatedBabyEvent != null) {
								if (currentlyDisplayedBabyEvent != null && currentlyDisplayedBabyEvent.getUuid().equals(updatedBabyEvent.getUuid())) {
									/* Panel doesn't need to be reset in the case of another baby event, since the currently expanded panel is for
									 *  a different event!*/
									updateExpandedPanelWithNewBabyEventData(updatedBabyEvent);
								}
							} else {
								//i.e. No baby event was provided, so the whole wall is refreshed
								asyncUpdateWall();
							}
							asyncUpdateActiveEventBannerContent();
						}
					});
				}
			});
		}
	}
	
	/**
	 * Refreshes the expanded panel with updated data of the displayed baby event; must be overridden
	 */
	protected void updateExpandedPanelWithNewBabyEventData(BabyEvent babyEventFromExtras) {

		// Reached only when a broadcast matches the displayed event, so every subclass that can
		// display one must override this without calling super.
		throw new Error("This case wasn't forecast or the developer forgot to overwrite this method without calling to super");
	}

	@Override protected void onCurrentBabyModification(Baby baby) {

	}
	
	/**
	 * Only exactly empty text counts; whitespace-only input is treated as non-empty.
	 */
	protected boolean editTextIsEmpty(EditText editText) {
		return "".equals(editText.getText().toString());
	}

	/**
	 * The tracking action is the enum constant's name.
	 */
	protected String getTrackingActionForCategoryBabyEventTracker(){
		return getActivityType().name();
	}

	
	/**
	 * The banner always shrinks by one row, and the stopped event joins the wall only when it
	 * matches this activity's type.
	 */
	@Override public void onActiveEventBannerItemStopped(BabyEvent stoppedBabyEvent) {
		resizeActiveBannerByOneRow(activeEventBanner, ResizeOperation.Lower);
		if(getActivityEventTypeAsString().equals(stoppedBabyEvent.getEventType())) {
			insertBabyEventIntoAppropriateCardAndUpdateWall(stoppedBabyEvent);
		}
	}
	
	
	/**
	 * One pixel of tolerance: with a maximal height of 1200, a panel at 1199 counts as expanded.
	 * Before measurement the maximum is 0, so any height counts.
	 */
	protected boolean elasticPanelIsAlreadyExpanded() {
		return getElasticPanel().getHeight() >= MAXIMAL_EVENT_PANEL_HEIGHT - 1;
	}
	
	/**
	 * End time has been chosen to be before start time for the current event 
	 */
	protected void displayErrorEndTimeBeforeStartTime() {
		// Anchored on the dialog's positive button, so it can only run after displayHistoryDialog
		// has bound that button.
		Snackbar.make(historyDialogPositiveButton, resources.getText(R.string.baby_event_input_dialog_error_start_time_must_be_before_end_time), Snackbar.LENGTH_LONG).show();
	}
	
	@Override public WallContentList<WallContent> getWallContentList() {
		return wallContentList;
	}
	
	@Override
	public void onActiveEventBannerItemDeleted(BabyEvent deletedBabyEvent) {
		// Only the undo target changes and the snackbar shows; the wall is not touched here.
		setCurrentlyDeletingBabyEvent(deletedBabyEvent);
		displayDeletionSnackbar();
		
	}
	
	@Override
	public void setCurrentlyDeletingBabyEvent(BabyEvent deletingBabyEvent) {
		currentlyDeletingBabyEvent = deletingBabyEvent;
	}

	@Override
	public void onEventListItemDeleted(BabyEvent deletedBabyEvent, String currentlyDeletingBabyEventCardIdentifier) {
		setCurrentlyDeletingBabyEvent(deletedBabyEvent);
		// The card is found by identifier rather than by index, then the wall refreshes before the
		// snackbar appears.
		wallContentList.removeItemFromEventList(currentlyDeletingBabyEventCardIdentifier, deletedBabyEvent);

		updateWallRecyclerView(wallContentList);
		
		displayDeletionSnackbar();
	}
	
	/**
	 * Every snackbar shares one undo listener, which acts on the event remembered at tap time, so
	 * after two quick deletions undo restores only the later one.
	 */
	protected void displayDeletionSnackbar(){
		Snackbar.make(toolbar, this.resources.getText(R.string.input_fragment_snackbar_user_deleted_an_item), Snackbar.LENGTH_LONG)
	    .setAction(this.resources.getText(R.string.input_fragment_snackbar_undo), snackbarUndoDeleteListener)
	    .setActionTextColor(getResources().getColor(R.color.primary))
        .show();
	}

	@Override
	public BabyEvent getCurrentlyDeletingBabyEvent() {
		return currentlyDeletingBabyEvent;
	}

	@Override
	public View.OnClickListener initiateEventDeletionConfirmationSnackbar(){
		return new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
	
		    	// The null check makes a second undo tap a no-op, since the field is cleared
		    	// below.
		    	if(currentlyDeletingBabyEvent != null) {
		    		// The deleted flag is cleared and the event marked for upload before saving.
		    		// It rejoins the wall only if not running, and the banner's ongoing list is
		    		// reloaded from the DAO.
		    		getCurrentlyDeletingBabyEvent().setObjectRequiresUploading(true);
		    		getCurrentlyDeletingBabyEvent().setObjectWasDeletedByUser(false);
					restoreDeletedBabyEvent(getCurrentlyDeletingBabyEvent());

					if(!getCurrentlyDeletingBabyEvent().isEventOngoing())
						wallContentList.addBabyEventToProperCardOrCreateNewCard(getCurrentlyDeletingBabyEvent());
					
					activeEventBannerManager.updateListOngoingEvents(getBabyEventDao().getLatestActiveEvents(getActiveBabyUuid()));
		    		setCurrentlyDeletingBabyEvent(null);
	                updateWallRecyclerView(wallContentList);
	                
		    	}
		    	
		    }
		};
	}

	@Override public void restoreDeletedBabyEvent(BabyEvent currentlyDeletingBabyEvent) {
		// The event saved is the one returned by getCurrentlyDeletingBabyEvent, through
		// saveBabyEvent rather than the variant that updates the modification timestamp; a null
		// result logs empty text.
		BabyEvent retrievedBabyEvent = getBabyEventDao().saveBabyEvent(getCurrentlyDeletingBabyEvent());
		LoggingUtilities.LogInfo("restoreDeletedBabyEvent", "restored baby event: " + (retrievedBabyEvent != null ? retrievedBabyEvent.toString() : ""));
	}
	
	@Override protected void onBabyPictureDownloadedBroadcast() {
		//overridden in activities
	}
	
	/**
	 * The timer and ads are released before super.onDestroy.
	 */
	@Override protected void onDestroy() {
		clearUpdatingTaskAndTimer(timer, timerUpdatingTask);
		
		adManager.destroyAllAds();
		
    	super.onDestroy();
    }
    
    protected String getTransitionName() {
        return getActivityType().getTransitionName();
    }
    
    /**
     * Created lazily on first request and reused afterwards.
     */
    public Gson getGson(){
    	if(gson == null){
    		gson = new Gson();
    	}
    	return gson;
    }
    
    @OnClick(R.id.component_event_activity_elastic_panel_note_button) @Optional void onNoteButtonClick() {
		if (getCurrentlyDisplayedBabyEvent() != null) {
			displayNoteEditingDialog(getCurrentlyDisplayedBabyEvent().getNote());
		}
    }
    
    @OnClick(R.id.activity_trash_button) @Optional void onDeleteButtonClick() {
    	processDeleteClick();
    }
}
