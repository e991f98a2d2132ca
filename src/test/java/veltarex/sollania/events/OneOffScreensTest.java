/*
 * Tests events that happen at a single moment: the diaper, measurement and temperature panels, and
 * deleting then restoring an event. Each test opens a screen from the dashboard, taps the panel
 * open, fills it in and saves. It then checks the same event three ways: the stored BabyEvent
 * returned by EventScreens.savedOne, the text of the day lists, and the JSON built for upload. The
 * measurement and temperature tests write their unit settings before opening the screen.
 */
package veltarex.sollania.events;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import veltarex.sollania.Activities.EventActivities.Diaper.DiaperActivity;
import veltarex.sollania.Activities.EventActivities.Measure.MeasureActivity;
import veltarex.sollania.Activities.EventActivities.SingleQuantity.TemperatureActivity;
import veltarex.sollania.Activities.EventActivities.TimePickerDialogContent;
import veltarex.sollania.AppTestSupport;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Events of one moment: the diaper (with the date and time pickers), the measurement, the temperature, delete and undo. */
@RunWith(RobolectricTestRunner.class)
public class OneOffScreensTest {

    @Test
    public void diaperWithBothAndAStartMovedToYesterdayWithThePickers() {
        Baby baby = EventScreens.baby(null);
        DiaperActivity diaper = EventScreens.openFromDashboard(EventScreens.DIAPER);
        // The panel container is tapped first so the pee, poo and save controls are reachable.
        EventScreens.click(diaper, R.id.component_diaper_diaper_container);
        EventScreens.click(diaper, R.id.component_diaper_pee_button);
        EventScreens.click(diaper, R.id.component_diaper_poo_button);

        // The day is computed once, so the date picker and the final millisecond check use the
        // same day.
        DateTime yesterday = DateTime.now().minusDays(1);
        EventScreens.click(diaper, R.id.component_diaper_time_caption);
        // The history dialog stays open while the date and time pickers come and go; its custom
        // view supplies the start date and start time fields tapped below.
        MaterialDialog history = EventScreens.dialog();
        EventScreens.click(diaper, ((TimePickerDialogContent) history.getCustomView()).getStartDate());
        DatePickerDialog datePicker = EventScreens.dialog();
        // DatePickerDialog months count from zero while Joda months count from one, so for example
        // March is passed as 2.
        datePicker.updateDate(yesterday.getYear(), yesterday.getMonthOfYear() - 1, yesterday.getDayOfMonth());
        EventScreens.click(diaper, datePicker.getButton(DialogInterface.BUTTON_POSITIVE));
        EventScreens.click(diaper, ((TimePickerDialogContent) history.getCustomView()).getStartTime());
        TimePickerDialog timePicker = EventScreens.dialog();
        // This is 10:30 in 24-hour terms, which the day list is expected to show as "10:30 AM".
        timePicker.updateTime(10, 30);
        EventScreens.click(diaper, timePicker.getButton(DialogInterface.BUTTON_POSITIVE));
        // The history dialog is confirmed only after both pickers, and the diaper is saved after
        // that.
        EventScreens.click(diaper, history.getActionButton(DialogAction.POSITIVE));
        EventScreens.click(diaper, R.id.component_diaper_save);

        BabyEvent saved = EventScreens.savedOne(baby, "D");
        assertTrue(saved.isUrinePresence() && saved.isFecesPresence());
        // The expected start is yesterday at 10:30:00.000, so any seconds or milliseconds in the
        // stored time would fail the check.
        assertEquals(yesterday.withTime(10, 30, 0, 0).getMillis(), (long) saved.getStartTime());
        String lists = EventScreens.dayLists(diaper);
        // The day list shows the day header, the event line and the time on separate lines.
        assertTrue(lists, lists.contains("(YESTERDAY)\nDiaper: Pee, Poo\n10:30 AM"));
        assertTrue(EventScreens.uploaded(saved).get("fecesPresence").getAsBoolean());
    }

