/*
 * Records a baby measurement event (weight, height and head circumference) in an expandable panel,
 * and lists past measurements on a wall of day cards. Tapping the measure button expands the panel
 * with a new event, or collapses it again. Each expansion picks a unit for every value, lays out
 * one weight field for kg or two for pounds and ounces, and fills the fields from the displayed
 * event. Saving needs at least one value; it copies the fields into the displayed event before the
 * base class saves and collapses. The displayed event from the base class drives the units: the
 * unit getters read it, and collapsing clears it.
 */
package veltarex.sollania.Activities.EventActivities.Measure;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.api.GoogleApiClient;

import veltarex.sollania.Activities.EventActivities.EventActivityUtilities;
import veltarex.sollania.Activities.EventActivities.NonContinuousEventActivity;
import veltarex.sollania.Animation.Abstract.PanelCollapseAnimator;
import veltarex.sollania.Animation.Abstract.PanelExpansionAnimator;
import veltarex.sollania.Animation.AnimationListenerPanelCollapse;
import veltarex.sollania.Animation.AnimationListenerPanelExpansion;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.BabyEvent.ImperialSystemWeight;
import veltarex.sollania.BabyEvent.TimeUnit;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.UnitPickerDialog.UnitAndItsDatabaseEncoding;
import veltarex.sollania.SharedComponents.Wall.Cards.EventList.WallEventListCardContent;
import veltarex.sollania.SharedComponents.Wall.Cards.EventList.WallEventListUtilities;
import veltarex.sollania.Tracking.TrackingHelper;
import veltarex.sollania.Utilities.BabyEventUtilities;
import veltarex.sollania.Utilities.DateUtilities;
import veltarex.sollania.Utilities.HardwareUtilities;
import veltarex.sollania.Utilities.StringUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/********************************************************************************************************************************************************
 * <p/>
 * This activity also supports changes to the weight unit while MeasureActivity is already running. So, if it runs first
 * in kg, and then in lb, activity will re-layout to support two editTexts instead of just one.
 * <p/>
 ********************************************************************************************************************************************************/

public class MeasureActivity extends NonContinuousEventActivity {
    /**********************************************
     *
     * Views
     *
     **********************************************/

    @BindView(R.id.component_measure_measure_container)
    FrameLayout measureIconContainer;

    /**
     * Holds the ounces field; it is visible only when the weight unit is "lb" and GONE for "kg",
     * so the layout changes when the unit does.
     */
    @BindView(R.id.activity_measure_weight_second_container) RelativeLayout secondWeightContainer;
    /**
     * Holds kilograms in kg mode or whole pounds in lb mode; its input type, focus order and
     * maximum length are reset on every expansion.
     */
    @BindView(R.id.measurements_first_weight_input_text) EditText firstWeightValueCaption;
    /**
     * Ounces, used only in lb mode; on save the value is divided by 16 and added to the pounds
     * from the first field.
     */
    @BindView(R.id.measurements_second_weight_input_text) EditText secondWeightValueCaption;
    @BindView(R.id.measurements_weight_unit) TextView weightUnitCaption;
    @BindView(R.id.measures_weight_caption) TextView weightCaption;

    /**
     * Height row: a single field whose value is stored in the shown unit, "cm" or "in", without
     * conversion.
     */
    @BindView(R.id.measures_height_caption) TextView heightCaption;
    @BindView(R.id.measurements_height_input_text) EditText heightValueCaption;
    @BindView(R.id.measurements_height_unit) TextView heightUnitCaption;

    /**
     * Head circumference row, built like the height row but with its own unit stored on the event.
     */
    @BindView(R.id.measures_head_caption) TextView headCaption;
    @BindView(R.id.measurements_head_input_text) EditText headValueCaption;
    @BindView(R.id.measurements_head_unit) TextView headUnitCaption;

    ////////////Units
    private List<UnitAndItsDatabaseEncoding> lengthMetrics;
    /**
     * Built lazily by getWeightMetrics; each entry pairs a localized abbreviation with its
     * database code.
     */
    private List<UnitAndItsDatabaseEncoding> weightMetrics;

    ////////////MaterialDialog
    MaterialDialog materialDialog;

    /**********************************************
     *
     * Normal Variables
     *
     **********************************************/

    private GoogleApiClient client;

    /**********************************************
     *
     * Activity Methods
     *
     **********************************************/

    @Override
    protected int getLayoutId() {
        // Layout inflated for this activity; the bound views above must exist in it.
        return R.layout.activity_measure;
    }

