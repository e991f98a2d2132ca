/*
 * Robolectric tests that drive the main screen's menu end to end against TestBackend. Feedback is
 * typed into FeedbackActivity and checked there, and a valid message reaches the backend once
 * FeedbackService runs. Export opens PurchaseAwesomeActivity until PlayBillingStandIn reports a
 * purchase; after that it asks for an address, and the backend mails a CSV of the baby's events.
 * Each test starts from a fresh database with one active baby and a launched MainActivity, and the
 * paid flag is set back to false afterwards so the next test starts unpaid.
 */
package veltarex.sollania.settings;

import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import veltarex.sollania.Activities.Feedback.FeedbackActivity;
import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.Activities.PurchaseAwesome.PurchaseAwesomeActivity;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.Baby.BabyService;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.BabyEventService;
import veltarex.sollania.BabyEvent.EventTypeConstants;
import veltarex.sollania.Feedback.FeedbackService;
import veltarex.sollania.Purchase.Billing.PlayBillingStandIn;
import veltarex.sollania.R;
import veltarex.sollania.TestBackend;
import veltarex.sollania.Utilities.BabyEventUtilities;
import veltarex.sollania.server.BackendStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static veltarex.sollania.AppTestSupport.activeBaby;
import static veltarex.sollania.AppTestSupport.application;
import static veltarex.sollania.AppTestSupport.settle;
import static veltarex.sollania.settings.SettingsFlow.latestDialog;
import static veltarex.sollania.settings.SettingsFlow.launchMain;
import static veltarex.sollania.settings.SettingsFlow.menu;
import static veltarex.sollania.settings.SettingsFlow.next;
import static veltarex.sollania.settings.SettingsFlow.pressInDialog;
import static veltarex.sollania.settings.SettingsFlow.runStarted;
import static veltarex.sollania.settings.SettingsFlow.tap;
import static veltarex.sollania.settings.SettingsFlow.text;

/** Sending feedback, and exporting the baby's events as CSV behind the paywall, from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAndExportTest {

    /**
     * Active baby created in setUp; its uuid must appear in the feedback payload, and the exported
     * event belongs to it.
     */
    private Baby baby;
    private MainActivity main;

    @Before
    public void setUp() {
        // The returned server is not kept; the tests reach it again through TestBackend.server().
        TestBackend.server();
        SettingsFlow.freshStart();
        // Born 50 days ago: 50 × 86 400 000 ms is 4 320 000 000 ms, which is beyond the int range,
        // so the long literal is needed.
        baby = activeBaby("Mira", true, System.currentTimeMillis() - 50L * 86400000L);
        // Launched only after the baby is saved; in SignInTest a launch with no baby leads to
        // OnboardingSplashActivity instead.
        main = launchMain();
    }

    @After
    public void tearDown() {
        PlayBillingStandIn.setPaid(false);
    }

    @Test
    public void feedbackWithAnInvalidEmailIsRefusedAndWithAValidOneReachesTheServer() {
        menu(main, R.id.menu_item_send_feedback);
        FeedbackActivity feedback = next(main, FeedbackActivity.class);
        EditText emailField = feedback.findViewById(R.id.feedback_activity_email_field);
        // The address has no domain part after the at sign, so it must be refused.
        emailField.setText("parent@");
        ((EditText) feedback.findViewById(R.id.feedback_activity_feedback_field)).setText("The night feeds chart is great");
        tap(feedback, R.id.feedback_activity_send_button_container);
        assertEquals(feedback.getString(R.string.settings_invalid_email), text(feedback, android.support.design.R.id.snackbar_text));
        // Nothing waits for upload, so the refused attempt stored no feedback.
        assertTrue(application().getFeedbackDao().getAllFeedbacksThatRequireUploading().isEmpty());

        // A random address lets the filter below pick out only this test's request among
        // everything the backend has received.
        String email = "parent-" + UUID.randomUUID() + "@example.com";
        emailField.setText(email);
        tap(feedback, R.id.feedback_activity_send_button_container);
        // Runs only FeedbackService; runStarted drops the other services the main screen started.
        runStarted(FeedbackService.class);

        List<JsonObject> mine = TestBackend.server().store().received("sendFeedback").stream()
                .filter(sent -> email.equals(sent.get("email").getAsString())).collect(Collectors.toList());
        // Exactly one request: the refused attempt did not go out later alongside the valid one.
        assertEquals(1, mine.size());
        assertTrue(mine.get(0).get("feedback").getAsString().contains("The night feeds chart is great"));
        assertEquals(baby.getBabyUniqueIdentifier(), mine.get(0).get("babyUuid").getAsString());
    }

    @Test
    public void exportOnAFreshInstallShowsThePaywall() {
        menu(main, R.id.menu_item_export_baby_data);

        // next fails unless the paywall is the activity that was started.
        next(main, PurchaseAwesomeActivity.class);
        // No address dialog was shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void afterBuyingPremiumTheExportMailsTheBabysEventsAsCsv() {
        BabyEvent diaper = BabyEventUtilities.makeNewBabyEvent(baby.getBabyUniqueIdentifier(), EventTypeConstants.encodedDiaper);
        // Stored without FeedbackActivity-style UI, straight through the DAO.
        application().getBabyEventDao().saveBabyEventToDatabaseNoExecutor(diaper, false);
        // The CSV is mailed by the backend, so the event has to be uploaded first; this starts the
        // upload check, and the line below runs it together with BabyService.
        application().startService(BabyEventService.makeIntent(application(), "CheckIfEventsNeedUploading"));
        runStarted(BabyService.class, BabyEventService.class);

        // Paid is set before the menu is opened, yet the first export still goes to the paywall;
        // there the buy button now finishes the screen with a confirmation toast.
        PlayBillingStandIn.setPaid(true);
        menu(main, R.id.menu_item_export_baby_data);
        PurchaseAwesomeActivity purchase = next(main, PurchaseAwesomeActivity.class);
        tap(purchase, R.id.awesome_purchase_call_to_action_button_textview);
        assertTrue(purchase.isFinishing());
        assertEquals(purchase.getString(R.string.purchase_confirmation_dialog_content), ShadowToast.getTextOfLatestToast());

        String email = "export-" + UUID.randomUUID() + "@example.com";
        // With the purchase recorded, the same menu item now shows an input dialog instead of the
        // paywall.
        menu(main, R.id.menu_item_export_baby_data);
        latestDialog().getInputEditText().setText(email);
        pressInDialog(DialogAction.POSITIVE);
        // Lets the export request finish and the snackbar appear.
        settle(main);

        // get() throws if no mail was sent to this address, which fails the test.
        BackendStore.Mail mail = TestBackend.server().store().sentMails().stream().filter(sent -> email.equals(sent.to())).findFirst().get();
        assertTrue(mail.attachment().contains(diaper.getUuid()));
        // The success text has a {} placeholder that the app fills with the address.
        assertEquals(main.getString(R.string.activity_baby_settings_export_data_callback_success).replace("{}", email), text(main, android.support.design.R.id.snackbar_text));
    }
}
