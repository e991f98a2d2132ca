/*
 * Records feedings for the active baby: five icons choose a feed type code ("LB", "RB", "BM",
 * "PU", "SO"), and one shared elastic panel shows only that type's controls. Every handler reads
 * and mutates the base activity's currentlyDisplayedBabyEvent. An event must therefore exist and
 * carry a feed type before the panel, timer and icon highlighting run, because they all switch on
 * that code. Choosing another type while the panel is open collapses it and passes an expansion
 * animator for the new type to the collapse. Play, pause and stop change the event through
 * BabyEventUtilities, copy typed volumes into it, save it and ask BabyEventService to check
 * uploads.
 */
package veltarex.sollania.Activities.EventActivities.Feed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.Activities.EventActivities.BaseEventActivity;
import veltarex.sollania.Activities.EventActivities.Feed.Animations.TextFadeAbstract;
import veltarex.sollania.Activities.EventActivities.Feed.Animations.TextFadeIn;
import veltarex.sollania.Activities.EventActivities.Feed.Animations.TextFadeOut;
import veltarex.sollania.Activities.EventActivities.Measure.UnitDialogRequestIdentifier;
import veltarex.sollania.Activities.Settings.SettingsRemindersActivity;
import veltarex.sollania.Animation.Abstract.PanelCollapseAnimator;
import veltarex.sollania.Animation.Abstract.PanelExpansionAnimator;
import veltarex.sollania.Animation.AnimationListenerPanelCollapse;
import veltarex.sollania.Animation.AnimationListenerPanelExpansion;
import veltarex.sollania.Application.Logging.TrackingLogEntry;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.BabyEventExtra;
import veltarex.sollania.BabyEvent.BabyEventService;
import veltarex.sollania.BabyEvent.FeedType;
import veltarex.sollania.Notifications.NotificationUtilities;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.TimerDisplay.TimerDisplayUpdatingRunnable;
import veltarex.sollania.SharedComponents.UnitPickerDialog.UnitAndItsDatabaseEncoding;
import veltarex.sollania.SharedComponents.UnitPickerDialog.UnitPickerHandler;
import veltarex.sollania.Tracking.TrackingHelper;
import veltarex.sollania.Utilities.BabyEventUtilities;
import veltarex.sollania.Utilities.HardwareUtilities;
import veltarex.sollania.Utilities.LocalizationUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.NumberUtilities;
import veltarex.sollania.Utilities.SnackbarUtilities;
import veltarex.sollania.Utilities.StringUtilities;
import veltarex.sollania.Utilities.TranslatedStringUtilities;
import veltarex.sollania.Utilities.ViewUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements UnitPickerHandler, so the unit picker reports each chosen unit back through
 * onUnitPicked.
 */
public class FeedActivity extends BaseEventActivity implements UnitPickerHandler {
    /**
     * Milliliters per fluid ounce, used for the ounce-to-milliliter direction: 4 oz becomes 4 ×
     * 29.5735 ≈ 118.29, which onUnitPicked rounds to 118.
     */
    public static final double OUNCE_TO_MILILITER_RATIO = 29.57352956411176;
    /**
     * Reciprocal of the ratio above (1 / 29.5735 ≈ 0.033814), used when converting milliliters to
     * ounces.
     */
    public static final double MILILITER_TO_OUNCE_RATIO = 0.03381402270000013;

    private static final int ALPHA_ANIMATION_DURATION_MILLISECONDS = 100;

    /**
     * Holds the latest solids-name flash animations, so makeFadeInAnim can cancel them if another
     * solids type is tapped before they end.
     */
    private TextFadeAbstract fadeOutAnimation;
    private TextFadeAbstract fadeInAnimation;

    /**
     * Opacity given to the four feed type icons that are not selected, so the chosen one stands
     * out at alpha 1.
     */
    private static float DIMMED_ICON_ALPHA_VALUE = 0.5f;

    /**
     * Made visible in onCreate; after that its visibility follows setTrashButtonVisible and
     * setAlarmButtonVisibility.
     */
    @BindView(R.id.activity_feed_alarm_container) View alarmContainer;
    @BindView(R.id.activity_feed_alarm) ImageView alarmIcon;

    private MaterialDialog materialDialog;

    /**
     * Extra that carries the previous feed type code. handleOpenPanelIntent reads it and swaps a
     * breast code for the other breast.
     */
    private static final String KEY_LAST_FEED_TYPE = "LastFeedType";
    /**
     * Extra that carries a feed type code from a widget. It opens a new event of exactly that
     * type, with no breast swap.
     */
    public static final String KEY_EVENT_TYPE_WIDGET_CLICK = "widgetEventTypeClick";


    @Override
    public ActivityType getActivityType() {
        return ActivityType.Feed;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed;
    }

    /**
     * Plain intent with no tracking helper; the "TrackingHelper" extra is then null.
     */
    public static Intent makeVanillaIntent(Context context) {
        return makeVanillaIntent(context, null);
    }

    /**
     * Every other factory builds on this one, so all of them carry the "TrackingHelper" extra,
     * even when it is null.
     */
    public static Intent makeVanillaIntent(Context context, TrackingHelper trackingHelper) {
        Intent intent = new Intent(context, FeedActivity.class);
        intent.putExtra("TrackingHelper", trackingHelper);
        return intent;
    }

    /**
     * Adds the baby's UUID under "babyUuid" on top of the plain intent.
     */
    public static Intent makeNotificationIntent(Context context, String babyUuid) {
        Intent intent = makeVanillaIntent(context);
        intent.putExtra("babyUuid", babyUuid);
        return intent;
    }

    /**
     * Sets the "expandPanelOnNewIntent" action and packs the last feed type and any ongoing event.
     * handleOpenPanelIntent gives the ongoing event priority over the last feed type.
     */
    public static Intent makeIntentWithPanelExpanded(Context context, String lastFeedType, BabyEvent ongoingBabyEvent) {
        Intent intent = makeVanillaIntent(context).setAction("expandPanelOnNewIntent");
        intent.putExtra(KEY_LAST_FEED_TYPE, lastFeedType);
        intent.putExtra("ongoingBabyEvent", ongoingBabyEvent);
        return intent;
    }

