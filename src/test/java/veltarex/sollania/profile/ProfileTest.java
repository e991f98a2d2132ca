/*
 * A single end-to-end check of the profile tab. It seeds an active baby already uploaded to the
 * server, plus a 4.5 kg measure, and launches MainActivity. It then switches to tab index 2 and
 * checks the weight and the link to MeasureActivity. Next it edits the name through a
 * MaterialDialog and the birth date through a date picker held in a DialogFragment. Finally it
 * runs started services and reads the server's copy. Every UI step is followed by a settle so
 * dialogs, callbacks and background saves complete in order.
 */
package veltarex.sollania.profile;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import veltarex.sollania.AppTestSupport;
import veltarex.sollania.R;
import veltarex.sollania.TestBackend;
import veltarex.sollania.Activities.EventActivities.Measure.MeasureActivity;
import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.Activities.Main.ViewPager.SlidingTabLayout;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.Baby.BabyService;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.Utilities.BabyEventUtilities;
import veltarex.sollania.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile tab from the launcher: the latest measure with its unit, and the baby's name and birth date edited
 * in place and sent to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void nameAndBirthDateEditedOnProfileReachServer() {
        // Obtained before seeding so the server can receive the upload on the next lines.
        BackendServer server = TestBackend.server();
        // Born 30 days ago; 30L keeps the product long, since 30 * 86400000 = 2,592,000,000
        // exceeds the int range.
        Baby baby = AppTestSupport.activeBaby("Ada", true, System.currentTimeMillis() - 30L * 86400000L);
        // Uploaded first, so the later edits change a baby the server already has.
        AppTestSupport.runService(BabyService.makeIntentUploadThisBaby(AppTestSupport.application(), baby));
        // A measure carrying a weight and its unit; the profile is expected to print it as "4.5
        // kg".
        BabyEvent weight = BabyEventUtilities.makeNewBabyEvent(baby.getBabyUniqueIdentifier(), EventType.Measure.getEncodedValue());
        weight.setWeight(4.5);
        weight.setWeightUnit("kg");
        AppTestSupport.application().getBabyEventDao().saveBabyEvent(weight);

        Intent launch = AppTestSupport.application().getPackageManager().getLaunchIntentForPackage(AppTestSupport.application().getPackageName());
        // setup runs create, start and resume on the launcher activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        AppTestSupport.settle(main);
        ((SlidingTabLayout) main.findViewById(R.id.activity_main_tab_bar)).getTabStrip().getChildAt(2).performClick();
        AppTestSupport.settle(main);
        assertEquals("4.5 kg", ((TextView) main.findViewById(R.id.profile_weight_value)).getText().toString());
        main.findViewById(R.id.profile_metrics_and_birthdate_values_container).performClick();
        // Taking the intent clears it, so it does not linger for later checks.
        assertEquals(MeasureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppTestSupport.settle(main);

        main.findViewById(R.id.profile_baby_name).performClick();
        // Clicking the name opens an input MaterialDialog, read back as the latest dialog.
        MaterialDialog nameDialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        nameDialog.getInputEditText().setText("Ada Lovelace");
        nameDialog.getActionButton(DialogAction.POSITIVE).performClick();
        AppTestSupport.settle(main);

        main.findViewById(R.id.profile_birthdate_value).performClick();
        AppTestSupport.settle(main);
        // The birth date picker lives in a DialogFragment registered under the tag
        // "TimePickerDialog", as the app names it.
        DatePickerDialog datePicker = (DatePickerDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("TimePickerDialog")).getDialog();
        // Calendar.MARCH is zero-based (2), so the server check below expects LocalDate month 3.
        datePicker.updateDate(2024, Calendar.MARCH, 15);
        datePicker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.settle(main);
        // Runs the upload services the two edits started so the server store is up to date.
        AppTestSupport.runStartedServices();

        assertEquals("Ada Lovelace", ((TextView) main.findViewById(R.id.profile_baby_name)).getText().toString());
        JsonObject onServer = server.store().babies().get(baby.getBabyUniqueIdentifier());
        assertEquals("Ada Lovelace", onServer.get("babyName").getAsString());
        // The stored millis are read in UTC so the compared date does not depend on the machine's
        // time zone.
        assertEquals(new LocalDate(2024, 3, 15), new LocalDate(onServer.get("dateOfBirthMillis").getAsLong(), DateTimeZone.UTC));
    }
}
