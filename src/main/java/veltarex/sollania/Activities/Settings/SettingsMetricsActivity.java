/*
 * Settings sub-screen where the user picks length, weight, liquid and temperature units, an
 * overall metric system, and date and time formats, all stored through sharedPreferencesUtilities.
 * onCreate fills the unit labels from stored values and chooses which rows are shown, while
 * onResume refreshes the metric system, date and time labels. Each row opens a MaterialDialog
 * list. Its callback compares the chosen text with the same string resources used to build the
 * list, writes the matching stored value, and refreshes the label. Turning advanced mode on hides
 * the single metric system row and shows separate height, weight and milk rows instead.
 */
package veltarex.sollania.Activities.Settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.Dates.DateFormat;
import veltarex.sollania.R;
import veltarex.sollania.SharedPreferences.PreferenceValues;

import java.util.ArrayList;
import java.util.Arrays;

public class SettingsMetricsActivity extends BaseSubSettingsActivity {

    // VIEWS ===========================================================================================================

    // Metrics.
    @BindView(R.id.preferences_metrics_height_head_container)
    LinearLayout heightContainer;

    /**
     * Shows the centimetre or inch abbreviation. Only resolveHeightContent writes it, from the
     * stored preference.
     */
    @BindView(R.id.preferences_metrics_height_head_content)
    TextView heightContent;

    /**
     * Shown only in advanced mode, together with the height and milk rows.
     */
    @BindView(R.id.preferences_metrics_weight_container)
    LinearLayout weightContainer;

    @BindView(R.id.preferences_metrics_weight_content)
    TextView weightContent;

    @BindView(R.id.preferences_metrics_milk_container)
    LinearLayout milkContainer;

    @BindView(R.id.preferences_metrics_milk_content)
    TextView milkContent;

    // Misc.
    @BindView(R.id.preferences_temperature_unit_content)
    TextView temperatureUnitContent;

    /**
     * Shown only while advanced mode is off, always the opposite of the height, weight and milk
     * rows.
     */
    @BindView(R.id.preferences_metrics_system_container)
    LinearLayout metricsSystemContainer;

    @BindView(R.id.preferences_metrics_system_content)
    TextView metricsSystemContent;

    @BindView(R.id.preferences_date_format_content)
    TextView dateFormatContent;

    @BindView(R.id.preferences_time_format_content)
    TextView timeFormatContent;

    /**
     * Hidden once advanced mode is active. Nothing in this class turns the mode back off, so the
     * row stays hidden.
     */
    @BindView(R.id.preferences_activate_advanced_mode_container)
    LinearLayout advancedModeContainer;

    // ACTIVITY LIFECYCLE ==============================================================================================

    @Override
    protected int getLayoutId() {
        // The layout inflated for this screen. Every @BindView and @OnClick id in this class must
        // exist in it.
        return R.layout.activity_settings_metrics;
    }