    @Test
    public void measurementInImperialUnitsIsStoredInPoundsAndShownBackInPoundsAndOunces() {
        Baby baby = EventScreens.baby(null);
        // The imperial setting is written before the screen opens, and the unit labels checked
        // next show lb and in.
        AppTestSupport.application().getSharedPreferencesUtilities().putFavoriteMetricsSystem("Imp");
        MeasureActivity measure = EventScreens.openFromDashboard(EventScreens.MEASURE);
        EventScreens.click(measure, R.id.component_measure_measure_container);
        assertEquals("lb", EventScreens.text(measure, R.id.measurements_weight_unit));
        assertEquals("in", EventScreens.text(measure, R.id.measurements_height_unit));
        // Pounds and ounces go in two fields, and together they are stored as one pound value: 9 +
        // 4/16 = 9.25.
        EventScreens.type(measure, R.id.measurements_first_weight_input_text, "9");
        EventScreens.type(measure, R.id.measurements_second_weight_input_text, "4");
        EventScreens.type(measure, R.id.measurements_height_input_text, "21.5");
        EventScreens.click(measure, R.id.component_measure_save_button);

        BabyEvent saved = EventScreens.savedOne(baby, "M");
        assertEquals(9.25, saved.getWeight(), 0);
        assertEquals("lb", saved.getWeightUnit());
        assertEquals(21.5, saved.getHeight(), 0);
        assertEquals("in", saved.getHeightUnit());
        assertTrue(EventScreens.dayLists(measure), EventScreens.dayLists(measure).contains("Weight: 9lb 4oz, Height: 21.5in"));

        // Reopening the saved row checks the reverse conversion: 9.25 lb splits back into 9 in the
        // first field and 4 in the second.
        EventScreens.click(measure, EventScreens.firstRow(measure));
        assertEquals("9", EventScreens.text(measure, R.id.measurements_first_weight_input_text));
        assertEquals("4", EventScreens.text(measure, R.id.measurements_second_weight_input_text));
        JsonObject uploaded = EventScreens.uploaded(saved);
        assertEquals(9.25, uploaded.get("weight").getAsDouble(), 0);
        assertEquals("lb", uploaded.get("weightUnit").getAsString());
    }

    @Test
    public void temperatureIsStoredWithTheCelsiusUnitOfTheSettings() {
        Baby baby = EventScreens.baby(ActivityType.Temperature);
        // The setting is written with CELSIUS's database-encoded unit, so the screen shows °C.
        AppTestSupport.application().getSharedPreferencesUtilities().setFavouriteTemperatureSystem(TemperatureActivity.CELSIUS.getDatabaseEncodedUnit());
        TemperatureActivity temperature = EventScreens.openFromDashboard(EventScreens.EXTRA);
        EventScreens.click(temperature, R.id.event_activity_ponctual_activity_icon_container);
        assertEquals("°C", EventScreens.text(temperature, R.id.activity_temperature_unit));
        EventScreens.type(temperature, R.id.activity_temperature_input_text, "38.4");
        EventScreens.click(temperature, R.id.event_activity_ponctual_save_button);

        BabyEvent saved = EventScreens.savedOne(baby, "Tmp");
        // The temperature is stored in the event's feed quantity and feed unit fields. The unit is
        // stored as "C", while the screen shows "°C".
        assertEquals(38.4, saved.getFeedQuantity(), 0);
        assertEquals("C", saved.getFeedUnit());
        assertTrue(EventScreens.dayLists(temperature), EventScreens.dayLists(temperature).contains("Temperature: 38.4 °C"));
        assertEquals("C", EventScreens.uploaded(saved).get("feedUnit").getAsString());
    }

    @Test
    public void eventDeletedFromItsPanelComesBackWithUndo() {
        Baby baby = EventScreens.baby(null);
        DiaperActivity diaper = EventScreens.openFromDashboard(EventScreens.DIAPER);
        EventScreens.click(diaper, R.id.component_diaper_diaper_container);
        EventScreens.click(diaper, R.id.component_diaper_pee_button);
        EventScreens.click(diaper, R.id.component_diaper_save);

        // Tapping the first row reopens the saved diaper in its panel, where the trash control is.
        EventScreens.click(diaper, EventScreens.firstRow(diaper));
        EventScreens.click(diaper, R.id.activity_trash_container);
        // Deleting only sets the deleted-by-user flag: savedOne still finds the event, but the day
        // lists stop showing it.
        assertTrue(EventScreens.savedOne(baby, "D").isObjectWasDeletedByUser());
        assertFalse(EventScreens.dayLists(diaper).contains("Diaper: Pee"));

        // The snackbar's action button is looked up from the window's decor view, and tapping it
        // clears the flag again.
        EventScreens.click(diaper, diaper.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action));
        BabyEvent restored = EventScreens.savedOne(baby, "D");
        assertFalse(restored.isObjectWasDeletedByUser());
        assertTrue(EventScreens.dayLists(diaper), EventScreens.dayLists(diaper).contains("Diaper: Pee"));
        // The upload JSON carries the cleared flag.
        assertFalse(EventScreens.uploaded(restored).get("objectWasDeletedByUser").getAsBoolean());
    }
}
