/*
 * Drives the list-picking event screens through their views, from the dashboard to the save
 * button, and then checks the saved event in three places: the JSON extra info in the database,
 * the line shown in the day lists, and the copy uploaded to the backend. Each test first sets up a
 * baby for the activity type under test through EventScreens, and the later lookups by type code
 * and the upload check rely on that baby. The medication test also rewrites the screen's own
 * option list in its edit dialog before picking from that list.
 */
package veltarex.sollania.events;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity.DropdownSelectionEditTextCustomLayout;
import veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity.DropdownWithUnit.Medication.MedicationActivity;
import veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity.Mood.MoodActivity;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The screens that pick from a list: mood, and medication with its own list, unit and quantity. */
@RunWith(RobolectricTestRunner.class)
public class DropdownScreensTest {

    @Test
    public void moodPickedFromTheListIsStoredByItsName() {
        Baby baby = EventScreens.baby(ActivityType.Mood);
        MoodActivity mood = EventScreens.openFromDashboard(EventScreens.EXTRA);
        EventScreens.click(mood, R.id.event_activity_single_icon);
        EventScreens.click(mood, R.id.activity_dropdown_dropdown_container);
        EventScreens.pick(mood, "Overtired");
        // The chosen option is read back from the dropdown's text view before saving, so a failure
        // here points at the picker rather than at storage.
        assertEquals("Overtired", EventScreens.text(mood, R.id.activity_dropdown_dropdown_text));
        EventScreens.click(mood, R.id.event_activity_single_save);

        BabyEvent saved = EventScreens.savedOne(baby, "Moo");
        // The mood is stored by the option's text, under the "mood" key of the JSON extra info.
        assertEquals("Overtired", JsonParser.parseString(saved.getJsonExtraInfo()).getAsJsonObject().get("mood").getAsString());
        assertTrue(EventScreens.dayLists(mood), EventScreens.dayLists(mood).contains("Mood: Overtired"));
        // The uploaded copy must carry the identical JSON string, so nothing is reformatted
        // between the database and the backend.
        assertEquals(saved.getJsonExtraInfo(), EventScreens.uploaded(saved).get("jsonExtraInfo").getAsString());
    }

    @Test
    public void medicationFromTheEditedListIsStoredWithItsUnitAndQuantity() {
        Baby baby = EventScreens.baby(ActivityType.Medication);
        MedicationActivity medication = EventScreens.openFromDashboard(EventScreens.EXTRA);
        EventScreens.click(medication, R.id.event_activity_single_icon);
        EventScreens.click(medication, R.id.activity_dropdown_dropdown_container);
        // The positive button of the first dialog opens the list editor, which the next line takes
        // as the current dialog.
        EventScreens.click(medication, EventScreens.<MaterialDialog>dialog().getActionButton(DialogAction.POSITIVE));
        // The list is typed one entry per line, with trailing spaces after Ibuprofen and a final
        // newline; picking a plain "Ibuprofen" later shows that the saved list holds the entry
        // without them.
        MaterialDialog listEditor = EventScreens.dialog();
        ((DropdownSelectionEditTextCustomLayout) listEditor.getCustomView()).getEditText().setText("Paracetamol\nIbuprofen  \n");
        EventScreens.click(medication, listEditor.getActionButton(DialogAction.POSITIVE));

        // The dropdown is opened again so that it offers the edited list.
        EventScreens.click(medication, R.id.activity_dropdown_dropdown_container);
        EventScreens.pick(medication, "Ibuprofen");
        EventScreens.click(medication, R.id.activity_dropdown_with_quantity_unit_dropdown_container);
        EventScreens.pick(medication, "ml");
        EventScreens.type(medication, R.id.activity_dropdown_with_quantity_unit_edit_text, "2.5");
        EventScreens.click(medication, R.id.event_activity_single_save);

        BabyEvent saved = EventScreens.savedOne(baby, "Med");
        JsonObject data = JsonParser.parseString(saved.getJsonExtraInfo()).getAsJsonObject();
        assertEquals("Ibuprofen", data.get("name").getAsString());
        assertEquals("ml", data.get("unit").getAsString());
        // The quantity typed as "2.5" is compared with zero tolerance, which works because 2.5 is
        // exact as a double.
        assertEquals(2.5, data.get("quantity").getAsDouble(), 0);
        // The day list shows the quantity as it was typed, 2.5, followed by the unit picked in the
        // second dropdown.
        assertTrue(EventScreens.dayLists(medication), EventScreens.dayLists(medication).contains("Medication: Ibuprofen: 2.5 ml"));
        assertEquals(saved.getJsonExtraInfo(), EventScreens.uploaded(saved).get("jsonExtraInfo").getAsString());
    }
}
