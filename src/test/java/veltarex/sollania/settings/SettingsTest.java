/*
 * Exercises the settings screens from the main screen's menu and checks each outcome where other
 * parts of the app look: shared preferences, the user and baby DAOs, the alarm manager, the
 * backend store, and the screen started next. setUp gives every test a backend, a fresh start, an
 * active baby "Lina" aged 30 days and a launched main screen. Screens are reached with
 * SettingsFlow helpers that take the activity started next, so each test moves from screen to
 * screen in the order a user would. returnResult hands a finished screen's result back by hand,
 * because Robolectric does not deliver results between the activities it builds.
 */
package veltarex.sollania.settings;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;
import java.util.stream.Collectors;

import veltarex.sollania.Activities.EventActivities.Measure.MeasureActivity;
import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.Activities.Onboarding.OnboardingSplashActivity;
import veltarex.sollania.Activities.Onboarding.SocialConnectActivity;
import veltarex.sollania.Activities.Settings.SettingsAccountActivity;
import veltarex.sollania.Activities.Settings.SettingsBabyDetailsActivity;
import veltarex.sollania.Activities.Settings.SettingsBabyListActivity;
import veltarex.sollania.Activities.Settings.SettingsMainActivity;
import veltarex.sollania.Activities.Settings.SettingsMetricsActivity;
import veltarex.sollania.Activities.Settings.SettingsRemindersActivity;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.Baby.BabyService;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.EventTypeConstants;
import veltarex.sollania.R;
import veltarex.sollania.Reminders.ReminderAlarmManager;
import veltarex.sollania.Reminders.ReminderNotificationService;
import veltarex.sollania.TestBackend;
import veltarex.sollania.Utilities.BabyEventUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static veltarex.sollania.AppTestSupport.activeBaby;
import static veltarex.sollania.AppTestSupport.application;
import static veltarex.sollania.settings.SettingsFlow.chooseInDialog;
import static veltarex.sollania.settings.SettingsFlow.launchMain;
import static veltarex.sollania.settings.SettingsFlow.menu;
import static veltarex.sollania.settings.SettingsFlow.next;
import static veltarex.sollania.settings.SettingsFlow.pressInDialog;
import static veltarex.sollania.settings.SettingsFlow.runStarted;
import static veltarex.sollania.settings.SettingsFlow.signIn;
import static veltarex.sollania.settings.SettingsFlow.show;
import static veltarex.sollania.settings.SettingsFlow.tap;
import static veltarex.sollania.settings.SettingsFlow.text;