    /**
     * Carries no extras, because the screen reads all of its state from preferences.
     */
    public static Intent makeIntent(Context context) {
        Intent intent = new Intent(context, SettingsMetricsActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the toolbar.
        setSupportActionBar(toolbar);
        // setSupportActionBar was just given the toolbar, which is what lets these calls reach an
        // action bar.
        getSupportActionBar().setTitle(R.string.settings_metrics_toolbar_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The four unit labels are read once here. Their dialogs refresh them after each change,
        // so onResume does not need to repeat this.
        resolveHeightContent();
        resolveWeightContent();
        resolveMilkContent();
        resolveTemperatureContent();

        resolveVisibilityForViews();
    }

    private void resolveHeightContent() {
        // Putting the constant first keeps a null preference safe: null or "Imp" falls to the else
        // branch and shows inches.
        if ("Met".equals(sharedPreferencesUtilities.getPreferredBabyLengthSystem()))
            heightContent.setText(getString(R.string.units_centimeter_abbreviated));
        else
            heightContent.setText(getString(R.string.units_inch_abbreviated));
    }

    private void resolveWeightContent() {
        if ("Met".equals(sharedPreferencesUtilities.getPreferredWeightSystem()))
            weightContent.setText(getString(R.string.units_kilogram_abbreviated));
        else
            weightContent.setText(getString(R.string.units_pound_abbreviated) + ", " + getString(R.string.units_ounce_abbreviated));
    }

    private void resolveMilkContent() {
        if ("Met".equals(sharedPreferencesUtilities.getPreferredLiquidSystem()))
            milkContent.setText(getString(R.string.units_mililiter_abbreviated));
        else
            milkContent.setText(getString(R.string.units_ounce_abbreviated));
    }

    private void resolveTemperatureContent() {
        // Any stored value other than the Celsius constant, including null, shows Fahrenheit.
        if (PreferenceValues.TEMPERATURE_CELCIUS.equals(sharedPreferencesUtilities.getFavouriteTemperatureUnit()))
            temperatureUnitContent.setText(getString(R.string.activity_temperature_celsius));
        else
            temperatureUnitContent.setText(getString(R.string.activity_temperature_fahrenheit));
    }

    private void resolveVisibilityForViews() {
        // The two groups are mutually exclusive. Advanced mode shows the three per-measure rows,
        // and otherwise only the metric system row and the row that activates advanced mode are
        // visible.
        if (getSharedPreferencesUtilities().isAdvancedFormatsModeActivated()) {
            metricsSystemContainer.setVisibility(View.GONE);
            advancedModeContainer.setVisibility(View.GONE);

            heightContainer.setVisibility(View.VISIBLE);
            weightContainer.setVisibility(View.VISIBLE);
            milkContainer.setVisibility(View.VISIBLE);
        } else {
            metricsSystemContainer.setVisibility(View.VISIBLE);
            advancedModeContainer.setVisibility(View.VISIBLE);

            heightContainer.setVisibility(View.GONE);
            weightContainer.setVisibility(View.GONE);
            milkContainer.setVisibility(View.GONE);

        }
    }

    // onResume
    @Override
    public void onResume() {
        super.onResume();

        // Metrics.
        metricsSystemContent.setText(getSollaNiaApplication().getTranslatedStringUtilities().resolveTranslatedMetricSystem(sharedPreferencesUtilities.getPreferredMetricsSystem()));

        // Style.
        dateFormatContent.setText(getSollaNiaApplication().getTranslatedStringUtilities().resolveTranslatedDateFormat(sharedPreferencesUtilities.getPreferredDateFormat()));
        timeFormatContent.setText(getSollaNiaApplication().getTranslatedStringUtilities().resolveTranslatedTimeFormat(sharedPreferencesUtilities.getPreferredTimeFormat()));
    }

    // ON CLICK LISTENERS ==============================================================================================

    @OnClick(R.id.preferences_metrics_height_head_container)
    void onHeightClick() {
        // Items are built from the same string resources the callback compares against, so the
        // labels and the matching logic cannot drift apart.
        new MaterialDialog.Builder(activity).items(new ArrayList<>(Arrays.asList(getString(R.string.units_centimeter_abbreviated), getString(R.string.units_inch_abbreviated))))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // The match is on the item text rather than the index which. If both
                        // resources ever produced the same text, the first branch would always
                        // win.
                        if (getString(R.string.units_centimeter_abbreviated).equals(text)) {
                            sharedPreferencesUtilities.putPreferedBabyLengthSystem("Met");
                        } else if (getString(R.string.units_inch_abbreviated).equals(text)) {
                            sharedPreferencesUtilities.putPreferedBabyLengthSystem("Imp");
                        }

                        // Re-reads the preference rather than using text, so the label always
                        // reflects what was actually stored. If the text matched neither branch,
                        // nothing is written and the label stays as it was.
                        resolveHeightContent();
                    }
                }).show();
    }

    @OnClick(R.id.preferences_metrics_weight_container)
    void onWeightClick() {
        // The second item is the combined "lb, oz" label. Choosing it stores "Imp" only if the
        // concatenation at the else-if builds exactly the same string.
        new MaterialDialog.Builder(activity).items(new ArrayList<>(Arrays.asList(getString(R.string.units_kilogram_abbreviated), getString(R.string.units_pound_abbreviated) + ", " + getString(R.string.units_ounce_abbreviated))))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        if (getString(R.string.units_kilogram_abbreviated).equals(text)) {
                            sharedPreferencesUtilities.putPreferredBabyWeightSystem("Met");
                        } else if ((getString(R.string.units_pound_abbreviated) + ", " + getString(R.string.units_ounce_abbreviated)).equals(text)) {
                            sharedPreferencesUtilities.putPreferredBabyWeightSystem("Imp");
                        }

                        resolveWeightContent();
                    }
                }).show();
    }

    @OnClick(R.id.preferences_metrics_milk_container)
    void onMilkClick() {
        new MaterialDialog.Builder(activity).items(new ArrayList<>(Arrays.asList(getString(R.string.units_mililiter_abbreviated), getString(R.string.units_ounce_abbreviated))))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        if (getString(R.string.units_mililiter_abbreviated).equals(text)) {
                            sharedPreferencesUtilities.putPreferredLiquidSystem("Met");
                        } else if (getString(R.string.units_ounce_abbreviated).equals(text)) {
                            sharedPreferencesUtilities.putPreferredLiquidSystem("Imp");
                        }

                        resolveMilkContent();
                    }
                }).show();
    }

    @OnClick(R.id.preferences_temperature_unit_container)
    void onTemperatureClick() {
        // Stores PreferenceValues constants rather than the shown text, so the saved unit does not
        // depend on the display language.
        new MaterialDialog.Builder(activity).items(new ArrayList<>(Arrays.asList(getString(R.string.activity_temperature_celsius), getString(R.string.activity_temperature_fahrenheit))))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {

                        if (getString(R.string.activity_temperature_celsius).equals(text)) {
                            sharedPreferencesUtilities.setFavouriteTemperatureSystem(PreferenceValues.TEMPERATURE_CELCIUS);
                        } else if (getString(R.string.activity_temperature_fahrenheit).equals(text)) {
                            sharedPreferencesUtilities.setFavouriteTemperatureSystem(PreferenceValues.TEMPERATURE_FAHRENHEIT);
                        }

                        resolveTemperatureContent();
                    }
                }).show();
    }

    @OnClick(R.id.preferences_activate_advanced_mode_container)
    void onAdvancedModeContainerClick() {
        // Only the positive button has a callback. Negative just closes the dialog and leaves the
        // mode unchanged.
        new MaterialDialog.Builder(activity)
                .content(R.string.activity_settings_measure_advanced_mode_dialog_content)
                .positiveText(R.string.activity_settings_measure_advanced_mode_dialog_positive)
                .negativeText(R.string.activity_settings_measure_advanced_mode_dialog_negative)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The preference is written before resolveVisibilityForViews runs, so the
                        // visibility check reads the new state and swaps the rows at once.
                        dialog.dismiss();
                        getSharedPreferencesUtilities().activateAdvancedFormatsMode();
                        resolveVisibilityForViews();
                    }
                }).show();
    }

    @OnClick(R.id.preferences_metrics_system_container)
    void onMetricsClick() {
        new MaterialDialog.Builder(activity).items(new ArrayList<>(Arrays.asList(getString(R.string.settings_default_metrics_metric), getString(R.string.settings_default_metrics_imperial))))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // The label takes the chosen text directly before the preference is
                        // written, unlike the unit dialogs, which re-read the stored value.
                        metricsSystemContent.setText(text);

                        if (getString(R.string.settings_default_metrics_metric).equals(text)) {
                            sharedPreferencesUtilities.putFavoriteMetricsSystem("Met");

                        } else if (getString(R.string.settings_default_metrics_imperial).equals(text)) {
                            sharedPreferencesUtilities.putFavoriteMetricsSystem("Imp");
                        }
                    }
                }).show();
    }

    @OnClick(R.id.preferences_date_format_container)
    void onDateClick() {
        // The dialog lists the two day/month orders by their display strings, but what gets stored
        // is each DateFormat's long pattern.
        new MaterialDialog.Builder(activity).items(new ArrayList<>(Arrays.asList(getString(R.string.settings_date_format_dd_mm_yyyy), getString(R.string.settings_date_format_mm_dd_yyyy))))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // The label is set from the chosen text even when neither branch below
                        // matches, in which case nothing is stored.
                        dateFormatContent.setText(text);

                        if (getString(R.string.settings_date_format_dd_mm_yyyy).equals(text)) {
                            sharedPreferencesUtilities.putFavoriteDateFormat(DateFormat.DD_MM_YYYY.getLongFormat());
                        } else if (getString(R.string.settings_date_format_mm_dd_yyyy).equals(text)) {
                            sharedPreferencesUtilities.putFavoriteDateFormat(DateFormat.MM_DD_YYYY.getLongFormat());
                        }
                    }
                }).show();
    }

    @OnClick(R.id.preferences_time_format_container)
    void onTimeClick() {
        // The two choices are 24-hour, e.g. 15:04, and 12-hour with a marker, e.g. 3:04 PM.
        new MaterialDialog.Builder(activity).items(new ArrayList<>(Arrays.asList(getString(R.string.settings_time_format_15_04), getString(R.string.settings_time_format_3_04_pm))))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        timeFormatContent.setText(text);

                        if (getString(R.string.settings_time_format_15_04).equals(text)) {
                            // Stores a SimpleDateFormat-style pattern: HH gives hours 0–23, while
                            // h with aa gives hours 1–12 plus an AM/PM marker.
                            sharedPreferencesUtilities.putFavoriteTimeFormat("HH:mm");
                        } else if (getString(R.string.settings_time_format_3_04_pm).equals(text)) {
                            sharedPreferencesUtilities.putFavoriteTimeFormat("h:mm aa");
                        }

                        // Called after the time format has been written. Among the methods in this
                        // class, only the time dialog calls it.
                        assignFavouriteDateAndTimeFormats();
                    }
                }).show();
    }
}
