package veltarex.sollania.Activities.EventActivities.SingleQuantity;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import veltarex.sollania.Activities.EventActivities.AbstractPonctualEventActivity;
import veltarex.sollania.Activities.EventActivities.EventActivityUtilities;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.UnitPickerDialog.UnitAndItsDatabaseEncoding;
import veltarex.sollania.Utilities.StringUtilities;

/**
 * A one-off temperature reading. The value is kept in the event's feed quantity and its unit, in
 * database encoding, in the event's feed unit.
 */
public class TemperatureActivity extends AbstractPonctualEventActivity {

    /**
     * The first argument is the label shown to the user and the second is the database encoding.
     * Only the encoding is compared with the stored feed unit.
     */
    public static final UnitAndItsDatabaseEncoding CELSIUS = new UnitAndItsDatabaseEncoding("°C", "C");
    public static final UnitAndItsDatabaseEncoding FAHRENHEIT = new UnitAndItsDatabaseEncoding("°F", "F");

    @BindView(R.id.activity_temperature_input_text) EditText temperatureValueCaption;
    @BindView(R.id.activity_temperature_unit) TextView temperatureUnitCaption;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_temperature;
    }

    /**
     * A plain intent with no action, so the panel opens collapsed.
     */
    public static Intent makeVanillaIntent(Context context) {
        return new Intent(context, TemperatureActivity.class);
    }

    public static Intent makeIntentWithPanelExpanded(Context context) {
        // Panel expansion is signalled through the intent action, not an extra.
        return makeVanillaIntent(context).setAction("expandPanelOnNewIntent");
    }

    @Override
    public ActivityType getActivityType() {
        return ActivityType.Temperature;
    }

    @Override
    protected void setActivityActionIcon() {
        activityIcon.setImageResource(R.drawable.ic_special_event_temp_tile);
    }

    @Override
    protected String makePanelHeaderCaptionText() {
        return getString(R.string.component_event_dashboard_add_temperature);
    }

    @Override
    protected String makeEventSavedText() {
        return getString(R.string.activity_event_saved_temperature);
    }

    @Override
    protected void handleEditBabyEventIntent(BabyEvent babyEventRelatedToIntent) {
        super.handleEditBabyEventIntent(babyEventRelatedToIntent);
        // Editing an existing event opens the panel at once, without animation, so the stored
        // value and unit show straight away.
        expandElasticPanel(babyEventRelatedToIntent, INSTANTANEOUS_ANIMATION_LENGTH_MILLIS);
    }

    /**
     * A stored value of 0 means no temperature was entered, so the field is left empty.
     */
    @Override
    protected void expandElasticPanel(BabyEvent babyEvent, long animationDurationMillis) {
        super.expandElasticPanel(babyEvent, animationDurationMillis);

        // Any unit other than the Celsius encoding is labelled as Fahrenheit, including a
        // favourite unit that is neither.
        temperatureUnitCaption.setText(CELSIUS.getDatabaseEncodedUnit().equals(getTemperatureUnitForThisEvent())
                ? getString(R.string.activity_temperature_celsius)
                : getString(R.string.activity_temperature_fahrenheit));
        temperatureValueCaption.setText(babyEvent.getFeedQuantity() != 0 ? StringUtilities.chopOffEmptyDecimal(babyEvent.getFeedQuantity()) : "");
    }

    /**
     * Every save goes through here with the displayed event, so the typed value and its unit are
     * written into it first.
     */
    @Override
    protected void saveBabyEventAndUpdateEventList(BabyEvent babyEvent) {
        // The typed value and unit overwrite whatever the event held, before the parent class
        // saves it.
        babyEvent.setFeedQuantity(EventActivityUtilities.safeExtractDoubleDespiteWeirdBugThatShouldBeImpossible(temperatureValueCaption));
        // The unit is read from the currently displayed event, not from babyEvent.
        babyEvent.setFeedUnit(getTemperatureUnitForThisEvent());
        super.saveBabyEventAndUpdateEventList(babyEvent);
    }

    /**
     * The unit the event was entered in, or the user's favourite unit for a new event.
     */
    private String getTemperatureUnitForThisEvent() {
        String unit = getCurrentlyDisplayedBabyEvent().getFeedUnit();
        // Only "C" or "F" count as a stored unit. Anything else, null included, falls back to the
        // favourite unit.
        if (CELSIUS.getDatabaseEncodedUnit().equals(unit) || FAHRENHEIT.getDatabaseEncodedUnit().equals(unit)) {
            return unit;
        }
        // The favourite unit is returned without checking it against the two encodings.
        return sharedPreferencesUtilities.getFavouriteTemperatureUnit();
    }
}