    public static Intent makeVanillaIntent(Context context) {
        // Same as the two-argument form with a null TrackingHelper, so the extra is present but
        // null.
        return makeVanillaIntent(context, null);
    }

    public static Intent makeVanillaIntent(Context context, TrackingHelper trackingHelper) {
        Intent intent = new Intent(context, MeasureActivity.class);
        // Stored under the "TrackingHelper" key even when the helper is null.
        intent.putExtra("TrackingHelper", trackingHelper);
        return intent;
    }

    public static Intent makeNotificationIntent(Context context, String babyUuid) {
        // Adds the baby's uuid on top of a plain intent; no TrackingHelper is passed.
        Intent intent = makeVanillaIntent(context);
        intent.putExtra("babyUuid", babyUuid);
        return intent;
    }

    public static Intent makeIntentWithPanelExpanded(Context context) {
        // Plain intent with the "expandPanelOnNewIntent" action set; the overload below also
        // carries a baby uuid.
        return makeVanillaIntent(context).setAction("expandPanelOnNewIntent");
    }
    public static Intent makeIntentWithPanelExpanded(Context context, String babyUuid) {
        return makeVanillaIntent(context).setAction("expandPanelOnNewIntent").putExtra("babyUuid", babyUuid);
    }


    @Override
    public ActivityType getActivityType() {
        // Identifies this screen as the Measure activity type.
        return ActivityType.Measure;
    }