    /**
     * Uses the same action as above but stores only the widget's feed type, as feedType.getType().
     * handleOpenPanelIntent then creates a new event of that type.
     */
    public static Intent makeIntentWidgetClick(Context context, FeedType feedType) {
        Intent intent = makeVanillaIntent(context).setAction("expandPanelOnNewIntent");
        intent.putExtra(KEY_EVENT_TYPE_WIDGET_CLICK, feedType.getType());
        return intent;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Holds the breast play and stop controls. It swaps with breastSaveButton in
     * initiateDefaultButtonVisibility and makeSaveTheOnlyVisibleActionButton.
     */
    @BindView(R.id.component_feed_event_action_button_container) ViewGroup breastActionButtonContainer;
    @BindView(R.id.horizontalScrollView) HorizontalScrollView horizontalScrollView;


    /**
     * The five feed type icon containers. highlightFeedTypeIcon changes their alpha and elevation
     * to mark the selected type.
     */
    @BindView(R.id.component_feed_bottle_container) FrameLayout bottleActionIconContainer;
    @BindView(R.id.component_feed_left_breast) FrameLayout leftBreastActionIconContainer;
    @BindView(R.id.component_feed_right_breast_container) FrameLayout rightBreastIconContainer;
    @BindView(R.id.component_feed_pump_container) FrameLayout pumpActionIconContainer;
    @BindView(R.id.component_feed_solids_container) FrameLayout solidsActionIconContainer;
    @BindView(R.id.component_feed_breast_sub_header) TextView breastSubHeaderCaption;
    @BindView(R.id.component_feed_breast_progress_caption) TextView breastHeaderCaption;
    @BindView(R.id.component_feed_breast_ongoing_time) TextView breastOngoingTime;
    @BindView(R.id.component_feed_breast_stop) ImageView breastStopButton;
    @BindView(R.id.component_feed_breast_save) ImageView breastSaveButton;
    @BindView(R.id.component_feed_breast_play) ImageView breastPlayOrPauseButton;
    /**
     * Each feed type has its own controls container inside the shared elastic panel. The expansion
     * and collapse builders hand these four containers to the panel animation listeners.
     */
    @BindView(R.id.component_feed_controls_container_breast) LinearLayout breastControlsContainer;


    @BindView(R.id.component_feed_bottle_header_caption) TextView bottleHeaderCaption;
    @BindView(R.id.component_feedbottle_maternal_button) TextView maternalMilkButton;
    @BindView(R.id.component_feedbottle_formula_button) TextView formulaMilkButton;
    @BindView(R.id.component_feed_bottle_quantity_input_text) EditText bottleMilkQuantityEditText;
    @BindView(R.id.component_feed_bottle_unit_label) TextView bottleUnitLabel;
    @BindView(R.id.component_feed_controls_container_bottle) LinearLayout bottleControlsContainer;


    @BindView(R.id.component_feed_pumping_left_breast) TextView pumpLeftBreastLabel;
    @BindView(R.id.component_feed_pumping_right_breast) TextView pumpRightBreastLabel;
    @BindView(R.id.component_feed_pump_unit_label) TextView pumpUnitLabel;
    @BindView(R.id.component_feed_pump_quantity_input_text) EditText pumpQuantityEditText;
    @BindView(R.id.component_feed_controls_container_pump) LinearLayout pumpControlsContainer;

    @BindView(R.id.component_feed_activity_bottle_note_button) TextView bottleNoteButton;
    @BindView(R.id.component_feed_activity_pump_note_button) TextView pumpNoteButton;
    @BindView(R.id.component_feed_activity_breast_note_button) TextView breastNoteButton;
    @BindView(R.id.component_feed_activity_solids_note_button) TextView solidsNoteButton;

    @BindView(R.id.component_feed_solids_cereals) ImageView solidsCerealsIcon;
    @BindView(R.id.component_feed_solids_vegetables) ImageView solidsVegetablesIcon;
    @BindView(R.id.component_feed_solids_fruits) ImageView solidsFruitsIcon;
    @BindView(R.id.component_feed_solids_juice) ImageView solidsJuiceIcon;
    @BindView(R.id.component_feed_solids_dairies) ImageView solidsDairiesIcon;
    @BindView(R.id.component_feed_solids_grains) ImageView solidsGrainsIcon;
    @BindView(R.id.component_feed_solids_jar) ImageView solidsJarIcon;
    @BindView(R.id.component_feed_solids_meat) ImageView solidsMeatIcon;
    @BindView(R.id.component_feed_solids_type_flash_label) TextView solidsTypeFlashLabel;
    @BindView(R.id.component_feed_controls_container_solids) LinearLayout solidsControlsContainer;


    /**
     * These spacers always change visibility together with breastStopButton, in both
     * setPlayAndStopButtonsVisibility and revealStopButton.
     */
    @BindView(R.id.feeding_breast_buffer_space_1) Space breastActionButtonBuffer1;
    @BindView(R.id.feeding_breast_buffer_space_2) Space breastActionButtonBuffer2;
    @BindView(R.id.feeding_breast_buffer_space_3) Space breastActionButtonBuffer3;

    /**
     * Verb used for finished feeds. onCreate picks it from the baby's sex, and
     * setHeaderCaptionsFinishedEvent appends it to the baby's name.
     */
    String drankCaption;

    private IconToggleManager iconToggleManager;
    private TranslatedStringUtilities translatedStringUtilities;
    /**
     * Filled lazily by getVolumeMetrics with the two volume units, each as a translated label
     * paired with its stored code.
     */
    private List<UnitAndItsDatabaseEncoding> volumeMetrics;

    /**
     * Flips only the left side of the pumping selection and keeps the right side: None→LeftBreast,
     * LeftBreast→None, RightBreast→BothBreasts, BothBreasts→RightBreast. A null extra is first
     * turned into None. Any other extra value, such as a bottle milk type, matches no case and
     * stays as it is. The two labels are then redrawn from the result.
     */
    @OnClick(R.id.component_feed_pumping_left_breast)
    void onLeftBreastPumpingClick() {
        if (getCurrentlyDisplayedBabyEvent() != null) {//Can't handle event that's not present
            if (getCurrentlyDisplayedBabyEvent().getExtraInfo() == null) {
                getCurrentlyDisplayedBabyEvent().setExtraInfo(BabyEventExtra.None);
            }
            switch (getCurrentlyDisplayedBabyEvent().getExtraInfo()) {
                case LeftBreast:
                    getCurrentlyDisplayedBabyEvent().setExtraInfo(BabyEventExtra.None);
                    break;
                case RightBreast:
                    getCurrentlyDisplayedBabyEvent().setExtraInfo(BabyEventExtra.BothBreasts);
                    break;
                case BothBreasts:
                    getCurrentlyDisplayedBabyEvent().setExtraInfo(BabyEventExtra.RightBreast);
                    break;
                case None:
                    getCurrentlyDisplayedBabyEvent().setExtraInfo(BabyEventExtra.LeftBreast);
                    break;
            }
            resolvePumpBreastTextButtons();
        }
    }

    /**
     * Mirror of the left handler for the right side: None→RightBreast, RightBreast→None,
     * LeftBreast→BothBreasts, BothBreasts→LeftBreast. Tapping left and then right gives
     * BothBreasts; tapping left once more leaves RightBreast.
     */
    @OnClick(R.id.component_feed_pumping_right_breast)
    void onRightBreastPumpingClick() {
        if (getCurrentlyDisplayedBabyEvent() != null) {//Can't handle event that's not present
            if (getCurrentlyDisplayedBabyEvent().getExtraInfo() == null) {
                getCurrentlyDisplayedBabyEvent().setExtraInfo(BabyEventExtra.None);
            }
            switch (getCurrentlyDisplayedBabyEvent().getExtraInfo()) {
                case LeftBreast:
                    getCurrentlyDisplayedBabyEvent().setExtraInfo(BabyEventExtra.BothBreasts);
                    break;
                case RightBreast:
                    getCurrentlyDisplayedBabyEvent().setExtraInfo(BabyEventExtra.None);
                    break;
                case BothBreasts:
                    getCurrentlyDisplayedBabyEvent().setExtraInfo(BabyEventExtra.LeftBreast);
                    break;
                case None:
                    getCurrentlyDisplayedBabyEvent().setExtraInfo(BabyEventExtra.RightBreast);
                    break;
            }
            resolvePumpBreastTextButtons();
        }
    }

    //
    // Bottle feeding related
    //

    @OnClick(R.id.component_feedbottle_formula_button)
    void onFormulaMilkButtonClick() {
        // Formula and maternal milk form one choice that can also be cleared: None→For, For→None,
        // Mat→For. Tapping formula while maternal is chosen therefore switches straight to
        // formula. Breast extras match no case and are left untouched.
        if (getCurrentlyDisplayedBabyEvent() != null) {//Can't handle event that's not present
            if (getCurrentlyDisplayedBabyEvent().getExtraInfo() == null) {
                getCurrentlyDisplayedBabyEvent().setExtraInfo(BabyEventExtra.None);
            }
            switch (getCurrentlyDisplayedBabyEvent().getExtraInfo()) {
                case None:
                    getCurrentlyDisplayedBabyEvent().setExtraInfo(BabyEventExtra.For);
                    break;
                case For:
                    getCurrentlyDisplayedBabyEvent().setExtraInfo(BabyEventExtra.None);
                    break;
                case Mat:
                    getCurrentlyDisplayedBabyEvent().setExtraInfo(BabyEventExtra.For);
                    break;
            }
            resolveBottleMilkTextButtons();
        }
    }

    /**
     * None→Mat, For→Mat, Mat→None. Together with the formula handler, this keeps at most one of
     * the two bottle milk buttons toggled.
     */
    @OnClick(R.id.component_feedbottle_maternal_button)
    void onMaternalMilkButtonClick() {
        if (getCurrentlyDisplayedBabyEvent() != null) {//Can't handle event that's not present
            if (getCurrentlyDisplayedBabyEvent().getExtraInfo() == null) {
                getCurrentlyDisplayedBabyEvent().setExtraInfo(BabyEventExtra.None);
            }

            switch (getCurrentlyDisplayedBabyEvent().getExtraInfo()) {
                case None:
                    getCurrentlyDisplayedBabyEvent().setExtraInfo(BabyEventExtra.Mat);
                    break;
                case For:
                    getCurrentlyDisplayedBabyEvent().setExtraInfo(BabyEventExtra.Mat);
                    break;
                case Mat:
                    getCurrentlyDisplayedBabyEvent().setExtraInfo(BabyEventExtra.None);
                    break;
            }
            resolveBottleMilkTextButtons();
        }
    }

    /**
     * Redraws the two pumping labels from the event's extra. A null extra or None shows both
     * untoggled, and BothBreasts shows both toggled. Bottle milk values match no case and leave
     * the labels as they were.
     */
    private void resolvePumpBreastTextButtons() {
        if (getCurrentlyDisplayedBabyEvent() != null) {//Can't handle event that's not present
            if (getCurrentlyDisplayedBabyEvent().getExtraInfo() == null) {
                setTextButtonState(false, pumpLeftBreastLabel);
                setTextButtonState(false, pumpRightBreastLabel);
            } else {
                switch (getCurrentlyDisplayedBabyEvent().getExtraInfo()) {
                    case LeftBreast:
                        setTextButtonState(true, pumpLeftBreastLabel);
                        setTextButtonState(false, pumpRightBreastLabel);
                        break;
                    case RightBreast:
                        setTextButtonState(true, pumpRightBreastLabel);
                        setTextButtonState(false, pumpLeftBreastLabel);
                        break;
                    case BothBreasts:
                        setTextButtonState(true, pumpRightBreastLabel);
                        setTextButtonState(true, pumpLeftBreastLabel);
                        break;
                    case None:
                        setTextButtonState(false, pumpLeftBreastLabel);
                        setTextButtonState(false, pumpRightBreastLabel);
                        break;
                }
            }
        }
    }

    /**
     * Redraws the formula and maternal buttons from the extra. For toggles formula only and Mat
     * toggles maternal only. Null, None and breast values show neither toggled, the breast values
     * by leaving the buttons as they were.
     */
    private void resolveBottleMilkTextButtons() {
        if (getCurrentlyDisplayedBabyEvent() != null) {//Can't handle event that's not present
            if (getCurrentlyDisplayedBabyEvent().getExtraInfo() == null) {
                setTextButtonState(false, formulaMilkButton);
                setTextButtonState(false, maternalMilkButton);
            } else {
                switch (getCurrentlyDisplayedBabyEvent().getExtraInfo()) {
                    case None:
                        setTextButtonState(false, formulaMilkButton);
                        setTextButtonState(false, maternalMilkButton);
                        break;
                    case For:
                        setTextButtonState(true, formulaMilkButton);
                        setTextButtonState(false, maternalMilkButton);
                        break;
                    case Mat:
                        setTextButtonState(false, formulaMilkButton);
                        setTextButtonState(true, maternalMilkButton);
                        break;
                }
            }
        }
    }

    /**
     * setBackground can replace a view's padding with the padding of the new drawable. The four
     * values are therefore read before the restyle and put back afterwards, so the button keeps
     * the same size in both states.
     */
    private void setTextButtonState(boolean toggled, TextView button) {
        //Preserving prior padding state
        int paddingLeft = button.getPaddingLeft();
        int paddingTop = button.getPaddingTop();
        int paddingRight = button.getPaddingRight();
        int paddingBottom = button.getPaddingBottom();

        manageTextButtonState(toggled, button);

        //Restoring prior padding state
        button.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * A toggled button gets the white filled background with feed-blue text. An untoggled one gets
     * the transparent background with a white border and white text.
     */
    private void manageTextButtonState(boolean toggled, TextView button) {
        if (toggled) {
            button.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_white_background));
            button.setTextColor(resources.getColor(R.color.blue_feed));
        } else {
            button.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_transparent_background_white_border));
            button.setTextColor(resources.getColor(R.color.white));
        }
    }

    /**
     * Handles an event that arrives in intent extras. It is always marked as interacted with
     * before it is shown, so setPlayAndStopButtonsVisibility reveals the stop controls. If it
     * arrives already stopped and not running, it is written into the event list and the panel
     * collapses, since there is nothing left to run.
     */
    @Override
    protected void updateExpandedPanelWithNewBabyEventData(BabyEvent babyEventFromExtras) {
        babyEventFromExtras.setEventWasInteractedWithBefore(true);
        updateExpandedPanelWithThisEvent(babyEventFromExtras);
        if(!babyEventFromExtras.isEventOngoing() && babyEventFromExtras.isEventIsStopped()){
            updateEventListWithThisBabyEvent(babyEventFromExtras);
            // collapsePanel runs while the event is still displayed, because the collapse
            // animation is chosen from the displayed event's feed type. The event is cleared only
            // after that.
            collapsePanel();
            setCurrentlyDisplayedBabyEvent(null);
        }
    }

    /**
     * Copies the event's interaction flag into the session flag and makes the event the displayed
     * one. It then refreshes the play button, stop controls and captions. Finally it stops any
     * running timer task and calls updateTimer() once.
     */
    protected void updateExpandedPanelWithThisEvent(BabyEvent babyEvent) {
        if (babyEvent.isEventWasInteractedWithBefore()) {
            setUserHasInteractedWithEventBeforeInThisSession(true);
        } else {
            setUserHasInteractedWithEventBeforeInThisSession(false);
        }
        setCurrentlyDisplayedBabyEvent(babyEvent);
        updatePanelWithCurrentlySelectedBabyEvent();
        clearUpdatingTaskAndTimer(timer, timerUpdatingTask);
        updateTimer();
    }

    @Override
    protected boolean shouldEndTimeBeChoosable() {
        // Requires a displayed event. Only an event that is not running and is not solids, bottle
        // or pumping lets the user pick an end time, which among the five codes leaves the two
        // breast types.
        return !currentlyDisplayedBabyEvent.isEventOngoing() && !isDisplayedEventSolidsFeeding() && !isDisplayedEventBottleFeeding() && !isDisplayedEventPumping();
    }

    @Override
    protected void updateDisplaysWithNewStartTime() {
        // Both start-time and end-time edits are handled by redrawing the timer.
        updateTimer();
    }

    @Override
    protected void updateDisplaysWithNewEndTime() {
        updateTimer();
    }

    private List<UnitAndItsDatabaseEncoding> getVolumeMetrics() {
        // Builds the list once and then reuses it: milliliters first with stored code "ml", then
        // ounces with "oz", each paired with its translated abbreviation.
        if (volumeMetrics == null) {
            volumeMetrics = new ArrayList<>();
            volumeMetrics.add(new UnitAndItsDatabaseEncoding(resources.getString(R.string.units_mililiter_abbreviated), "ml")); //Metric
            volumeMetrics.add(new UnitAndItsDatabaseEncoding(resources.getString(R.string.units_ounce_abbreviated), "oz")); //Imperial
        }
        return volumeMetrics;
    }

    @Override
    public void onUnitPicked(UnitDialogRequestIdentifier requestIdentifier, String databaseEncodedUnit) {
        // Handles only VOLUME requests; any other identifier throws an Error. The typed quantity
        // is converted before the shared labels are rewritten, because previousVolumeUnit is read
        // from the bottle label and must still show the old unit.
        switch (requestIdentifier) {
            case VOLUME:
                // databaseEncodedUnit is the stored code, while the labels hold its translated
                // form.
                String newVolumeUnit = translatedStringUtilities.resolveTranslatedVolumeMetrics(databaseEncodedUnit);
                String previousVolumeUnit = getBottleUnit();
                String volumeValue = bottleMilkQuantityEditText.getText().toString();

                // Picking the unit that is already shown, or picking with an empty field, only
                // rewrites the labels and leaves the number alone.
                if (!previousVolumeUnit.equals(newVolumeUnit)) {//The new unit is different from the old one
                    if (!volumeValue.isEmpty()) {//The volume value was filled by the user and we'll convert it
                        double milkQuantity = Double.valueOf(volumeValue);
                        if (!previousVolumeUnit.equals(newVolumeUnit)) {
                            // Going from ml to oz multiplies by MILILITER_TO_OUNCE_RATIO and
                            // rounds to one decimal place: 100 ml gives 100 × 0.0338140 ≈ 3.38,
                            // shown as 3.4.
                            if (shouldConvertFromMililiterToOunce(previousVolumeUnit, newVolumeUnit)) {
                                bottleMilkQuantityEditText.setText(StringUtilities.chopOffEmptyDecimal(String.valueOf(NumberUtilities.round(milkQuantity * MILILITER_TO_OUNCE_RATIO, 1))));
                            } else if (shouldConvertFromOunceToMililiter(previousVolumeUnit, newVolumeUnit)) {
                                bottleMilkQuantityEditText.setText(StringUtilities.chopOffDecimals(String.valueOf(NumberUtilities.round(milkQuantity * OUNCE_TO_MILILITER_RATIO, 0))));
                            }
                        }
                    }
                }

                // Sets both the bottle and the pump labels, so the chosen unit also appears on the
                // pump panel.
                setQuantityUnitCaptionText(newVolumeUnit);
                System.out.print("yolo");
                break;
            default:
                throw new Error("You shouldn't have this case here.  Why did you get here?");
        }
    }

    @NonNull
    public String getBottleUnit() {
        // Returns the label text as displayed, which is the translated form.
        // extractVolumeValuesFromPanel passes it through resolveSavableVolumeUnit before saving.
        return bottleUnitLabel.getText().toString();
    }

    /**
     * Returns the event's own unit, or the unit currently displayed on the pump panel when the event has none.
     */
    @NonNull
    public String getPumpUnit(BabyEvent babyEvent) {
        String unit = babyEvent.getFeedUnit();
        // An empty string counts as missing, just like null, and falls back to the label.
        if (unit == null || unit.isEmpty()) {
            unit = pumpUnitLabel.getText().toString();
        }
        return unit;
    }

    public boolean shouldConvertFromMililiterToOunce(String previousQuantityUnit, String newQuantityUnit) {
        // An exact, case-sensitive comparison: "ML" or any other spelling of the unit returns
        // false.
        return previousQuantityUnit.equals("ml") && newQuantityUnit.equals("oz");
    }

    public boolean shouldConvertFromOunceToMililiter(String previousQuantityUnit, String newQuantityUnit) {
        return previousQuantityUnit.equals("oz") && newQuantityUnit.equals("ml");
    }

    private void setQuantityUnitCaptionText(String metricsUnitAsText) {
        // Bottle and pump share one displayed unit, so both labels are always set together.
        bottleUnitLabel.setText(metricsUnitAsText);
        pumpUnitLabel.setText(metricsUnitAsText);
    }

    @Override
    public void dismissDialog() {
        // Does nothing while materialDialog is null.
        if (materialDialog != null) {
            materialDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an active baby, the activity finishes right after super.onCreate and skips the
        // setup below. translatedStringUtilities and drankCaption stay unset in that case.
        if (getActiveBaby() == null) {
            finish();
        } else {
            // Hides only the scroll bar of the feed icon strip. scrollIconListToItsStart and
            // scrollIconListToItsEnd still scroll it.
            horizontalScrollView.setHorizontalScrollBarEnabled(false);

            translatedStringUtilities = new TranslatedStringUtilities(context);

            alarmContainer.setVisibility(View.VISIBLE);
            alarmIcon.setVisibility(View.VISIBLE);

            // Only the exact sex code "M" picks the male wording; every other value gets the
            // female one. getSex() must not return null here.
            drankCaption = getActiveBaby().getSex().equals("M") ? resources.getString(R.string.activity_feed_feed_drank_male) : resources.getString(R.string.activity_feed_feed_drank_female);
        }
    }

    @Override
    protected void handleEditBabyEventIntent(BabyEvent babyEventRelatedToIntent) {
        // Opens an existing event for editing. The base handler runs first, and the stop controls
        // are set from the session flag already in place. The event then becomes the displayed
        // one, and expandElasticPanel shows the controls for its type. A running event gets the
        // periodic timer task; any other event shows its stored duration once.
        super.handleEditBabyEventIntent(babyEventRelatedToIntent);

        setPlayAndStopButtonsVisibility();

        setCurrentlyDisplayedBabyEvent(babyEventRelatedToIntent);
        expandElasticPanel(currentlyDisplayedBabyEvent, DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS); //This method sets the right content according to the Baby Event type
        highlightFeedTypeIcon();

        if (this.currentlyDisplayedBabyEvent.isEventOngoing()) {
            updateTimerUpdatingTaskAndScheduleIt();
        } else {
            if (currentlyDisplayedBabyEvent.getEndTime() == null) {
                updateTimer(BabyEventUtilities.getDurationForDisplayingInTimer(currentlyDisplayedBabyEvent));
            } else {
                updateTimer(BabyEventUtilities.getDurationForDisplayingInTimer(currentlyDisplayedBabyEvent));
            }
        }
    }

    @Override
    protected void handleOpenPanelIntent(Intent intent) {
        // Up to three sources are checked in order: an ongoing event, a widget feed type, then the
        // last feed type. The first two return early, so at most one source opens the panel. Each
        // path uses INSTANTANEOUS_ANIMATION_LENGTH_MILLIS instead of the default length.
        BabyEvent ongoingBabyEvent = (BabyEvent) intent.getSerializableExtra("ongoingBabyEvent");
        if (ongoingBabyEvent != null) {
            setCurrentlyDisplayedBabyEvent(ongoingBabyEvent);
            updateTimerUpdatingTaskAndScheduleIt();
            // The restored ongoing event takes priority, so the last-feed-type step below is
            // skipped even when KEY_LAST_FEED_TYPE is also present.
            activateOngoingFeed(ongoingBabyEvent, INSTANTANEOUS_ANIMATION_LENGTH_MILLIS);
            return;
        } else {
            String widgetClickFeedType = intent.getStringExtra(KEY_EVENT_TYPE_WIDGET_CLICK);
            if (widgetClickFeedType != null) {
                // A new event of exactly the widget's type. Unlike the last-feed path, breast
                // codes are not swapped.
                BabyEvent babyEvent = makeBabyEvent();
                babyEvent.setFeedType(widgetClickFeedType);
                expandElasticPanel(babyEvent, INSTANTANEOUS_ANIMATION_LENGTH_MILLIS);
                return;
            }
        }

        // Example: a last feed of "LB" opens a new "RB" event and "RB" opens "LB", while "BM",
        // "PU" and "SO" reopen unchanged. Without this extra, nothing opens.
        String feedType = intent.getStringExtra(KEY_LAST_FEED_TYPE);
        if (feedType != null) {
            //
            //The intent contains the previous feeding type; breast feedings switch to the other breast (left vs right)
            //
            if (feedType.equals("LB")) {
                feedType = "RB";
            } else if (feedType.equals("RB")) {
                feedType = "LB";
            }
            BabyEvent babyEvent = makeBabyEvent();
            babyEvent.setFeedType(feedType);
            expandElasticPanel(babyEvent, INSTANTANEOUS_ANIMATION_LENGTH_MILLIS);
        }
    }

    @OnClick(R.id.component_feed_left_breast)
    void onLeftBreastClick() {
        onBreastActionIconClick("LB");
    }

    @OnClick({R.id.component_feed_activity_bottle_note_button, R.id.component_feed_activity_pump_note_button, R.id.component_feed_activity_breast_note_button, R.id.component_feed_activity_solids_note_button})
    void onNoteButtonClick() {
        // All four panels share one note action on the displayed event. With no displayed event,
        // the tap is ignored.
        if (currentlyDisplayedBabyEvent != null) {
            displayNoteEditingDialog(currentlyDisplayedBabyEvent.getNote());
        }
    }

    @Override
    protected void updateNoteButtonCaption() {
        // Keeps the four note buttons in step. A null or empty note shows the add caption on all
        // of them; any text shows the edit caption. Requires a displayed event.
        if (currentlyDisplayedBabyEvent.getNote() == null || currentlyDisplayedBabyEvent.getNote().isEmpty()) {
            bottleNoteButton.setText(getString(R.string.activity_events_add_note));
            pumpNoteButton.setText(getString(R.string.activity_events_add_note));
            breastNoteButton.setText(getString(R.string.activity_events_add_note));
            solidsNoteButton.setText(getString(R.string.activity_events_add_note));
        } else {
            bottleNoteButton.setText(getString(R.string.activity_events_edit_note));
            pumpNoteButton.setText(getString(R.string.activity_events_edit_note));
            breastNoteButton.setText(getString(R.string.activity_events_edit_note));
            solidsNoteButton.setText(getString(R.string.activity_events_edit_note));
        }
    }

    private void onBreastActionIconClick(String breastType) {
        // Shared by both breast icons. Any pending start or end time pick is discarded first. An
        // ongoing feed known to activeEventBannerManager is reopened instead of starting a new
        // feed. Tapping the breast already shown collapses the panel only while the event has not
        // been interacted with; otherwise that tap does nothing. In every other case a new event
        // of this breast type starts, not running.
        temporaryEndMoment = null;
        temporaryStartMoment = null;
        HardwareUtilities.hideKeyboard(context, getCurrentFocus());
        if (!isNewEventClickDisabledForIntroTutorial && isEachAnimationEnded()) {
            //There is an ongoing event somewhere else.  We'll restore it on its corresponding controls
            if (activeEventBannerManager != null && activeEventBannerManager.getOngoingFeed() != null) {
                activateOngoingFeed(activeEventBannerManager.getOngoingFeed(), DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
                updateTimerUpdatingTaskAndScheduleIt();
            } else {
                if (currentlyDisplayedBabyEvent != null && currentlyDisplayedBabyEvent.getFeedType().equals(breastType)) {//The user clicked the breast feeding type that is currently active
                    if (!hasUserInteractedWithEventBeforeInThisSession()) {//There is a yet unfinished event on-screen that is still not active
                        collapsePanel();
                    }
                } else {
                    clearUpdatingTaskAndTimer(timer, timerUpdatingTask);
                    setCurrentlyDisplayedBabyEvent(null);
                    breastOngoingTime.setText("0:00"); //New event starts from 0

                    // This runs both before and after the new event is made. The first call still
                    // sees the previous session flag. The second runs after the flag is reset to
                    // false, so the stop controls end up hidden.
                    setPlayAndStopButtonsVisibility();
                    setCurrentlyDisplayedBabyEvent(makeBabyEvent());
                    setUserHasInteractedWithEventBeforeInThisSession(false);
                    currentlyDisplayedBabyEvent.setFeedType(breastType);
                    currentlyDisplayedBabyEvent.setIsEventOngoing(false);
                    updateNoteButtonCaption();
                    updatePlayOrPauseButton();

                    setPlayAndStopButtonsVisibility();

                    // A panel shorter than MAXIMAL_EVENT_PANEL_HEIGHT is treated as collapsed and
                    // simply expanded. A fully open panel is collapsed, with the breast expansion
                    // animator passed to the collapse for the switch.
                    if (getElasticPanel().getHeight() < MAXIMAL_EVENT_PANEL_HEIGHT) {//Panel is collapsed
                        expandElasticPanel(currentlyDisplayedBabyEvent, DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
                    } else {//Panel is open, feeding type changes
                        // The chained expansion does not go through expandElasticPanel, so the
                        // icon strip is scrolled to its start here.
                        scrollIconListToItsStart();
                        collapsePanelWithSwitchStatement(makeBreastExpansionAnimation(DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS));
                    }

                    // Analytics label taken from the code: "LB" reports Left Breast, and every
                    // other value, here only "RB", reports Right Breast.
                    trackEvent("Baby Event", "Feeding", breastType.equals("LB") ? "Left Breast" : "Right Breast");
                    updateHeaderCaptions();
                    setActionBarTitleToAdding();

                    // Runs after collapsePanelWithSwitchStatement, which resets every icon to
                    // highlighted. This call dims the four other icons again.
                    highlightFeedTypeIcon();
                    NotificationUtilities.removeFeedingReminderNotification(context);
                }
            }
        }
    }

    //
    // Bottle-feeding-related
    //

    @OnClick(R.id.component_feed_bottle_container)
    void onBottleClick() {
        // Same flow as the breast handler, with code "BM". Here the keyboard is hidden and the
        // ongoing-feed check runs before the animation guard, so an ongoing feed is restored even
        // while a panel animation is running.
        temporaryEndMoment = null;
        temporaryStartMoment = null;
        if (!isNewEventClickDisabledForIntroTutorial) {
            HardwareUtilities.hideKeyboard(context, getCurrentFocus());
            if (activeEventBannerManager != null && activeEventBannerManager.getOngoingFeed() != null) {
                activateOngoingFeed(activeEventBannerManager.getOngoingFeed(), DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
                updateTimerUpdatingTaskAndScheduleIt();
            } else if (isEachAnimationEnded()) {
                if (currentlyDisplayedBabyEvent != null && currentlyDisplayedBabyEvent.getFeedType().equals("BM")) {//The user clicked on the active feeding type icon
                    if (!hasUserInteractedWithEventBeforeInThisSession()) {//There is a yet unfinished event on-screen that is still not active
                        collapsePanel();
                    }
                } else {
                    clearUpdatingTaskAndTimer(timer, timerUpdatingTask);
                    setCurrentlyDisplayedBabyEvent(null);
                    setPlayAndStopButtonsVisibility();
                    setCurrentlyDisplayedBabyEvent(makeBabyEvent());
                    currentlyDisplayedBabyEvent.setFeedType("BM");
                    currentlyDisplayedBabyEvent.setIsEventOngoing(false);
                    updateNoteButtonCaption();
                    updatePlayOrPauseButton();
                    // The icons are highlighted here and again at the end, because the switch
                    // path's collapse resets every icon to highlighted in between.
                    highlightFeedTypeIcon();

                    if (getElasticPanel().getHeight() < MAXIMAL_EVENT_PANEL_HEIGHT) {//Panel is collapsed
                        expandElasticPanel(currentlyDisplayedBabyEvent, DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
                    } else {//Panel is open, feeding type changes
                        collapsePanelWithSwitchStatement(makeBottleExpansionAnimation(DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS));
                        // Only the switch path clears the field. The expand path fills it from the
                        // new event in expandBottleElasticPanel, where a quantity of 0 leaves it
                        // empty.
                        bottleMilkQuantityEditText.setText("");//Emptying the previous event's quantity data
                    }

                    trackEvent("Baby Event", "Feeding", "Bottled Milk");
                    updateHeaderCaptions();
                    setActionBarTitleToAdding();
                    highlightFeedTypeIcon();
                    NotificationUtilities.removeFeedingReminderNotification(context);
                }
            }
        }
    }

    // Pumping-related

    @OnClick(R.id.component_feed_pump_container)
    void onPumpClick() {
        // Pumping flow with code "PU". Here the animation guard comes before the ongoing-feed
        // check, and activeEventBannerManager is dereferenced directly, so it must already be set
        // when this runs.
        temporaryEndMoment = null;
        temporaryStartMoment = null;
        if (!isNewEventClickDisabledForIntroTutorial) {
            if (isEachAnimationEnded()) {
                HardwareUtilities.hideKeyboard(context, getCurrentFocus());
                if (activeEventBannerManager.getOngoingFeed() != null) {
                    activateOngoingFeed(activeEventBannerManager.getOngoingFeed(), DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
                    updateTimerUpdatingTaskAndScheduleIt();
                } else {
                    if (currentlyDisplayedBabyEvent != null && currentlyDisplayedBabyEvent.getFeedType().equals("PU")) {//The user clicked on the active feeding type icon
                        if (!hasUserInteractedWithEventBeforeInThisSession()) {//There is a yet unfinished event on-screen that is still not active
                            collapsePanel();
                        }
                    } else {
                        clearUpdatingTaskAndTimer(timer, timerUpdatingTask);
                        setCurrentlyDisplayedBabyEvent(null);
                        setPlayAndStopButtonsVisibility();
                        setCurrentlyDisplayedBabyEvent(makeBabyEvent());
                        currentlyDisplayedBabyEvent.setFeedType("PU");
                        currentlyDisplayedBabyEvent.setIsEventOngoing(false);
                        updateNoteButtonCaption();
                        highlightFeedTypeIcon();

                        if (getElasticPanel().getHeight() < MAXIMAL_EVENT_PANEL_HEIGHT) {
                            expandElasticPanel(currentlyDisplayedBabyEvent, DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
                        } else {//Panel is open, feeding type changes
                            collapsePanelWithSwitchStatement(makePumpExpansionAnimation(DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS));
                            // As with the bottle, only the switch path empties the field; the
                            // expand path loads it from the event.
                            pumpQuantityEditText.setText("");//Emptying the previous event's quantity data
                        }
                        updateHeaderCaptions();
                        setActionBarTitleToAdding();
                        highlightFeedTypeIcon();
                        NotificationUtilities.removeFeedingReminderNotification(context);

                        trackEvent("Baby Event", "Pumping");
                    }
                }
            }
        }
    }

    private void activateOngoingFeed(BabyEvent ongoingFeed, long panelAnimationLength) {
        // Shows an ongoing feed instead of starting a new one. The panel expands only when it is
        // collapsed, because the play control lives inside it. When no timer task exists, the
        // stored duration is drawn once; callers that want a live timer schedule it themselves. A
        // long snackbar always asks the user to finish that feed first.
        setCurrentlyDisplayedBabyEvent(ongoingFeed);
        if (elasticPanel.getHeight() < MAXIMAL_EVENT_PANEL_HEIGHT) {
            //The panel should be expanded for the play button to be available
            expandElasticPanel(currentlyDisplayedBabyEvent, panelAnimationLength);
        }
        setActionBarTitleToEditing(ongoingFeed);
        if (timerUpdatingTask == null) {
            updateTimer(BabyEventUtilities.getDurationForDisplayingInTimer(currentlyDisplayedBabyEvent));
        }
        highlightFeedTypeIcon();
        displayFinishOngoingFeedingFirstSnackbar();

    }

    private void displayFinishOngoingFeedingFirstSnackbar() {
        Snackbar.make(getRootContainerWithoutToolbar(), getString(R.string.activity_feed_please_finish_active_feed_first), Snackbar.LENGTH_LONG)
                .show();
    }

    @Override
    protected void setHeaderCaptionsOngoingEvent() {
        // For a running event, both the breast and bottle headers read "<name> drinks", and the
        // sub-header gives the start time.
        breastHeaderCaption.setText(currentlySelectedBaby.getBabyName() + " " + getString(R.string.activity_feed_baby_drinks));//Ex: "<name> drinks"
        bottleHeaderCaption.setText(currentlySelectedBaby.getBabyName() + " " + getString(R.string.activity_feed_baby_drinks));//Ex: "<name> drinks"
        setStartedAtSubHeader();
    }

    private void setStartedAtSubHeader() {
        // Word order depends on the locale. For Polish, the relative time comes first, then the
        // started-at text and the clock time. Otherwise it is the started-at text, the clock time,
        // then the relative time. Needs a displayed event with a start time.
        if (LocalizationUtilities.userIsPolish(context)) {
            breastSubHeaderCaption.setText(getTimeUtilities().relativeDateToNow(currentlyDisplayedBabyEvent.getStartTime(), true)
                            + " " + getString(R.string.activity_feed_started_at)
                    + " " + ViewUtilities.getTimeFormattedString(preferredTimeFormat, currentlyDisplayedBabyEvent.getStartTime().longValue()));//Ex: "16 minut temu o 11:20"
        } else {
            breastSubHeaderCaption.setText(getString(R.string.activity_feed_started_at)
                            + " " + ViewUtilities.getTimeFormattedString(preferredTimeFormat, currentlyDisplayedBabyEvent.getStartTime().longValue())
                            + " " + getTimeUtilities().relativeDateToNow(currentlyDisplayedBabyEvent.getStartTime(), true)
            );
        }
    }

    @Override
    protected void setHeaderCaptionsNotStartedEvent() {
        // For an event not yet started, the breast header takes the male or female wording from
        // isActiveBabyMale. The sub-header asks the user to tap play.
        breastHeaderCaption.setText(currentlySelectedBaby.getBabyName()
                        + " " + (isActiveBabyMale() ?
                        getString(R.string.activity_feed_is_about_to_drink_male)
                        : getString(R.string.activity_feed_is_about_to_drink_female)
                )
        );

        // For French, the name goes through addLanguageGenetivePrefixToThisWord with the device's
        // ISO-3 language code, so a prefix for that language is attached to the name. Other
        // languages put the name after a plain space.
        if (HardwareUtilities.isUserFrench(context)) {//French contractions with the baby's name
            bottleHeaderCaption.setText(
                    getString(R.string.activity_feed_bottle_before_header)
                            + " " + LocalizationUtilities.addLanguageGenetivePrefixToThisWord(HardwareUtilities.getIso3Language(context), currentlySelectedBaby.babyName)
                            + "?"
            );
        } else {
            bottleHeaderCaption.setText(getString(R.string.activity_feed_bottle_before_header)
                    + " " + currentlySelectedBaby.babyName
                    + "?");
        }

        breastSubHeaderCaption.setText(getString(R.string.activity_duration_tap_play_to_start_counter));
    }


    @Override
    protected void setHeaderCaptionsPausedEvent() {
        // A paused event shows the paused text on both headers but keeps the started-at
        // sub-header.
        breastHeaderCaption.setText(getString(R.string.activity_feed_feed_paused));
        bottleHeaderCaption.setText(getString(R.string.activity_feed_feed_paused));
        setStartedAtSubHeader();
    }

    @Override
    protected void setHeaderCaptionsFinishedEvent() {
        // Uses drankCaption from onCreate, so a finished feed reads "<name> " followed by the male
        // or female verb.
        breastHeaderCaption.setText(currentlySelectedBaby.getBabyName() + " " + drankCaption);
        bottleHeaderCaption.setText(currentlySelectedBaby.getBabyName() + " " + drankCaption);
        setStartedAtSubHeader();
    }


    //
    // Solid feeding-related
    //

    @OnClick(R.id.component_feed_solids_container)
    void onSolidsClick() {
        // Solids flow with code "SO". Solids have no running timer:
        // updateTimerUpdatingTaskAndScheduleIt skips them and updateTimer draws nothing for them.
        // The new event is therefore created without touching the timer.
        temporaryEndMoment = null;
        temporaryStartMoment = null;
        if (!isNewEventClickDisabledForIntroTutorial) {
            HardwareUtilities.hideKeyboard(context, getCurrentFocus());
            if (activeEventBannerManager != null && activeEventBannerManager.getOngoingFeed() != null) {
                activateOngoingFeed(activeEventBannerManager.getOngoingFeed(), DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
                updateTimerUpdatingTaskAndScheduleIt();
            } else if (isEachAnimationEnded()) {
                if (currentlyDisplayedBabyEvent != null && isDisplayedEventSolidsFeeding()) {//The user clicked on the active feeding type icon
                    if (!hasUserInteractedWithEventBeforeInThisSession()) {//There is a yet unfinished event on-screen that is still not active
                        collapsePanel();
                    }
                } else {
                    setCurrentlyDisplayedBabyEvent(makeBabyEvent());
                    currentlyDisplayedBabyEvent.setFeedType("SO");

                    highlightFeedTypeIcon();

                    if (getElasticPanel().getHeight() < MAXIMAL_EVENT_PANEL_HEIGHT) {//Panel is collapsed
                        expandElasticPanel(currentlyDisplayedBabyEvent, DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
                    } else {//Panel is open, feeding type changes
                        collapsePanelWithSwitchStatement(makeSolidsExpansionAnimation(DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS));
                        // The chained expansion bypasses expandElasticPanel and
                        // expandSolidsElasticPanel, so the switch path fills the solids icons and
                        // scrolls the strip to its end here.
                        assignStatesToSolidsIcons();
                        scrollIconListToItsEnd();
                    }

                    trackEvent("Baby Event", "Feeding", "Solids Meal");
                    setActionBarTitleToAdding();
                    highlightFeedTypeIcon();
                    NotificationUtilities.removeFeedingReminderNotification(context);
                }
            }
        }
    }

    @OnClick(R.id.component_feed_right_breast_container)
    void onRightBreastClick() {
        onBreastActionIconClick("RB");
    }

    @Override
    protected void collapsePanel() {
        // Order matters here. collapsePanelWithSwitchStatement picks the container to animate from
        // the displayed event's feed type, so it must run before
        // clearTimerUpdatingTaskAndSetBabyEventToNull empties that event. All icons are then reset
        // to highlighted. While an animation is still running, only the base collapse, the edit
        // text visibility refresh and keyboard hiding happen.
        super.collapsePanel();
        applyEditTextVisualGlitchFix();
        HardwareUtilities.hideKeyboard(context, getCurrentFocus());
        if (isEachAnimationEnded()) {
            collapsePanelWithSwitchStatement();
            clearTimerUpdatingTaskAndSetBabyEventToNull(); //If panel not active onto the screen, don't update it
            highlightFeedTypeIcon(true);
        }
    }

    @OnClick({R.id.component_feed_breast_stop, R.id.component_feed_solids_save, R.id.component_feed_bottle_save, R.id.component_feed_pump_save})
    void onSaveClick() {
        // Stop on the breast panel and save on the other three panels all end up here. Nothing
        // happens while an animation runs or when no event is displayed. The event is finished
        // with stopPlayingEvent or stopPausedEvent, depending on whether it is running. A
        // type-specific snackbar, the volume copy, saving, the upload check and the collapse
        // follow in that order.
        addTrackedEventToLog("Stop button tapped");
        if (isEachAnimationEnded() && currentlyDisplayedBabyEvent != null) {
            getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("Stop clicked"));

            if (currentlyDisplayedBabyEvent.isEventOngoing()) {
                currentlyDisplayedBabyEvent = BabyEventUtilities.stopPlayingEvent(currentlyDisplayedBabyEvent);
            } else {
                currentlyDisplayedBabyEvent = BabyEventUtilities.stopPausedEvent(currentlyDisplayedBabyEvent);
            }

            //
            // The snackbar uses the elastic panel as its anchor, so it is displayed before the panel collapses.
            //
            if(currentlyDisplayedBabyEvent.getFeedType().equals("SO")){
                SnackbarUtilities.displayFeedSolidsEndedSnackbar(getElasticPanel(), resources);
            }
            else if(currentlyDisplayedBabyEvent.getFeedType().equals("BM")){
                SnackbarUtilities.displayFeedBottleEndedSnackbar(getElasticPanel(), resources);
            }
            else if(currentlyDisplayedBabyEvent.getFeedType().equals("PU")){
                SnackbarUtilities.displayPumpingEndedSnackbar(getElasticPanel(), resources);
            }
            else{
                // Any code other than the three above, meaning the breast types, shows the feed's
                // duration in its snackbar.
                SnackbarUtilities.displayFeedEndedSnackbar(getElasticPanel(), currentlyDisplayedBabyEvent.getDurationMilliseconds(), getTimeUtilities(), resources);
            }

            // Typed bottle or pump quantities are copied into the event before it is saved;
            // without this step the event would be stored without them.
            extractVolumeValuesFromPanel();
            saveBabyEventAndUpdateEventList(currentlyDisplayedBabyEvent);
            // After each save, BabyEventService is asked to check whether events need uploading.
            startService(BabyEventService.makeIntent(activity, "CheckIfEventsNeedUploading"));

            // collapsePanel also clears the displayed event, so it comes last.
            collapsePanel();
        }
    }

    private void applyEditTextVisualGlitchFix() {
        // Setting each quantity field to INVISIBLE and then VISIBLE leaves it visible but passes
        // it through a visibility change, which invalidates and redraws it. It runs on every
        // collapse.
        bottleMilkQuantityEditText.setVisibility(View.INVISIBLE);
        bottleMilkQuantityEditText.setVisibility(View.VISIBLE);
        pumpQuantityEditText.setVisibility(View.INVISIBLE);
        pumpQuantityEditText.setVisibility(View.VISIBLE);
    }

    private void extractVolumeValuesFromPanel() {
        // Copies typed quantities into the displayed event for bottle and pump feeds; other types
        // are untouched. An empty field leaves the event's quantity and unit as they were.
        if (currentlyDisplayedBabyEvent != null) {
            if (currentlyDisplayedBabyEvent.getFeedType().equals("BM")) {
                String quantity = bottleMilkQuantityEditText.getText().toString();
                if (quantity != null && !quantity.isEmpty()) {
                    // If the text cannot be parsed, the quantity stays 0, so "abc" is saved as 0
                    // with the current unit. Example: "120" with the label showing ml stores 120.0
                    // and the code that resolveSavableVolumeUnit gives for that label.
                    double quantityAsDouble = 0;
                    try {
                        quantityAsDouble = Double.valueOf(quantity);
                    } catch (Exception e) {
                    }
                    currentlyDisplayedBabyEvent.setFeedQuantity(quantityAsDouble);
                    currentlyDisplayedBabyEvent.setFeedUnit(translatedStringUtilities.resolveSavableVolumeUnit(getBottleUnit()));
                } else {
                    return;
                }
            }
            if (currentlyDisplayedBabyEvent.getFeedType().equals("PU")) {
                String quantity = pumpQuantityEditText.getText().toString();
                if (quantity != null && !quantity.isEmpty()) {
                    // Pump text is parsed directly by Double.valueOf. The unit is the event's own,
                    // or the pump label's displayed text when the event has none.
                    currentlyDisplayedBabyEvent.setFeedQuantity(quantity != null && !quantity.isEmpty() ? Double.valueOf(quantity) : 0);
                    currentlyDisplayedBabyEvent.setFeedUnit(getPumpUnit(currentlyDisplayedBabyEvent));
                }
            }
        }
    }

    @OnClick(R.id.component_feed_breast_save)
    void onBreastSaveClick() {
        // The breast save button behaves exactly like the stop button.
        onSaveClick();
    }

    @Override
    protected void initiateDefaultButtonVisibility() {
        // Default state: save hidden and the play/stop container shown.
        // makeSaveTheOnlyVisibleActionButton reverses both.
        breastSaveButton.setVisibility(View.GONE);
        breastActionButtonContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void makeSaveTheOnlyVisibleActionButton() {
        breastSaveButton.setVisibility(View.VISIBLE);
        breastActionButtonContainer.setVisibility(View.GONE);
    }

    @OnClick(R.id.component_feed_breast_play)
    void onPlayClick() {
        // Marks the event as interacted with before delegating, so the refresh at the end of
        // processPlayClick reveals the stop controls. The tap is ignored while a panel animation
        // runs.
        if (isEachAnimationEnded()) {
            setUserHasInteractedWithEventBeforeInThisSession(true);
            processPlayClick();
        }
    }

    @Override
    protected void processPlayClick() {
        // After the base class runs, toggles the displayed event between running and paused.
        // Pausing stops the timer task and shows a paused snackbar, kept in the shared snackbar
        // field. Resuming dismisses that snackbar if it is still shown or queued, sets the start
        // time for an event with no end time, and schedules the timer. Either way, typed volumes
        // are copied in, the event is saved, the UI is refreshed and an upload check starts.
        super.processPlayClick();
        if (currentlyDisplayedBabyEvent != null) {
            getSollaNiaApplication().removeNotification(10);
            setUserHasInteractedWithEventBeforeInThisSession(true);
            if (currentlyDisplayedBabyEvent.isEventOngoing()) { //Is it playing?  Then it switches to Pause
                getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("Pause clicked"));
                currentlyDisplayedBabyEvent = BabyEventUtilities.pauseBabyEvent(currentlyDisplayedBabyEvent);

                clearUpdatingTaskAndTimer(timer, timerUpdatingTask);

                snackbar = SnackbarUtilities.displayFeedPausedSnackbar(getElasticPanel(), resources);
                snackbar.show();
            } else { //Event is paused and user clicks play
                getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("Play clicked"));

                currentlyDisplayedBabyEvent = BabyEventUtilities.resumeBabyEvent(currentlyDisplayedBabyEvent);

                if (snackbar != null && snackbar.isShownOrQueued()) {
                    snackbar.dismiss();
                }

                updateStartTimeForEventThatWasntPlayedBefore();

                updateTimerUpdatingTaskAndScheduleIt();
            }
            extractVolumeValuesFromPanel();//In case the user had typed these in before pressing play
            saveBabyEventNoFuss(currentlyDisplayedBabyEvent);
            updateHeaderCaptions();
            updatePlayOrPauseButton();

            setPlayAndStopButtonsVisibility();

            startService(BabyEventService.makeIntent(activity, "CheckIfEventsNeedUploading"));
        }
    }

    /**
     * Resets the start time to now for an event that has no end time yet.
     */
    private void updateStartTimeForEventThatWasntPlayedBefore() {
        // Example: an event created at 10:00 with no end time and first played at 10:05 gets 10:05
        // as its start, so the wait before pressing play is not counted.
        if (currentlyDisplayedBabyEvent.getEndTime() == null) {
            currentlyDisplayedBabyEvent.setStartTime(System.currentTimeMillis());
        }
    }

    private void updatePlayOrPauseButton() {
        // Shows pause while the event runs and play otherwise. Requires a displayed event.
        if (currentlyDisplayedBabyEvent.isEventOngoing()) {
            breastPlayOrPauseButton.setImageResource(R.drawable.ic_pause);
        } else {
            breastPlayOrPauseButton.setImageResource(R.drawable.ic_play);
        }
    }

    @OnClick({R.id.component_feed_controls_container_bottle, R.id.component_feed_controls_container_pump})
    void onElasticPanelClick() {
        // Tapping the empty area of the bottle or pump controls dismisses the keyboard.
        HardwareUtilities.hideKeyboard(context, getCurrentFocus());
    }


    private void highlightFeedTypeIcon() {
        highlightFeedTypeIcon(false);
    }

    private void highlightFeedTypeIcon(boolean isEachIconHighlighted) {
        // With true, every icon returns to alpha 1 and elevation 6 on Lollipop and above, and none
        // is dimmed. With false, the displayed type's icon gets alpha 1 and elevation 12, and the
        // other four get alpha 0.5 and elevation 0. An unknown code throws an Error, and a null
        // code fails the String switch.
        ArrayList<View> iconsToBecomeHighlighted = new ArrayList<>();
        ArrayList<View> iconsToBeDimmed = new ArrayList<>();

        if (isEachIconHighlighted) {//Used when the panel collapses, bringing every icon back to its original state
            iconsToBecomeHighlighted.addAll(Arrays.asList(leftBreastActionIconContainer, bottleActionIconContainer, pumpActionIconContainer, solidsActionIconContainer, rightBreastIconContainer));
        } else {
            switch (currentlyDisplayedBabyEvent.getFeedType()) {
                case "LB":
                    iconsToBecomeHighlighted.add(leftBreastActionIconContainer);
                    iconsToBeDimmed.addAll(Arrays.asList(bottleActionIconContainer, pumpActionIconContainer, solidsActionIconContainer, rightBreastIconContainer));
                    break;
                case "BM":
                    iconsToBecomeHighlighted.add(bottleActionIconContainer);
                    iconsToBeDimmed.addAll(Arrays.asList(leftBreastActionIconContainer, pumpActionIconContainer, solidsActionIconContainer, rightBreastIconContainer));
                    break;
                case "PU":
                    iconsToBecomeHighlighted.add(pumpActionIconContainer);
                    iconsToBeDimmed.addAll(Arrays.asList(leftBreastActionIconContainer, bottleActionIconContainer, solidsActionIconContainer, rightBreastIconContainer));
                    break;
                case "SO":
                    iconsToBecomeHighlighted.add(solidsActionIconContainer);
                    iconsToBeDimmed.addAll(Arrays.asList(leftBreastActionIconContainer, pumpActionIconContainer, bottleActionIconContainer, rightBreastIconContainer));
                    break;
                case "RB":
                    iconsToBecomeHighlighted.add(rightBreastIconContainer);
                    iconsToBeDimmed.addAll(Arrays.asList(leftBreastActionIconContainer, pumpActionIconContainer, bottleActionIconContainer, solidsActionIconContainer));
                    break;
                default:
                    throw new Error("Feeding type is unexpected!  Fix this code");
            }
        }

        for (View icon : iconsToBecomeHighlighted) {
            icon.setAlpha(1);
            if (HardwareUtilities.isLollipopOrAbove()) {
                if (isEachIconHighlighted) {
                    icon.setElevation(6.0f);
                    continue;
                } else {
                    icon.setElevation(12.0f);
                }
            }
        }
        for (View view : iconsToBeDimmed) {
            view.setAlpha(DIMMED_ICON_ALPHA_VALUE);
            if (HardwareUtilities.isLollipopOrAbove()) {
                view.setElevation(0.0f);
            }
        }
    }

    private void setPlayAndStopButtonsVisibility() {
        // The stop button and its three spacers are visible only after the user has interacted
        // with the event in this session.
        if (!hasUserInteractedWithEventBeforeInThisSession()) {
            breastActionButtonBuffer1.setVisibility(View.GONE);
            breastActionButtonBuffer2.setVisibility(View.GONE);
            breastActionButtonBuffer3.setVisibility(View.GONE);
            breastStopButton.setVisibility(View.GONE);
        } else {
            breastActionButtonBuffer1.setVisibility(View.VISIBLE);
            breastActionButtonBuffer2.setVisibility(View.VISIBLE);
            breastActionButtonBuffer3.setVisibility(View.VISIBLE);
            breastStopButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void revealStopButton() {
        // Unlike setPlayAndStopButtonsVisibility, this shows the stop controls whatever the
        // interaction flag says.
        breastActionButtonBuffer1.setVisibility(View.VISIBLE);
        breastActionButtonBuffer2.setVisibility(View.VISIBLE);
        breastActionButtonBuffer3.setVisibility(View.VISIBLE);
        breastStopButton.setVisibility(View.VISIBLE);
    }

    private void collapseBreastElasticPanel(View elasticPanel, PanelExpansionAnimator panelExpansionAnimator) {
        // Every collapse helper stores its animator in the shared panelCollapseAnimator field and
        // starts it on the elastic panel, down to MINIMAL_EVENT_PANEL_HEIGHT. Its listener
        // receives this type's controls container and the follow-up expansion animator, which is
        // null for a plain collapse.
        panelCollapseAnimator = new PanelCollapseAnimator(getElasticPanel(), MINIMAL_EVENT_PANEL_HEIGHT,
                new AnimationListenerPanelCollapse(new ArrayList<View>(Arrays.asList(breastControlsContainer)), elasticPanel, panelExpansionAnimator));

        getElasticPanel().startAnimation(panelCollapseAnimator);
    }

    private PanelExpansionAnimator makeBreastExpansionAnimation(long animationDurationMillis) {
        // Every expansion builder grows the panel from MINIMAL_EVENT_PANEL_HEIGHT to
        // MAXIMAL_EVENT_PANEL_HEIGHT over the given duration. Its listener gets this type's
        // container in the first list and the other three in the second. It only builds the
        // animator; callers start it or chain it.
        return new PanelExpansionAnimator(getElasticPanel(),
                MINIMAL_EVENT_PANEL_HEIGHT,
                MAXIMAL_EVENT_PANEL_HEIGHT,
                new AnimationListenerPanelExpansion(
                        new ArrayList<View>(Arrays.asList(breastControlsContainer))
                        , new ArrayList<View>(Arrays.asList(bottleControlsContainer, solidsControlsContainer, pumpControlsContainer))),
                animationDurationMillis);
    }

    private void collapseBottleElasticPanel(View elasticPanel, PanelExpansionAnimator panelExpansionAnimator) {
        // Bottle counterpart of the breast collapse, with bottleControlsContainer as the
        // listener's container.
        panelCollapseAnimator = new PanelCollapseAnimator(getElasticPanel(), MINIMAL_EVENT_PANEL_HEIGHT,
                new AnimationListenerPanelCollapse(new ArrayList<View>(Arrays.asList(bottleControlsContainer)), elasticPanel, panelExpansionAnimator));
        getElasticPanel().startAnimation(panelCollapseAnimator);
    }

    private PanelExpansionAnimator makeBottleExpansionAnimation(long animationDurationMillis) {
        // The bottle container goes in the first list; breast, solids and pump go in the second.
        return new PanelExpansionAnimator(getElasticPanel(),
                MINIMAL_EVENT_PANEL_HEIGHT,
                MAXIMAL_EVENT_PANEL_HEIGHT,
                new AnimationListenerPanelExpansion(
                        new ArrayList<View>(Arrays.asList(bottleControlsContainer))
                        , new ArrayList<View>(Arrays.asList(breastControlsContainer, solidsControlsContainer, pumpControlsContainer))),
                animationDurationMillis);
    }

    private void collapsePumpElasticPanel(View elasticPanel, PanelExpansionAnimator panelExpansionAnimator) {
        // Pump counterpart of the breast collapse, with pumpControlsContainer as the listener's
        // container.
        panelCollapseAnimator = new PanelCollapseAnimator(getElasticPanel(), MINIMAL_EVENT_PANEL_HEIGHT,
                new AnimationListenerPanelCollapse(new ArrayList<View>(Arrays.asList(pumpControlsContainer)), elasticPanel, panelExpansionAnimator));
        getElasticPanel().startAnimation(panelCollapseAnimator);
    }

    private PanelExpansionAnimator makePumpExpansionAnimation(long animationDurationMillis) {

        // The pump container goes in the first list; breast, solids and bottle go in the second.
        return new PanelExpansionAnimator(getElasticPanel(),
                MINIMAL_EVENT_PANEL_HEIGHT,
                MAXIMAL_EVENT_PANEL_HEIGHT,
                new AnimationListenerPanelExpansion(
                        new ArrayList<View>(Arrays.asList(pumpControlsContainer))
                        , new ArrayList<View>(Arrays.asList(breastControlsContainer, solidsControlsContainer, bottleControlsContainer))),
                animationDurationMillis);
    }

    private void collapseSolidsElasticPanel(View elasticPanel, PanelExpansionAnimator panelExpansionAnimator) {
        // Solids counterpart of the breast collapse, with solidsControlsContainer as the
        // listener's container.
        panelCollapseAnimator = new PanelCollapseAnimator(getElasticPanel(),
                MINIMAL_EVENT_PANEL_HEIGHT,
                new AnimationListenerPanelCollapse(new ArrayList<View>(Arrays.asList(solidsControlsContainer)), elasticPanel, panelExpansionAnimator));
        getElasticPanel().startAnimation(panelCollapseAnimator);
    }

    private PanelExpansionAnimator makeSolidsExpansionAnimation(long animationDurationMillis) {
        // The solids container goes in the first list; breast, bottle and pump go in the second.
        return new PanelExpansionAnimator(getElasticPanel(),
                MINIMAL_EVENT_PANEL_HEIGHT,
                MAXIMAL_EVENT_PANEL_HEIGHT,
                new AnimationListenerPanelExpansion(
                        new ArrayList<View>(Arrays.asList(solidsControlsContainer))
                        , new ArrayList<View>(Arrays.asList(breastControlsContainer, bottleControlsContainer, pumpControlsContainer))),
                animationDurationMillis);
    }

    private void expandBreastElasticPanel(long animationDurationMillis) {
        // Shared by both breast codes. Stores the animator in panelExpansionAnimator, draws the
        // event's duration and captions, then starts the animation.
        panelExpansionAnimator = makeBreastExpansionAnimation(animationDurationMillis);
        updateTimer(BabyEventUtilities.getDurationForDisplayingInTimer(currentlyDisplayedBabyEvent));
        updateHeaderCaptions();
        getElasticPanel().startAnimation(panelExpansionAnimator);
    }

    private void expandBottleElasticPanel(long animationDurationMillis) {
        // Before animating, loads the bottle panel from the event: milk type buttons, quantity (0
        // shows an empty field) and unit. A stored unit is translated for display. Without one,
        // the preferred liquid system picks ounces for "Imp" and milliliters otherwise.
        panelExpansionAnimator = makeBottleExpansionAnimation(animationDurationMillis);
        resolveBottleMilkTextButtons();
        bottleMilkQuantityEditText.setText(currentlyDisplayedBabyEvent.getFeedQuantity() == 0 ? "" : StringUtilities.chopOffEmptyDecimal(Double.valueOf(currentlyDisplayedBabyEvent.getFeedQuantity())));
        if (currentlyDisplayedBabyEvent.getFeedUnit() != null) {
            setQuantityUnitCaptionText(translatedStringUtilities.resolveTranslatedVolumeMetrics(currentlyDisplayedBabyEvent.getFeedUnit()));
        } else {
            setQuantityUnitCaptionText(sharedPreferencesUtilities.getPreferredLiquidSystem().equals("Imp") ? resources.getString(R.string.units_ounce_abbreviated) : resources.getString(R.string.units_mililiter_abbreviated));
        }
        updateTimer(BabyEventUtilities.getDurationForDisplayingInTimer(currentlyDisplayedBabyEvent));
        getElasticPanel().startAnimation(panelExpansionAnimator);
    }

    private void expandSolidsElasticPanel(long animationDurationMillis) {
        panelExpansionAnimator = makeSolidsExpansionAnimation(animationDurationMillis);
        assignStatesToSolidsIcons();
        updateTimer(BabyEventUtilities.getDurationForDisplayingInTimer(currentlyDisplayedBabyEvent));
        getElasticPanel().startAnimation(panelExpansionAnimator);
    }

    private void expandPumpElasticPanel(long animationDurationMillis) {
        // Loads the panel the same way as the bottle helper, but with the pumping breast labels
        // instead of the milk type buttons, and draws no timer.
        panelExpansionAnimator = makePumpExpansionAnimation(animationDurationMillis);
        resolvePumpBreastTextButtons();
        pumpQuantityEditText.setText(currentlyDisplayedBabyEvent.getFeedQuantity() == 0 ? "" : StringUtilities.chopOffEmptyDecimal(Double.valueOf(currentlyDisplayedBabyEvent.getFeedQuantity())));
        if (currentlyDisplayedBabyEvent.getFeedUnit() != null) {
            setQuantityUnitCaptionText(translatedStringUtilities.resolveTranslatedVolumeMetrics(currentlyDisplayedBabyEvent.getFeedUnit()));
        } else {
            setQuantityUnitCaptionText(sharedPreferencesUtilities.getPreferredLiquidSystem().equals("Imp") ? resources.getString(R.string.units_ounce_abbreviated) : resources.getString(R.string.units_mililiter_abbreviated));
        }
        getElasticPanel().startAnimation(panelExpansionAnimator);
    }

    //
    // Timer
    //

    @Override
    public void updateTimer(long durationMilliseconds) {
        // Breast feeds post the duration to breastOngoingTime through mainThreadHandler, so the
        // label changes on the main thread whichever thread calls this. Bottle and solids draw
        // nothing. Any other code, pumping included, only logs.
        if (currentlyDisplayedBabyEvent != null) {
            switch (currentlyDisplayedBabyEvent.getFeedType()) {
                case "LB":
                case "RB":
                    mainThreadHandler.post(new TimerDisplayUpdatingRunnable(breastOngoingTime, durationMilliseconds, context));
                    break;
                case "BM":
                case "SO":
                    break; //There's no ongoing duration for those event types
                default:
                    LoggingUtilities.LogError(getClass().getSimpleName(), "Feeding type is unexpected!  Fix this code");
            }
        }
    }

    @Override
    protected void expandElasticPanel(BabyEvent babyEvent, long animationDurationMillis) {
        // During the intro tutorial, nothing is expanded. Otherwise the base expansion runs first.
        // The type helper then builds and starts the animation, and the icons and panel controls
        // are refreshed last. The type is read from currentlyDisplayedBabyEvent, not from the
        // babyEvent argument.
        if (isNewEventClickDisabledForIntroTutorial) {//Panel contents aren't displayed during the intro tutorial
            System.out.println("adas");
        } else {
            super.expandElasticPanel(babyEvent, animationDurationMillis);

            switch (currentlyDisplayedBabyEvent.getFeedType()) {
                case "LB":
                    expandBreastElasticPanel(animationDurationMillis);
                    // Only "LB" and "SO" scroll the icon strip, "LB" to its start and "SO" to its
                    // end.
                    scrollIconListToItsStart();
                    break;
                case "BM":
                    expandBottleElasticPanel(animationDurationMillis);
                    break;
                case "PU":
                    expandPumpElasticPanel(animationDurationMillis);
                    break;
                case "SO":
                    expandSolidsElasticPanel(animationDurationMillis);
                    scrollIconListToItsEnd();
                    break;
                case "RB":
                    expandBreastElasticPanel(animationDurationMillis);
                    break;
                default:
                    throw new Error("Feed Type incoherent");
            }
            highlightFeedTypeIcon();
            updatePanelWithCurrentlySelectedBabyEvent();
        }
    }

    private void scrollIconListToItsEnd() {
        horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
    }

    private void scrollIconListToItsStart() {
        horizontalScrollView.fullScroll(View.FOCUS_LEFT);
    }

    private void updatePanelWithCurrentlySelectedBabyEvent() {
        // Refreshes the three parts of the UI that depend on the event's running state and
        // interaction flag.
        updatePlayOrPauseButton();
        setPlayAndStopButtonsVisibility();
        updateHeaderCaptions();
    }

    protected void collapsePanelWithSwitchStatement() {
        // A plain collapse with no follow-up expansion.
        collapsePanelWithSwitchStatement(null);
    }

    private void collapsePanelWithSwitchStatement(final PanelExpansionAnimator panelExpansionAnimator) {
        // Does nothing beyond the edit text refresh when no event or feed type is displayed.
        // Otherwise all icons reset to highlighted, and the collapse helper for the displayed type
        // starts with the given follow-up animator, which may be null.
        applyEditTextVisualGlitchFix();
        if (currentlyDisplayedBabyEvent != null) {
            if (currentlyDisplayedBabyEvent.getFeedType() != null) {
                highlightFeedTypeIcon(true);//This means it undifferentiates icons (brings them back to original state)
                switch (currentlyDisplayedBabyEvent.getFeedType()) {
                    case "LB":
                        collapseBreastElasticPanel(getElasticPanel(), panelExpansionAnimator);
                        break;
                    case "BM":
                        collapseBottleElasticPanel(getElasticPanel(), panelExpansionAnimator);
                        break;
                    case "PU":
                        collapsePumpElasticPanel(getElasticPanel(), panelExpansionAnimator);
                        break;
                    case "SO":
                        collapseSolidsElasticPanel(getElasticPanel(), panelExpansionAnimator);
                        break;
                    case "RB":
                        collapseBreastElasticPanel(getElasticPanel(), panelExpansionAnimator);
                        break;
                    default:
                        throw new Error("Feed Type incoherent");
                }
            }
        }
    }

    private boolean isDisplayedEventSolidsFeeding() {
        // These three checks need a displayed event with a non-null feed type.
        return currentlyDisplayedBabyEvent.getFeedType().equals("SO");
    }

    private boolean isDisplayedEventBottleFeeding() {
        return currentlyDisplayedBabyEvent.getFeedType().equals("BM");
    }

    private boolean isDisplayedEventPumping() {
        return currentlyDisplayedBabyEvent.getFeedType().equals("PU");
    }

    @Override
    protected void updateTimerUpdatingTaskAndScheduleIt() {
        // Requires a displayed event.
        if (!isDisplayedEventSolidsFeeding()) {//Solids feedings have no running timer
            super.updateTimerUpdatingTaskAndScheduleIt();
        }
    }

    private void assignStatesToSolidsIcons() {
        // When no solids are chosen, every icon shows its full image. Once at least one is chosen,
        // the chosen ones stay full and the rest switch to their _alpha images. Example: with only
        // fruits chosen, fruits shows ic_solid_4 and the other seven show their _alpha variants.
        if (isNoSolidsTypeChosen()) {
            solidsJarIcon.setImageResource(R.drawable.ic_solid_1);
            solidsCerealsIcon.setImageResource(R.drawable.ic_solid_2);
            solidsVegetablesIcon.setImageResource(R.drawable.ic_solid_3);
            solidsFruitsIcon.setImageResource(R.drawable.ic_solid_4);
            solidsJuiceIcon.setImageResource(R.drawable.ic_solid_5);
            solidsDairiesIcon.setImageResource(R.drawable.ic_solid_6);
            solidsGrainsIcon.setImageResource(R.drawable.ic_solid_7);
            solidsMeatIcon.setImageResource(R.drawable.ic_solid_8);
        } else {
            resolveJarHighlighting();
            resolveCerealsHighlighting();
            resolveVegetablesHighlighting();
            resolveFruitsHighlighting();
            resolveJuiceHighlighting();
            resolveDairiesHighlighting();
            resolveCarbsHighlighting();
            resolveMeatHighlighting();
        }
    }

    private boolean isNoSolidsTypeChosen() {
        // True only when all eight solids flags are false.
        return !currentlyDisplayedBabyEvent.isBabyPotEaten()
                && !currentlyDisplayedBabyEvent.isCerealsEaten()
                && !currentlyDisplayedBabyEvent.isVegetablesEaten()
                && !currentlyDisplayedBabyEvent.isFruitsEaten()
                && !currentlyDisplayedBabyEvent.isJuiceEaten()
                && !currentlyDisplayedBabyEvent.isDairiesEaten()
                && !currentlyDisplayedBabyEvent.isCarbsEaten()
                && !currentlyDisplayedBabyEvent.isMeatsEaten();
    }

    private void resolveJarHighlighting() {
        // All eight resolve methods follow one pattern: the full image when the flag is set and
        // the _alpha image otherwise. The grains icon follows isCarbsEaten.
        if (true == currentlyDisplayedBabyEvent.isBabyPotEaten()) {
            solidsJarIcon.setImageResource(R.drawable.ic_solid_1);
        } else {
            solidsJarIcon.setImageResource(R.drawable.ic_solid_1_alpha);
        }
    }

    private void resolveCerealsHighlighting() {
        if (true == currentlyDisplayedBabyEvent.isCerealsEaten()) {
            solidsCerealsIcon.setImageResource(R.drawable.ic_solid_2);
        } else {
            solidsCerealsIcon.setImageResource(R.drawable.ic_solid_2_alpha);
        }
    }

    private void resolveVegetablesHighlighting() {
        if (true == currentlyDisplayedBabyEvent.isVegetablesEaten()) {
            solidsVegetablesIcon.setImageResource(R.drawable.ic_solid_3);
        } else {
            solidsVegetablesIcon.setImageResource(R.drawable.ic_solid_3_alpha);
        }

    }

    private void resolveFruitsHighlighting() {
        if (true == currentlyDisplayedBabyEvent.isFruitsEaten()) {
            solidsFruitsIcon.setImageResource(R.drawable.ic_solid_4);
        } else {
            solidsFruitsIcon.setImageResource(R.drawable.ic_solid_4_alpha);
        }
    }

    private void resolveJuiceHighlighting() {
        if (true == currentlyDisplayedBabyEvent.isJuiceEaten()) {
            solidsJuiceIcon.setImageResource(R.drawable.ic_solid_5);
        } else {
            solidsJuiceIcon.setImageResource(R.drawable.ic_solid_5_alpha);
        }
    }

    private void resolveDairiesHighlighting() {
        if (true == currentlyDisplayedBabyEvent.isDairiesEaten()) {
            solidsDairiesIcon.setImageResource(R.drawable.ic_solid_6);
        } else {
            solidsDairiesIcon.setImageResource(R.drawable.ic_solid_6_alpha);
        }
    }

    private void resolveCarbsHighlighting() {
        if (true == currentlyDisplayedBabyEvent.isCarbsEaten()) {
            solidsGrainsIcon.setImageResource(R.drawable.ic_solid_7);
        } else {
            solidsGrainsIcon.setImageResource(R.drawable.ic_solid_7_alpha);
        }
    }

    private void resolveMeatHighlighting() {
        if (true == currentlyDisplayedBabyEvent.isMeatsEaten()) {
            solidsMeatIcon.setImageResource(R.drawable.ic_solid_8);
        } else {
            solidsMeatIcon.setImageResource(R.drawable.ic_solid_8_alpha);
        }
    }

    @OnClick(R.id.component_feed_solids_jar)
    void onSolidsJarClick() {
        // Each solids handler flips one flag, but only when no animation is running. Only
        // switching a flag on flashes its name. The icons are redrawn afterwards from all eight
        // flags.
        if(isEachAnimationEnded()) {
            if (currentlyDisplayedBabyEvent.isBabyPotEaten()) {
                currentlyDisplayedBabyEvent.setBabyPotEaten(false);

            } else {
                currentlyDisplayedBabyEvent.setBabyPotEaten(true);
                makeFadeInAnim(getString(R.string.baby_event_feeding_feeding_solids_type_baby_pot));
            }
            assignStatesToSolidsIcons();
        }
    }


    @OnClick(R.id.component_feed_solids_cereals)
    void onSolidsCerealsClick() {
        if(isEachAnimationEnded()) {
            if (currentlyDisplayedBabyEvent.isCerealsEaten()) {
                currentlyDisplayedBabyEvent.setCerealsEaten(false);
            } else {
                currentlyDisplayedBabyEvent.setCerealsEaten(true);
                makeFadeInAnim(getString(R.string.baby_event_feeding_feeding_solids_type_cereals));
            }
            assignStatesToSolidsIcons();
        }
    }

    @OnClick(R.id.component_feed_solids_vegetables)
    void onSolidsVegetablesClick() {
        if(isEachAnimationEnded()) {
            if (currentlyDisplayedBabyEvent == null) {//The user hasn't clicked on an icon that creates a new event before
                return;
            }

            if (currentlyDisplayedBabyEvent.isVegetablesEaten()) {
                currentlyDisplayedBabyEvent.setVegetablesEaten(false);
            } else {
                currentlyDisplayedBabyEvent.setVegetablesEaten(true);
                makeFadeInAnim(getString(R.string.baby_event_feeding_feeding_solids_type_vegetables));
            }

            assignStatesToSolidsIcons();
        }

    }

    @OnClick(R.id.component_feed_solids_fruits)
    void onSolidsFruitsClick() {
        if(isEachAnimationEnded()) {
            if (currentlyDisplayedBabyEvent.isFruitsEaten()) {
                currentlyDisplayedBabyEvent.setFruitsEaten(false);
            } else {
                currentlyDisplayedBabyEvent.setFruitsEaten(true);
                makeFadeInAnim(getString(R.string.baby_event_feeding_feeding_solids_type_fruits));
            }
            assignStatesToSolidsIcons();
        }
    }

    @OnClick(R.id.component_feed_solids_juice)
    void onSolidsJuiceClick() {
        if(isEachAnimationEnded()) {
            if (currentlyDisplayedBabyEvent.isJuiceEaten()) {
                currentlyDisplayedBabyEvent.setJuiceEaten(false);
            } else {
                currentlyDisplayedBabyEvent.setJuiceEaten(true);
                makeFadeInAnim(getString(R.string.baby_event_feeding_feeding_solids_type_juice));
            }

            assignStatesToSolidsIcons();
        }
    }

    @OnClick(R.id.component_feed_solids_dairies)
    void onSolidsDairiesClick() {
        if(isEachAnimationEnded()) {
            if (currentlyDisplayedBabyEvent.isDairiesEaten()) {
                currentlyDisplayedBabyEvent.setDairiesEaten(false);
            } else {
                currentlyDisplayedBabyEvent.setDairiesEaten(true);
                makeFadeInAnim(getString(R.string.baby_event_feeding_feeding_solids_type_dairies));
            }

            assignStatesToSolidsIcons();
        }
    }

    @OnClick(R.id.component_feed_solids_grains)
    void onSolidsCarbsClick() {
        // The grains icon drives the carbs flag and flashes the carbs name.
        if(isEachAnimationEnded()) {
            if (currentlyDisplayedBabyEvent.isCarbsEaten()) {
                currentlyDisplayedBabyEvent.setCarbsEaten(false);
            } else {
                currentlyDisplayedBabyEvent.setCarbsEaten(true);
                makeFadeInAnim(getString(R.string.baby_event_feeding_feeding_solids_type_carbs));
            }

            assignStatesToSolidsIcons();
        }
    }

    @OnClick(R.id.component_feed_solids_meat)
    void onSolidsMeatClick() {
        if(isEachAnimationEnded()) {
            if (currentlyDisplayedBabyEvent.isMeatsEaten()) {
                currentlyDisplayedBabyEvent.setMeatsEaten(false);
            } else {
                currentlyDisplayedBabyEvent.setMeatsEaten(true);
                makeFadeInAnim(getString(R.string.baby_event_feeding_feeding_solids_type_meats));
            }

            assignStatesToSolidsIcons();
        }
    }

    private void makeFadeInAnim(String text) {
        // Any earlier flash is cancelled first, so an older one does not keep running on the
        // shared label. The fade-out is made first because the fade-in receives it. The fade-in is
        // started on the juice icon as its host view, while both animations work on
        // solidsTypeFlashLabel.
        cancelPreviousTextAnimations();

        fadeOutAnimation = new TextFadeOut(solidsTypeFlashLabel, text);
        fadeInAnimation = new TextFadeIn(solidsTypeFlashLabel, text, fadeOutAnimation);
        solidsJuiceIcon.startAnimation(fadeInAnimation);
    }

    private void cancelPreviousTextAnimations() {
        // Cancels only animations that exist and have not ended, so before the first flash this
        // does nothing.
        if (fadeOutAnimation != null && !fadeOutAnimation.hasEnded()) {
            fadeOutAnimation.cancelAnimation();
        }

        if (fadeInAnimation != null && !fadeInAnimation.hasEnded()) {
            fadeInAnimation.cancelAnimation();
        }
    }

    @OnClick(2131230768)
    void onMilkQuantityRowClick() {
        if(isEachAnimationEnded()) {
            // Tapping the milk quantity row opens the keyboard on the bottle quantity field,
            // unless an animation is running.
            HardwareUtilities.showKeyboard(context, bottleMilkQuantityEditText);
        }
    }

    @OnClick(2131230769)
    void onPumpQuantityRowClick() {
        if(isEachAnimationEnded()) {
            // Tapping the pump quantity row opens the keyboard on the pump quantity field, unless
            // an animation is running.
            HardwareUtilities.showKeyboard(context, pumpQuantityEditText);
        }
    }

    @Override
    protected final ArrayList<View> setRevealableViewsInsideElasticPanel() {
        // Final, and returns null after logging. This activity passes its panel views to the
        // animators through the per-type containers instead.
        LoggingUtilities.LogError(getClass().getSimpleName(), "THIS SHOULDN'T HAVE BEEN CALLED!");
        return null;
    }


    //
    // Shared components-related
    //

    @OnClick(R.id.component_feed_breast_ongoing_time)
    void onTimeCaptionClick() {
        // Tapping the breast timer text opens the same screen as the history action.
        onHistoryClick();
    }


    //
    //Reminders
    //

    @OnClick(R.id.activity_feed_alarm_container)
    void onAlarmClick() {
        // Opens the reminder settings, sliding the new screen in from the right and this one out
        // to the left.
        startActivity(SettingsRemindersActivity.makeIntent(this.activity));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    @Override
    protected void setTrashButtonVisible(int visible) {
        super.setTrashButtonVisible(visible);
        // The alarm button's visibility always matches the trash button's.
        alarmContainer.setVisibility(visible);
    }

    @Override
    protected void setAlarmButtonVisibility(int visible) {
        alarmContainer.setVisibility(visible);
    }
}