/** The settings screens, from the main screen's menu: account, units, reminders and deleting a baby. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * One minute in milliseconds; the ages and times below are multiples of it.
     */
    private static final long MINUTE = 60_000L;

    private Baby baby;
    private MainActivity main;

    @Before
    public void setUp() {
        TestBackend.server();
        SettingsFlow.freshStart();
        // 30 days is 30 × 24 × 60 minutes.
        baby = activeBaby("Lina", true, System.currentTimeMillis() - 30L * 24 * 60 * MINUTE);
        main = launchMain();
    }

    private SettingsMainActivity openSettings() {
        // Settings opens through the menu item; next takes the activity that the main screen
        // started.
        menu(main, R.id.menu_item_settings);
        return next(main, SettingsMainActivity.class);
    }

    @Test
    public void theMainSettingsAreStoredWhereTheAppReadsThem() {
        SettingsMainActivity settings = openSettings();
        tap(settings, R.id.preferences_summary_card_master_switch_container);
        tap(settings, R.id.preferences_active_event_master_switch_container);
        tap(settings, R.id.preferences_link_feedings_container);
        // The 15-minute option is chosen by the text the screen itself gives for it, so the dialog
        // label and the subtext come from the same method.
        chooseInDialog(settings.getFeedLinkText(15));

        // Each toggle was tapped once, and both now read back as off.
        assertFalse(application().getSharedPreferencesUtilities().isSummaryCardEnabled());
        assertFalse(application().getSharedPreferencesUtilities().isActiveEventNotificationEnabled());
        assertEquals(15, application().getSharedPreferencesUtilities().getFeedLinkMinutes());
        assertEquals(settings.getFeedLinkText(15), text(settings, R.id.preferences_link_feedings_subtext));

        tap(settings, R.id.settings_main_visit_website_container);
        // The website row starts an intent whose data is the site's address.
        assertEquals("http://appsite.example/", shadowOf(settings).getNextStartedActivity().getDataString());
        tap(settings, R.id.settings_main_share_baby_manager);
        // Sharing starts a chooser whose wrapped intent carries the text, and that text must
        // contain the baby's name.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Lina"));
    }

    @Test
    public void loggingOutLeavesNoActiveUserAndOffersToConnectAgain() throws Exception {
        SettingsMainActivity settings = openSettings();
        tap(settings, R.id.settings_main_connect_facebook_container);
        SocialConnectActivity social = next(settings, SocialConnectActivity.class);
        // Signing in through the Facebook row makes that account the active user, whose name is
        // checked next.
        signIn(social, R.id.activity_onboarding_social_connect_facebook_container);
        assertEquals("Facebook user", application().getUserDao().getActiveUser().getFullName());

        // A new settings screen is opened so that it reads the connected state again.
        settings = openSettings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.settings_main_connected_as_container).getVisibility());
        tap(settings, R.id.settings_main_connected_as_container);
        SettingsAccountActivity account = next(settings, SettingsAccountActivity.class);
        tap(account, R.id.settings_account_log_out_container);
        // The log-out confirmation is accepted.
        pressInDialog(DialogAction.POSITIVE);

        assertTrue(account.isFinishing());
        assertNull(application().getUserDao().getActiveUser());
        // After logging out, a fresh settings screen shows the connect row again.
        assertEquals(View.VISIBLE, openSettings().findViewById(R.id.settings_main_connect_facebook_container).getVisibility());
    }

    @Test
    public void aUnitChosenInSettingsIsTheOneMeasureActivityShows() {
        SettingsMainActivity settings = openSettings();
        tap(settings, R.id.settings_main_metrics_container);
        SettingsMetricsActivity metrics = next(settings, SettingsMetricsActivity.class);
        tap(metrics, R.id.preferences_metrics_system_container);
        // The metric system is chosen by its string resource's text.
        chooseInDialog(metrics.getString(R.string.settings_default_metrics_metric));

        // The measure screen is built directly from the intent that makeVanillaIntent gives.
        MeasureActivity measure = show(Robolectric.buildActivity(MeasureActivity.class, MeasureActivity.makeVanillaIntent(main)).setup().get());
        // Tapping the measure container shows the weight and height fields whose units are
        // checked.
        tap(measure, R.id.component_measure_measure_container);
        assertEquals("kg", text(measure, R.id.measurements_weight_unit));
        assertEquals("cm", text(measure, R.id.measurements_height_unit));
    }

    @Test
    public void aReminderIntervalChosenInSettingsSetsTheFeedingAlarm() {
        BabyEvent feed = BabyEventUtilities.makeNewBabyEvent(baby.getBabyUniqueIdentifier(), EventTypeConstants.encodedFeeding);
        feed.setFeedType("BM");
        // The feed started 30 minutes ago, so a two-hour interval puts the alarm 90 minutes from
        // now.
        feed.setStartTime(System.currentTimeMillis() - 30 * MINUTE);
        // The feed is saved without the background executor, so nothing needs settling before
        // settings opens.
        application().getBabyEventDao().saveBabyEventToDatabaseNoExecutor(feed, false);

        SettingsMainActivity settings = openSettings();
        tap(settings, R.id.settings_main_reminders_container);
        // The reminders screen is built from the intent that settings started, and its controller
        // is kept so the screen can be paused and stopped later.
        ActivityController<SettingsRemindersActivity> controller = Robolectric.buildActivity(SettingsRemindersActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        SettingsRemindersActivity reminders = controller.get();
        tap(reminders, R.id.preferences_notifications_master_switch_container);
        tap(reminders, R.id.preferences_notifications_feed_reminder_interval_container);
        // Two hours is picked by the plural text the app's resources give for a count of 2.
        chooseInDialog(reminders.getResources().getQuantityString(R.plurals.time_hours, 2, 2));
        // Pausing and stopping the screen comes before running the alarm service that it started.
        controller.pause().stop();
        runStarted(ReminderAlarmManager.class);

        // Only alarms whose pending intent targets ReminderNotificationService count.
        List<Long> feedReminders = shadowOf((AlarmManager) application().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().stream()
                .filter(alarm -> ReminderNotificationService.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()))
                .map(ShadowAlarmManager.ScheduledAlarm::getTriggerAtMs).collect(Collectors.toList());
        // Exactly one feeding alarm must exist, at the feed's start plus 120 minutes.
        assertEquals(List.of(feed.getStartTime() + 120 * MINUTE), feedReminders);
    }

    @Test
    public void deletingTheOnlyBabyOpensTheSplashWithProfileDeleted() {
        // The baby is uploaded first, so the server's store holds the baby that the deletion is
        // later checked against.
        runStarted(BabyService.class);
        SettingsMainActivity settings = openSettings();
        tap(settings, R.id.settings_main_baby_details_container);
        SettingsBabyDetailsActivity details = next(settings, SettingsBabyDetailsActivity.class);
        tap(details, R.id.activity_settings_baby_details_delete_container);
        pressInDialog(DialogAction.POSITIVE);
        // Running BabyService again carries the deletion to the server.
        runStarted(BabyService.class);

        assertTrue(application().getBabyDao().getBaby(baby.getBabyUniqueIdentifier()).isBabyIsDeleted());
        assertTrue(TestBackend.server().store().babies().get(baby.getBabyUniqueIdentifier()).get("babyIsDeleted").getAsBoolean());
        // With no baby left, the details screen starts the onboarding splash.
        OnboardingSplashActivity splash = next(details, OnboardingSplashActivity.class);
        assertEquals("Profile deleted", text(splash, android.support.design.R.id.snackbar_text));
        // back on the settings screen, sharing the app with no baby left closes it
        tap(settings, R.id.settings_main_share_baby_manager);
        // The settings screen, still alive underneath, reacts to the share row by finishing
        // itself.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void deletingOneOfTwoBabiesKeepsTheOtherActiveAndRestartsTheMainScreen() {
        // The second baby becomes the only active one, so settings lists two babies and its
        // details row leads to a list first.
        Baby second = activeBaby("Omar", false, System.currentTimeMillis() - 3L * 24 * 60 * MINUTE);
        SettingsMainActivity settings = openSettings();
        tap(settings, R.id.settings_main_baby_details_container);
        SettingsBabyListActivity list = next(settings, SettingsBabyListActivity.class);
        ListView rows = list.findViewById(R.id.settings_baby_list_listview);
        // Only laid-out rows are children of the ListView; the row whose name is "Omar" gets the
        // click.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("Omar".equals(((TextView) rows.getChildAt(i).findViewById(R.id.dialog_switch_baby_name)).getText().toString())) {
                rows.getChildAt(i).performClick();
            }
        }
        SettingsBabyDetailsActivity details = next(list, SettingsBabyDetailsActivity.class);
        tap(details, R.id.activity_settings_baby_details_delete_container);
        pressInDialog(DialogAction.POSITIVE);
        // Each step passes its result up the chain: details to the list, the list to settings,
        // settings to the main screen.
        returnResult(details, list);
        list.onBackPressed();
        returnResult(list, settings);
        settings.onBackPressed();
        returnResult(settings, main);

        assertTrue(application().getBabyDao().getBaby(second.getBabyUniqueIdentifier()).isBabyIsDeleted());
        // After the second baby is deleted, the first baby is active again.
        assertEquals(baby.getBabyUniqueIdentifier(), application().getBabyDao().getActiveBabyUuid());
        // The main screen finishes, and next must find a new MainActivity that it started.
        assertTrue(main.isFinishing());
        next(main, MainActivity.class);
    }

    /** Hands the finished screen's result to the one that started it, as Android does. */
    private static void returnResult(Activity finished, Activity caller) {
        // The finished screen must be finishing before its result is taken.
        assertTrue(finished.isFinishing());
        // The caller receives the finished screen's own intent, result code and result data, as
        // Android would pass them.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        show(caller);
    }
}