    @Override
    protected void handleEditBabyEventIntent(BabyEvent babyEventRelatedToIntent) {
        super.handleEditBabyEventIntent(babyEventRelatedToIntent);
        // After the base handling, the panel opens at once with the instantaneous animation
        // length, so an edited event appears already expanded with its values filled in.
        expandElasticPanel(babyEventRelatedToIntent, INSTANTANEOUS_ANIMATION_LENGTH_MILLIS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * These setters get database codes such as "kg" or "in" from expandElasticPanel, not the
     * localized abbreviations from the metrics lists.
     */
    private void setFirstWeightUnitCaptionText(String metricsUnitAsText) {
        weightUnitCaption.setText(metricsUnitAsText);
    }
    private void setHeightUnitCaptionText(String metricsUnitAsText) {
        heightUnitCaption.setText(metricsUnitAsText);
    }
    private void setHeadUnitCaptionText(String metricsUnitAsText) {
        headUnitCaption.setText(metricsUnitAsText);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**********************************************
     *
     * OnClick Methods
     *
     **********************************************/

    @OnClick(R.id.component_measure_measure_button)
    void onmeasureButtonClick() {
        // Clicks are ignored while any animation runs or while the intro tutorial blocks new
        // events. An expanded panel collapses only if the user has not interacted with the event
        // this session, so a second tap does not drop edits; a collapsed panel expands with a
        // fresh event.
        if (isEachAnimationEnded() && !isNewEventClickDisabledForIntroTutorial) {
            if (elasticPanelIsAlreadyExpanded()) {
                if (!hasUserInteractedWithEventBeforeInThisSession())
                    collapsePanel();
            }
            else {
                trackEvent("Baby Event", "Measure");
                setActionBarTitleToAdding();
                expandElasticPanel(makeBabyEvent(), DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
            }
        }
    }

    @OnClick(R.id.activity_measure_save_button)
    void onSaveClick() {
        // Saving needs at least one filled field; weightIsEmpty covers both weight fields, and a
        // typed "0" counts as filled.
        if (weightIsEmpty() && editTextIsEmpty(headValueCaption) && editTextIsEmpty(heightValueCaption)) {
            Snackbar.make(getRootContainerWithoutToolbar(), getString(R.string.activity_measure_snackbar_need_1_value), Snackbar.LENGTH_LONG).show();
        }
        else {
            // The event is saved and the panel collapsed before the confirmation snackbar is
            // anchored to the panel.
            saveDisplayedEventAndCollapse();
            //Write a message to user after saving.
            String text = getString(R.string.activity_measure_snackbar_event_finished) + ".";
            Snackbar.make(getElasticPanel(), text, Snackbar.LENGTH_LONG).show();
            setActionBarTitleToNeutral();
        }
    }

    /**
     * The save button is also in this list, so a save click also hides the keyboard alongside
     * onSaveClick.
     */
    @OnClick({R.id.activity_measure_content_layout, R.id.component_measure_main_layout, R.id.activity_measure_save_button})
    void onNonKeyBoardViewClick() {
        HardwareUtilities.hideKeyboard(context, getCurrentFocus());
        makeCursorsInvisible();
    }

    /**********************************************
     *
     * Wall Content List
     *
     **********************************************/

    @Override
    protected void addEventListCards() {
        // Loads stored non-active Measure events for the active baby, from time 0 up to four years
        // past now, so events dated ahead are included too.
        List<BabyEvent> babyEvents = getSollaNiaApplication().getBabyEventDao().getAllValidNonActiveBabyEventsForDateRange(EventType.Measure.getEncodedValue(), 0, System.currentTimeMillis() + (TimeUnit.Year.getLongMillis() * 4), getActiveBabyUuid());

        //A map of dates and their unique identifiers.
        Map<String, List<BabyEvent>> mapOfCardsAndTheirIdentifier = new HashMap<>();

        //This is to make sure events are sorted by start time.
        Collections.sort(babyEvents);

        //Iterate over all events. Only used to make map, to give unique string ids to all cards.
        for (BabyEvent babyEvent : babyEvents) {
            // Events on the same day get the same identifier and share one card. Because the list
            // was sorted first, each day's list keeps the sorted order.
            String cardIdentifier = WallEventListUtilities.makeWallEventListIdentifierForSingleDay(babyEvent.getStartTime());
            if (mapOfCardsAndTheirIdentifier.containsKey(cardIdentifier))
                mapOfCardsAndTheirIdentifier.get(cardIdentifier).add(babyEvent);
            else
                mapOfCardsAndTheirIdentifier.put(cardIdentifier, new ArrayList<>(Arrays.asList(babyEvent)));
        }

        List<WallEventListCardContent> cards = new ArrayList<>();
        for (Map.Entry<String, java.util.List<BabyEvent>> entry : mapOfCardsAndTheirIdentifier.entrySet()) {
            // This is the first event's start time, not midnight; getStartOfDay and getEndOfDay
            // below derive the card's day bounds from it.
            long startOfDay =  entry.getValue().get(0).getStartTime();

            WallEventListCardContent cardContent = new WallEventListCardContent(entry.getValue(), DateUtilities.textDateInSpelledFormat(getSollaNiaApplication(), startOfDay),
                                                                                entry.getKey(), DateUtilities.getStartOfDay(startOfDay), DateUtilities.getEndOfDay(startOfDay));
            cards.add(cardContent);
        }

        //Sorting new cards, in reverse order (newest first):
        Collections.sort(cards, new Comparator<WallEventListCardContent>() {
            @Override
            public int compare(WallEventListCardContent lhs, WallEventListCardContent rhs) { //Reverse
                int result = 0;
                if (lhs.getStartTime() < rhs.getStartTime()) result = 1;
                if (lhs.getStartTime() > rhs.getStartTime()) result = -1;
                if (lhs.getStartTime() == rhs.getStartTime()) result = 0;
                return result;
            }
        });

        //Adding cards:
        for (WallEventListCardContent card : cards) {
            // Cards are passed one at a time in the newest-first order built above.
            getWallContentList().addEventListCardOrRemoveCardIfItIsNowEmpty(card);
        }
    }

    /**********************************************
     *
     * Save and Collapse
     *
     **********************************************/

    @Override
    protected void saveDisplayedEventAndCollapse() {
        // With no displayed event, no values are copied, but the base save and collapse below
        // still run.
        if (getCurrentlyDisplayedBabyEvent() != null) {
            //WEIGHT
            if (!weightIsEmpty())   {
                // The unit comes from the displayed event if it holds "kg" or "lb", otherwise from
                // the preferred weight system.
                String weightUnit = getWeightUnitForThisEvent();
                Double weight = 0D;
                if ("kg".equals(weightUnit)) {
                    weight = EventActivityUtilities.safeExtractDoubleDespiteWeirdBugThatShouldBeImpossible(firstWeightValueCaption);
                    /*Always store kilograms as kilograms, so, if user somehow managed to enter over 1000 kg, store it as 1000 times less than that, to be safer than storing it as 1000 times more.*/
                    if (weight > 1000)
                        weight = weight / 1000;
                } else {
                    //Pounds from the first field plus ounces from the second one, converted to pounds.
                    weight = EventActivityUtilities.safeExtractDoubleDespiteWeirdBugThatShouldBeImpossible(firstWeightValueCaption) + safeExtractOuncesAsPounds(secondWeightValueCaption);
                }
                // In lb mode weight is stored as decimal pounds, e.g. 7 in the first field and 8
                // in the ounces field gives 7 + 8/16 = 7.5 with unit "lb".
                getCurrentlyDisplayedBabyEvent().setWeight(weight);
                getCurrentlyDisplayedBabyEvent().setWeightUnit(weightUnit);
            }
            //HEIGHT
            if (!editTextIsEmpty(heightValueCaption))   {
                String heightUnit = getHeightUnitForThisEvent();
                // Height is stored as typed, in the unit shown; switching units later does not
                // convert stored values.
                getCurrentlyDisplayedBabyEvent().setHeight(EventActivityUtilities.safeExtractDoubleDespiteWeirdBugThatShouldBeImpossible(heightValueCaption));
                getCurrentlyDisplayedBabyEvent().setHeightUnit(heightUnit);
            }
            //HEAD CIRCUMFERENCE
            if (!editTextIsEmpty(headValueCaption))   {
                String headUnit = getHeadUnitForThisEvent();
                // Head circumference has its own unit field, separate from the height unit.
                getCurrentlyDisplayedBabyEvent().setHeadCircumference(EventActivityUtilities.safeExtractDoubleDespiteWeirdBugThatShouldBeImpossible(headValueCaption));
                getCurrentlyDisplayedBabyEvent().setHeadUnit(headUnit);
            }
        }

        //Briefly hide the edit texts, then show them again.
        setEditTextsVisibility(View.INVISIBLE);
        // The edit texts are set to INVISIBLE and then back to VISIBLE before the base class
        // saves.
        setEditTextsVisibility(View.VISIBLE);
        //Save and collapse panel:
        super.saveDisplayedEventAndCollapse();
    }

    /**
     * Covers all four edit texts, including the ounces field while its container is GONE.
     */
    private void setEditTextsVisibility(int visibilityMode) {
        firstWeightValueCaption.setVisibility(visibilityMode);
        secondWeightValueCaption.setVisibility(visibilityMode);
        heightValueCaption.setVisibility(visibilityMode);
        headValueCaption.setVisibility(visibilityMode);
    }

    private boolean weightIsEmpty() {
        // Weight is empty only when both fields hold exactly ""; in lb mode, ounces alone count as
        // a weight, and whitespace counts as text.
        return "".equals(firstWeightValueCaption.getText().toString()) && "".equals(secondWeightValueCaption.getText().toString());
    }

    /**********************************************
     *
     * Collapse Panel
     *
     **********************************************/

    @Override
    protected void collapsePanel() {
        // Base collapse runs first. Only when no animation is running is the displayed event
        // cleared and the collapse to the minimal height started; after that the unit getters fall
        // back to the preferences.
        super.collapsePanel();
        if (isEachAnimationEnded()) {
            setCurrentlyDisplayedBabyEvent(null);
            panelCollapseAnimator = new PanelCollapseAnimator(getElasticPanel(), MINIMAL_EVENT_PANEL_HEIGHT, new AnimationListenerPanelCollapse(revealableViewsInsideElasticPanel));
            getElasticPanel().startAnimation(panelCollapseAnimator);
        }
    }

    /**********************************************
     *
     * Expand Panel
     *
     **********************************************/

    @Override
    protected void expandElasticPanel(BabyEvent babyEvent, long animationDurationMillis) {
        // Base expansion runs first. The displayed event's getters are called below with no null
        // check, so an event must be displayed by the time this returns.
        super.expandElasticPanel(babyEvent, animationDurationMillis);

        String weightUnit = getWeightUnitForThisEvent();
        String heightUnit = getHeightUnitForThisEvent();
        String headUnit = getHeadUnitForThisEvent();

        // In lb mode the pounds field copies the ounces field's input type, takes at most 3
        // characters and moves focus to ounces. In kg mode it takes decimal numbers of up to 5
        // characters and moves focus to height.
        if ("lb".equals(weightUnit)) {
            secondWeightContainer.setVisibility(View.VISIBLE);
            firstWeightValueCaption.setInputType(secondWeightValueCaption.getInputType());
            firstWeightValueCaption.setNextFocusForwardId(R.id.measurements_second_weight_input_text);
            firstWeightValueCaption.setFilters(new InputFilter[] {new InputFilter.LengthFilter(3)});
        } else {
            secondWeightContainer.setVisibility(View.GONE);
            firstWeightValueCaption.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            firstWeightValueCaption.setNextFocusForwardId(R.id.measurements_height_input_text);
            firstWeightValueCaption.setFilters(new InputFilter[] {new InputFilter.LengthFilter(5)});
        }

        setFirstWeightUnitCaptionText(weightUnit);
        setHeightUnitCaptionText(heightUnit);
        setHeadUnitCaptionText(headUnit);

        // A weight of 0 means none was recorded, so the fields are cleared; a real 0 cannot be
        // told apart from no value.
        if (getCurrentlyDisplayedBabyEvent().getWeight() != 0) {
            double weight = getCurrentlyDisplayedBabyEvent().getWeight();
            if ("lb".equals(weightUnit)) {
                // ImperialSystemWeight splits the stored decimal pounds into pounds and ounces.
                // Pounds are rounded to a whole number, and a zero part is shown as an empty field
                // rather than "0".
                ImperialSystemWeight imperialSystemWeight = new ImperialSystemWeight(weight);
                String poundsAsText = (imperialSystemWeight.getPounds() == 0) ? "" : StringUtilities.chopOffDecimals(Math.round(imperialSystemWeight.getPounds()));
                String ouncesAsText = (imperialSystemWeight.getOunces()) == 0 ? "" : StringUtilities.chopOffEmptyDecimal(imperialSystemWeight.getOunces());
                firstWeightValueCaption.setText(poundsAsText);
                secondWeightValueCaption.setText(ouncesAsText);
            } else  {
                // Kilograms are shown through chopOffEmptyDecimal, in the single weight field.
                String kilosAsText = StringUtilities.chopOffEmptyDecimal(getCurrentlyDisplayedBabyEvent().getWeight());
                firstWeightValueCaption.setText(kilosAsText);
            }
        } else {
            firstWeightValueCaption.setText("");
            secondWeightValueCaption.setText("");
        }

        // Height and head circumference follow the same rule: 0 shows an empty field.
        if (getCurrentlyDisplayedBabyEvent().getHeight() != 0) {
            heightValueCaption.setText(StringUtilities.chopOffEmptyDecimal(getCurrentlyDisplayedBabyEvent().getHeight()));
        } else {
            heightValueCaption.setText("");
        }

        if (getCurrentlyDisplayedBabyEvent().getHeadCircumference() != 0) {
            headValueCaption.setText(StringUtilities.chopOffEmptyDecimal(getCurrentlyDisplayedBabyEvent().getHeadCircumference()));
        } else {
            headValueCaption.setText("");
        }

        //Expand and shift:
        panelExpansionAnimator = new PanelExpansionAnimator(getElasticPanel(), MINIMAL_EVENT_PANEL_HEIGHT, MAXIMAL_EVENT_PANEL_HEIGHT, new AnimationListenerPanelExpansion(revealableViewsInsideElasticPanel), animationDurationMillis);
        getElasticPanel().startAnimation(panelExpansionAnimator);
    }

    /**
     * A tap anywhere on a row opens the keyboard on that row's field; for weight this is always
     * the first field, kilos or pounds.
     */
    @OnClick(R.id.activity_measure_weight_content)
    void onWeightRowClick() { HardwareUtilities.showKeyboard(context, firstWeightValueCaption); }

    @OnClick(R.id.activity_measure_height_content)
    void onHeightRowClick() { HardwareUtilities.showKeyboard(context, heightValueCaption); }

    @OnClick(R.id.activity_measure_head_circumference_content)
    void onHeadRowClick() {
        HardwareUtilities.showKeyboard(context, headValueCaption);
    }

    /**
     * Does nothing for measure events.
     */
    @Override
    protected void onActiveEventBannerItemClickOfSameEventTypeAsActivity(BabyEvent clickedBabyEvent) {

    }

    /**
     * Does nothing here; this screen shows no start time to refresh.
     */
    @Override
    protected void updateDisplaysWithNewStartTime() {

    }

    /*********************************************
     *
     * Button Resources
     *
     *********************************************/

    @Override
    protected void setEventIconElevationToActiveForNonFeedEvents() {
        // Active elevation 12 against inactive 6; setElevation needs API 21, hence the Lollipop
        // check.
        if (HardwareUtilities.isLollipopOrAbove())
            measureIconContainer.setElevation(12);
    }

    @Override
    protected void setEventIconElevationToInactiveForNonFeedEvents() {
        if (HardwareUtilities.isLollipopOrAbove())
            measureIconContainer.setElevation(6);
    }

    /*********************************************
     *
     * Abstract Methods
     *
     *********************************************/

    @Override
    protected void updateExpandedPanelWithNewBabyEventData(BabyEvent babyEventFromExtras) {

    }

    /**
     * Built once per instance on first call; "cm" and "in" are the same codes the unit getters
     * return.
     */
    private List<UnitAndItsDatabaseEncoding> getLengthMetrics() {
        if (lengthMetrics == null) {
            lengthMetrics = new ArrayList<>();
            lengthMetrics.add(new UnitAndItsDatabaseEncoding(resources.getString(R.string.units_centimeter_abbreviated), "cm"));
            lengthMetrics.add(new UnitAndItsDatabaseEncoding(resources.getString(R.string.units_inch_abbreviated), "in"));
        }
        return lengthMetrics;
    }

    /**
     * Built once per instance on first call; "kg" and "lb" match the codes checked in
     * getWeightUnitForThisEvent.
     */
    private List<UnitAndItsDatabaseEncoding> getWeightMetrics() {
        if (weightMetrics == null) {
            weightMetrics = new ArrayList<>();
            weightMetrics.add(new UnitAndItsDatabaseEncoding(resources.getString(R.string.units_kilogram_abbreviated), "kg"));
            weightMetrics.add(new UnitAndItsDatabaseEncoding(resources.getString(R.string.units_pound_abbreviated), "lb"));
        }
        return weightMetrics;
    }

    /**
     * An event's own "kg" or "lb" wins over the preference. A null event, or any other stored
     * value such as null, falls back to the preferred system. So an event saved in lb still opens
     * in pounds after the preference changes to kg.
     */
    private String getWeightUnitForThisEvent() {
        String weightUnit;
        if (getCurrentlyDisplayedBabyEvent() == null)
            weightUnit = BabyEventUtilities.getDatabaseEncodedWeightUnit(sharedPreferencesUtilities.getPreferredWeightSystem());
        else {
            if ("kg".equals(getCurrentlyDisplayedBabyEvent().getWeightUnit()))
                weightUnit = "kg";
            else if ("lb".equals(getCurrentlyDisplayedBabyEvent().getWeightUnit()))
                weightUnit = "lb";
            else
                weightUnit = BabyEventUtilities.getDatabaseEncodedWeightUnit(sharedPreferencesUtilities.getPreferredWeightSystem());
        }
        return weightUnit;
    }

    /**
     * Same fallback as the weight unit, applied to the height unit with the preferred length
     * system.
     */
    private String getHeightUnitForThisEvent() {
        String heightUnit;
        if (getCurrentlyDisplayedBabyEvent() == null)
            heightUnit = BabyEventUtilities.getDatabaseEncodedLengthUnit(sharedPreferencesUtilities.getPreferredBabyLengthSystem());
        else {
            if ("cm".equals(getCurrentlyDisplayedBabyEvent().getHeightUnit()))
                heightUnit = "cm";
            else if ("in".equals(getCurrentlyDisplayedBabyEvent().getHeightUnit()))
                heightUnit = "in";
            else
                heightUnit = BabyEventUtilities.getDatabaseEncodedLengthUnit(sharedPreferencesUtilities.getPreferredBabyLengthSystem());
        }
        return heightUnit;
    }

    /**
     * Reads the event's head unit, not its height unit, so the two lengths can differ within one
     * event.
     */
    private String getHeadUnitForThisEvent() {
        String heightUnit;
        if (getCurrentlyDisplayedBabyEvent() == null)
            heightUnit = BabyEventUtilities.getDatabaseEncodedLengthUnit(sharedPreferencesUtilities.getPreferredBabyLengthSystem());
        else {
            if ("cm".equals(getCurrentlyDisplayedBabyEvent().getHeadUnit()))
                heightUnit = "cm";
            else if ("in".equals(getCurrentlyDisplayedBabyEvent().getHeadUnit()))
                heightUnit = "in";
            else
                heightUnit = BabyEventUtilities.getDatabaseEncodedLengthUnit(sharedPreferencesUtilities.getPreferredBabyLengthSystem());
        }
        return heightUnit;
    }

    /**
     * Converts ounce text to pounds: "" and "0" give 0; any other text goes through Double.valueOf
     * and is divided by 16, e.g. "8" gives 0.5.
     */
    public static double safeExtractOuncesAsPounds(EditText firstWeightValueCaption) {
        String extractedString = firstWeightValueCaption.getText().toString();
        return "".equals(extractedString) || "0".equals(extractedString) ? 0 : Double.valueOf(extractedString) / 16;
    }

    private void makeCursorsInvisible() {
    }
}
