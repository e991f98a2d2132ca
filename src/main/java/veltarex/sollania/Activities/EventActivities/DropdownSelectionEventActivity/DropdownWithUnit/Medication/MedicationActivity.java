/*
 * Records a medication event whose name, unit and quantity are kept as JSON in the event's extra
 * info, while the user's medication list, with each medication's default unit, is kept as JSON in
 * the custom settings of the Medication activity record. The dropdown dialog lists those
 * medications; picking one writes the name into the event, applies that medication's default unit
 * and moves focus to the quantity field. The unit dialog writes an encoded unit value, and the
 * edit-list dialog rebuilds the medication list from multiline text, saves it on a background
 * thread and starts an upload. On save the quantity is copied from the UI, and a chosen unit that
 * differs from the stored one becomes the medication's new default, which is also uploaded.
 */
package veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity.DropdownWithUnit.Medication;

import android.app.Service;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity.DropdownSelectionEditTextCustomLayout;
import veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity.DropdownWithUnit.DropdownWithUnitAbstractActivity;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyActivity.BabyActivity;
import veltarex.sollania.BabyEvent.BabyActivity.JsonData.Medication;
import veltarex.sollania.BabyEvent.BabyActivity.JsonData.MedicationActivityJsonData;
import veltarex.sollania.BabyEvent.BabyActivity.JsonData.MedicationUnit;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.CloudMessagingAndBackgroundSynchronization.BabyActivitySyncService;
import veltarex.sollania.DebuggingHelpers.RunnableApple;
import veltarex.sollania.R;
import veltarex.sollania.Utilities.StringUtilities;
import veltarex.sollania.Utilities.TimeUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class MedicationActivity extends DropdownWithUnitAbstractActivity {
    /**
     * The existing data is read from the currently displayed event but written to the event passed
     * in, so name and unit chosen in the dialogs carry over while the quantity always comes from
     * the UI.
     */
    @Override protected void fetchDataFromUiAndPersistItOnThisObject(BabyEvent currentBabyEventToPersist) {
        // Fetch currently saved data and overwrite selected field values
        MedicationData medicationDataToPersist = getMedicationData(getCurrentlyDisplayedBabyEvent());
        // An event with no extra info parses to null, so a fresh object is used and only the
        // quantity gets set.
        if (medicationDataToPersist == null) {
            medicationDataToPersist = new MedicationData();
        }
        medicationDataToPersist.setQuantity(getQuantityFromUi());
        saveMedicationData(currentBabyEventToPersist, medicationDataToPersist);

        // If there's a unit information in there, and the saved Medication has no unit or a different one, persist it as the default for that medication.
        BabyActivity medicationBabyActivity = getBabyActivityDao().getActivityByType(ActivityType.Medication);
        String medicationBabyActivityJson = medicationBabyActivity.getCustomActivitySettingsAsJson();
        // Both settings JSON and a unit are needed: with no settings there is no medication list
        // to update, and with no unit there is nothing to remember as a default.
        if (medicationBabyActivityJson != null && medicationDataToPersist.getUnit() != null) {
            MedicationActivityJsonData mJson = getGson().fromJson(medicationBabyActivityJson, MedicationActivityJsonData.class);
            for (Medication medication : mJson.getMedicationList()) {
                if (medication.getName().equals(medicationDataToPersist.getName())) {
                    // The loop stops without writing only when the stored unit is non-null and
                    // equal to the new one; a missing or different stored unit is replaced. For
                    // example, a stored "ml" with a new "ml" breaks here, while a stored "ml" with
                    // a new "dose" falls through.
                    if (medication.getUnit() != null && (medication.getUnit() == null || medication.getUnit().equals(medicationDataToPersist.getUnit()))) {
                        break;
                    }

                    // The whole settings JSON is serialized again with the changed unit, and the
                    // record is stamped and flagged for upload before it is written, so the sync
                    // service started next picks it up.
                    medication.setUnit(medicationDataToPersist.getUnit());
                    medicationBabyActivity.setCustomActivitySettingsAsJson(getGson().toJson(mJson));
                    medicationBabyActivity.setLastUpdateTimestamp(TimeUtilities.now());
                    medicationBabyActivity.setObjectRequiresUpload(true);
                    getBabyActivityDao().createOrUpdate(medicationBabyActivity);

                    BabyActivitySyncService.startUploadService(activity);
                    // Only the first medication whose name matches is updated.
                    break;
                }
            }
        }
    }

    /**
     * The result of setJsonExtraInfo is returned, but every caller here ignores it and relies on
     * the event being changed in place.
     */
    private BabyEvent saveMedicationData(BabyEvent babyEvent, MedicationData medicationData) {
        String medicationDataJsonString = getGson().toJson(medicationData);
        return babyEvent.setJsonExtraInfo(medicationDataJsonString);
    }

    /**
     * Returns true, meaning the data is invalid, when the displayed event has no extra info or its
     * medication name is null or empty; the quantity and unit are not checked.
     */
    @Override protected boolean dataValidationFails() {
        MedicationData data = getMedicationData(getCurrentlyDisplayedBabyEvent());
        if (data == null || data.getName() == null || data.getName().equals("")) {
            return true;
        }
        return false;
    }

    @Override protected void displayInvalidDataDialog() {
        Snackbar.make(toolbar, getString(R.string.activity_medication_error_select_one_medication), Snackbar.LENGTH_LONG).show();
    }

    /**
     * Opens a single-choice dialog of the localized unit labels and preselects the event's current
     * unit if it has one.
     */
    @Override protected void handleQuantityUnitContainerClick() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity).title(R.string.activity_medication_unit_selector_dialog_title);
        MedicationData medicationData = getMedicationData(getCurrentlyDisplayedBabyEvent());
        // The value -1 leaves the dialog with no preselected item, which is the case for an event
        // that has no unit yet.
        int selectedIndex = -1;
        for (String unit : fetchAllUnits()) {
            // Compares the stored unit directly with the localized labels from fetchAllUnits, so a
            // unit is only preselected when its stored value equals its label.
            if (medicationData != null && medicationData.getUnit() != null && medicationData.getUnit().equals(unit)) {
                selectedIndex = fetchAllUnits().indexOf(unit);
            }
        }
        builder.items(fetchAllUnits())
                .itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
                    // The tapped label is converted to its encoded value before it is stored,
                    // while the label itself is what gets displayed.
                    @Override public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        String selectedItemDatabaseValue = MedicationUnit.convertLocalizedStringToDatabaseEncodedValue(text.toString(), resources);
                        MedicationData medicationData = getMedicationData(getCurrentlyDisplayedBabyEvent());
                        if (medicationData == null) {
                            medicationData = new MedicationData();
                        }
                        medicationData.setUnit(selectedItemDatabaseValue);
                        saveMedicationData(getCurrentlyDisplayedBabyEvent(), medicationData);

                        quantityUnitText.setText(text.toString());
                        quantityUnitText.requestLayout();
                        // If the medication unit is expressed in dose, then the quantity should be 1 by default
                        if (text.toString().equals(getString(R.string.activity_medication_quantity_unit_dose))) {
                            quantityEditText.setText("1");
                        }

                        dialog.dismiss();
                        return true;
                    }
                });
        // Makes the callback run as soon as an item is tapped, which is why the callback dismisses
        // the dialog itself.
        builder.alwaysCallSingleChoiceCallback();
        builder.show();
    }

    /**
     * Shows a multiline edit dialog prefilled with one medication name per line; the positive
     * button passes the edited text on to handleMedicationListModificationResult.
     */
    @Override protected void handleEditListClick() {
        BabyActivity currentUserActivity = getBabyActivityDao().getActivityByType(ActivityType.Medication);
        String customActivitySettings = currentUserActivity.getCustomActivitySettingsAsJson();

        String prePopulatedTextForEditText = "";
        if (currentUserActivity != null) {
            MedicationActivityJsonData json = getGson().fromJson(customActivitySettings, MedicationActivityJsonData.class);
            if (json != null) {

                List<String> medicationList = new ArrayList<>();
                for (Medication medication : json.getMedicationList()) {
                    medicationList.add(medication.getName());
                }

                StringBuilder strBuilder = new StringBuilder();
                for (String currentString : medicationList) {
                    strBuilder.append(currentString).append("\n");
                }
                // Each name is followed by a newline, so the last one is cut off: names "A" and
                // "B" build "A\nB\n", which becomes "A\nB". An empty list leaves the text empty.
                if (strBuilder.length() == 0) {
                    prePopulatedTextForEditText = "";
                } else {
                    prePopulatedTextForEditText = strBuilder.substring(0, strBuilder.length() - 1);
                }
            }
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(R.string.activity_medication_medication_list_edit_dialog_title).negativeText(R.string.activity_medication_medication_list_edit_dialog_negative).positiveText(R.string.activity_medication_medication_list_edit_dialog_positive).backgroundColor(resources.getColor(R.color.Whitish_background_viewpager))
                .customView(R.layout.dialog_edit_text_custom_layout, false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        handleMedicationListModificationResult(dialog);
                    }
                });

        MaterialDialog medicationListEditDialog;
        // The custom view only exists once the dialog has been shown, so the prefill has to come
        // after show().
        medicationListEditDialog = builder.show();

        // Prepopulate the edittext with the list of medications
        if (!prePopulatedTextForEditText.isEmpty()) {
            DropdownSelectionEditTextCustomLayout customView = (DropdownSelectionEditTextCustomLayout) medicationListEditDialog.getCustomView();
            EditText editText = customView.getEditText();
            editText.setText(prePopulatedTextForEditText);
        }
    }

    /**
     * Turns the edited text into the new medication list and persists it. Names that were already
     * present keep their stored Medication objects, and with them their default units.
     */
    public void handleMedicationListModificationResult(@NonNull MaterialDialog dialog) {
        DropdownSelectionEditTextCustomLayout customView = (DropdownSelectionEditTextCustomLayout) dialog.getCustomView();
        EditText editText = customView.getEditText();

        String userInputString = editText.getText().toString();
        // Splitting on runs of CR and LF merges blank lines: "Aspirin  \r\n\r\nIbuprofen" gives
        // "Aspirin  " and "Ibuprofen".
        String[] splitUserInputString = userInputString.split("[\\r\\n]+");
        List<String> uncuratedStringList = Arrays.asList(splitUserInputString);
        List<String> listOfMedicationNames = new ArrayList<>();

        // Remove all trailing spaces and skip names that end up blank.
        for (String currentString : uncuratedStringList) {
            // Only trailing spaces are removed and leading spaces stay, so "Aspirin  " becomes
            // "Aspirin". A line of spaces only ends up empty and is skipped, and an empty input
            // gives an empty list.
            while (currentString.endsWith(" ")) {
                currentString = currentString.substring(0, currentString.length() - 1);
            }
            if (currentString.length() > 0) {
                listOfMedicationNames.add(currentString);
            }
        }
        List<Medication> medicationList = new ArrayList<>();

        BabyActivity medicationActivity = getBabyActivityDao().getActivityByType(ActivityType.Medication);
        String customActivitySettings = medicationActivity.getCustomActivitySettingsAsJson();
        MedicationActivityJsonData medicationJson = null;
        // With no settings yet, every name becomes a new Medication without a unit.
        if (customActivitySettings == null) {
            medicationJson = new MedicationActivityJsonData();
            for (String currentStringName : listOfMedicationNames) {
                medicationJson.addMedication(new Medication().setName(currentStringName));
            }
        } else {
            medicationJson = getGson().fromJson(customActivitySettings, MedicationActivityJsonData.class);
            List<Medication> medicationListToPersist = new ArrayList<>();
            // The list is rebuilt in the order the user typed, so names that were deleted from the
            // text drop out and existing entries keep their units. Duplicate lines each yield an
            // entry.
            for (String currentStringName : listOfMedicationNames) {
                medicationListToPersist.add(getMatchingMedicationOrCreateNewOne(currentStringName, medicationJson.getMedicationList()));
            }

            medicationJson.setMedicationList(medicationListToPersist);
        }

        // The record is changed on the calling thread but written to the database on the executor.
        // The upload service is started after that write so that it sees the new data.
        medicationActivity.setObjectRequiresUpload(true);
        medicationActivity.setCustomActivitySettingsAsJson(getGson().toJson(medicationJson));
        medicationActivity.setLastUpdateTimestamp(TimeUtilities.now());

        getMultipleThreadExecutorService().execute(new RunnableApple() {
            @Override
            public void run() {
                getBabyActivityDao().createOrUpdate(medicationActivity);
                BabyActivitySyncService.startUploadService(activity);
            }
        });

        // The confirmation is shown at once and does not wait for the background write to finish.
        Snackbar.make(toolbar, getString(R.string.activity_medication_medication_list_edited_message), Snackbar.LENGTH_LONG).show();

    }

    /**
     * Names are matched exactly, with case counting, and the first match wins; with no match a new
     * Medication holding just the name is returned.
     */
    public Medication getMatchingMedicationOrCreateNewOne(String name, Collection<Medication> comparedAgainstMedicationList) {
        for (Medication currentMedication : comparedAgainstMedicationList) {
            if (name.equals(currentMedication.getName())) {
                return currentMedication;
            }
        }
        return new Medication().setName(name);
    }

    /**
     * Builds the medication picker, whose positive button opens the list editor. With no settings,
     * or an empty list, the dialog shows only the title and that button.
     */
    @Override public void handleOnDropdownContainerClick() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .title(R.string.activity_medication_selector_neutral)
                .positiveText(R.string.activity_medication_unit_selector_dialog_edit_list_button)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        handleEditListClick();
                    }
                });

        BabyActivity currentUserActivity = getBabyActivityDao().getActivityByType(ActivityType.Medication);
        String customActivitySettings = currentUserActivity.getCustomActivitySettingsAsJson();
        if (customActivitySettings != null) {
            MedicationActivityJsonData json = getGson().fromJson(customActivitySettings, MedicationActivityJsonData.class);
            List<String> medicationList = new ArrayList<>();
            for (Medication medication : json.getMedicationList()) {
                medicationList.add(medication.getName());
            }

            // As with units, -1 leaves nothing preselected; indexOf returns the first index of a
            // duplicated name.
            int selectedIndex = -1;
            MedicationData medicationData = getMedicationData(getCurrentlyDisplayedBabyEvent());
            for (String currentString : medicationList) {
                if (medicationData != null && medicationData.getName() != null && medicationData.getName().equals(currentString)) {
                    selectedIndex = medicationList.indexOf(currentString);
                }
            }

            if (medicationList.size() > 0) {
                builder.items(medicationList)
                        .itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // The dialog's text is the medication name itself, so it is stored
                                // without any conversion.
                                String medicationName = text.toString();

                                MedicationData medicationData = getMedicationData(getCurrentlyDisplayedBabyEvent());
                                if (medicationData == null) {
                                    medicationData = new MedicationData();
                                }
                                medicationData.setName(medicationName);
                                saveMedicationData(getCurrentlyDisplayedBabyEvent(), medicationData);

                                // Change the button to display the currently selected medication
                                dropdownTextview.setText(medicationName);

                                // Look up if the currently selected Medication has a default medication unit to display
                                BabyActivity thisActivity = getBabyActivityDao().getActivityByType(ActivityType.Medication);
                                String customSettingsJson = thisActivity.getCustomActivitySettingsAsJson();
                                MedicationActivityJsonData medicationActivityJson = getGson().fromJson(customSettingsJson, MedicationActivityJsonData.class);

                                // Each medication whose name matches and whose default unit is
                                // non-empty overwrites the event's unit and the unit label. A
                                // medication with no default keeps the unit the event already has.
                                if (customSettingsJson != null) {
                                    for (Medication medication : medicationActivityJson.getMedicationList()) {
                                        if (medication.getName().equals(medicationName) && medication.getUnit() != null && !medication.getUnit().equals("")) {
                                            String localizedString = MedicationUnit.convertDatabaseEncodedValueToLocalizedString(medication.getUnit(), resources);
                                            quantityUnitText.setText(localizedString);
                                            medicationData.setUnit(medication.getUnit());
                                            saveMedicationData(getCurrentlyDisplayedBabyEvent(), medicationData);
                                        }
                                    }
                                }

                                // Focus quantity edittext
                                quantityEditText.requestFocus();
                                // Puts the soft keyboard up so that a quantity can be typed
                                // straight after the choice.
                                InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
                                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                                dialog.dismiss();
                                return true;
                            }
                        });
                // As in the unit dialog, the callback fires on the tap and dismisses the dialog
                // itself.
                builder.alwaysCallSingleChoiceCallback();
            }
        }

        builder.show();
    }

    /**
     * Returns localized labels, not stored values; onSelection in the unit dialog converts them
     * back.
     */
    @Override protected List<String> fetchAllUnits() {
        return MedicationUnit.getAllUnitsAsLocalizedString(resources);
    }

    /**
     * Returns null when the event has no extra info, because Gson parses a null string to null;
     * the callers treat that as an event with nothing chosen yet.
     */
    public MedicationData getMedicationData(BabyEvent babyEvent) {
        String medicationDataJson = babyEvent.getJsonExtraInfo();
        return getGson().fromJson(medicationDataJson, MedicationData.class);
    }

    /**
     * Fills the panel from the event passed in; a missing name or unit shows the neutral prompt.
     */
    @Override protected void populateElasticPanelWithEventData(BabyEvent babyEvent) {
        MedicationData medicationData = getGson().fromJson(babyEvent.getJsonExtraInfo(), MedicationData.class);

        String dropdownString = (medicationData != null && medicationData.getName() != null)
                ? medicationData.getName()
                : getString(R.string.activity_medication_selector_neutral);
        dropdownTextview.setText(dropdownString);

        // Shows the localized label of the stored encoded unit value; with no unit the
        // neutral prompt is shown.
        String unit = (medicationData != null && medicationData.getUnit() != null)
                ? MedicationUnit.convertDatabaseEncodedValueToLocalizedString(medicationData.getUnit(), resources)
                : getString(R.string.activity_medication_unit_selector_neutral);
        quantityUnitText.setText(unit);
        quantityUnitText.requestLayout();

        // A quantity of zero is shown as an empty field instead of "0", so an unset quantity and
        // an explicit zero look the same in the UI.
        String quantity = (medicationData != null && medicationData.getQuantity() != 0)
                ? StringUtilities.chopOffEmptyDecimal(medicationData.getQuantity())
                : "";
        quantityEditText.setText(quantity);
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_medication;
    }

    @Override public ActivityType getActivityType() {
        return ActivityType.Medication;
    }
}
