/*
 * Robolectric tests of the app's synchronization with BackendServer: uploads on app start,
 * downloads on a second install, push messages, a refused token, retrying after an outage, and how
 * often daily tips are rewritten. AppTestSupport.reinstall() wipes local state, so the same
 * application then plays a second phone; givenBaby then saves the bare baby record that sign-in
 * would leave. Helpers set up data the way the app's screens and sign-in do, and
 * AppTestSupport.runStartedServices runs whatever the app queued, including services started by
 * other services. Push is sent as an ordered broadcast, and the main looper is idled so the
 * receiver runs before the test continues.
 */
package veltarex.sollania.sync;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.AppTestSupport;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.Baby.BabyService;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyActivity.BabyActivity;
import veltarex.sollania.BabyEvent.BabyActivity.JsonData.Medication;
import veltarex.sollania.BabyEvent.BabyActivity.JsonData.MedicationActivityJsonData;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.BabyEventService;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.BabyPicture.BabyPicture;
import veltarex.sollania.BabyPicture.BabyPictureService;
import veltarex.sollania.CloudMessagingAndBackgroundSynchronization.BabyActivitySyncService;
import veltarex.sollania.CloudMessagingAndBackgroundSynchronization.DownwardsSynchronizationService;
import veltarex.sollania.CloudMessagingAndBackgroundSynchronization.GcmRegistrationIntentService;
import veltarex.sollania.DailyTip.DailyTipDatabaseService;
import veltarex.sollania.R;
import veltarex.sollania.TestBackend;
import veltarex.sollania.Utilities.BabyEventUtilities;
import veltarex.sollania.Utilities.PictureUtilities;
import veltarex.sollania.Utilities.TimeUtilities;
import veltarex.sollania.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Upload, download, tokens and push against the replacement server; a second install of the same baby is this
 * application after AppTestSupport.reinstall().
 */
@RunWith(RobolectricTestRunner.class)
public class SynchronizationTest {

    private BackendServer server;
    private SollaNiaApplication app;

    @Before
    public void setUp() {
        // Kept to inspect the backend store and to switch the server's reachability.
        server = TestBackend.server();
        app = AppTestSupport.application();
    }

    @Test
    public void appStartUploadsAndSecondInstallDownloadsTheBaby() throws Exception {
        // The baby is uploaded first, so the server knows it before its events go up.
        String uuid = onboardedBaby("Ona").getBabyUniqueIdentifier();
        saveNewEvent(uuid, EventType.Diaper);
        saveNewEvent(uuid, EventType.Bath);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        AppTestSupport.settle(main);
        // Runs every service the launch started: event uploads, device binding and tip population
        // all happen here.
        AppTestSupport.runStartedServices();

        assertEquals(2, server.store().events(uuid).size());
        assertTrue(app.getBabyEventDao().getAllBabyEventsThatRequireUploading().isEmpty());
        // The launch also filled the tip table; the same count is checked in
        // dailyTipsAreWrittenAgainOnlyAfterFifteenDays.
        assertEquals(29, app.getDailyTipDao().getAll().size());
        String gcmToken = GcmRegistrationIntentService.getToken_2(app);
        // The OR over all received binding requests passes if any one of them names both this baby
        // and this device's token.
        boolean bound = false;
        for (JsonObject binding : server.store().received("BindDeviceToBaby")) {
            bound |= uuid.equals(binding.get("babyIdDeviceIsTiedTo").getAsString()) && gcmToken.equals(binding.get("deviceCloudMessagingIdentifier").getAsString());
        }
        assertTrue(bound);
        // The local baby records the binding as well.
        assertTrue(app.getBabyDao().getBaby(uuid).isDeviceBoundToThisBaby());

        // Local data is gone from here on; the server keeps the baby and its events.
        AppTestSupport.reinstall();
        givenBaby(uuid);
        // A full download for the uuid; its service and any it starts run on the next line.
        app.startService(DownwardsSynchronizationService.makeIntentSynchronizeAllAboutThisBaby(app, uuid, "test"));
        AppTestSupport.runStartedServices();

        // The name came from the server, since givenBaby saved none.
        assertEquals("Ona", app.getBabyDao().getBaby(uuid).getBabyName());
        List<BabyEvent> events = app.getBabyEventDao().getAllBabyEvents(uuid);
        assertEquals(2, events.size());
        // Downloaded events are not flagged for upload again; only the first one is checked.
        assertFalse(events.get(0).isObjectRequiresUploading());
    }

    @Test
    public void pushSyncBabyActivitiesBringsTheOtherDevicesActivitySettings() {
        String uuid = onboardedBaby("Noa").getBabyUniqueIdentifier();
        // the medication list as MedicationActivity saves it
        BabyActivity medication = app.getBabyActivityDao().findByActivityType(ActivityType.Medication);
        MedicationActivityJsonData settings = new MedicationActivityJsonData();
        settings.addMedication(new Medication().setName("Vitamin D"));
        // Flagged for upload with a fresh timestamp, then saved, so the upload service below sends
        // it.
        medication.setObjectRequiresUpload(true);
        medication.setCustomActivitySettingsAsJson(new Gson().toJson(settings));
        medication.setLastUpdateTimestamp(TimeUtilities.now());
        app.getBabyActivityDao().createOrUpdate(medication);
        BabyActivitySyncService.startUploadService(app);
        AppTestSupport.runStartedServices();
        // The server now holds one activity record for this baby.
        assertEquals(1, server.store().activities(uuid).size());

        AppTestSupport.reinstall();
        givenBaby(uuid);
        // Arrives after the reinstall, so the settings can only come from the server.
        push("SyncBabyActivities", uuid);

        // runStartedServices returns the class names it ran; the push must have started the
        // activity sync.
        assertTrue(AppTestSupport.runStartedServices().contains(BabyActivitySyncService.class.getName()));
        String arrived = app.getBabyActivityDao().findByActivityType(ActivityType.Medication).getCustomActivitySettingsAsJson();
        // The JSON is passed as the assertion message, so a failure shows what did arrive.
        assertTrue(arrived, arrived.contains("Vitamin D"));
    }

    @Test
    public void pushedPictureSyncDownloadsThePictureOnceStorageMayBeWritten() throws Exception {
        String uuid = onboardedBaby("Ava").getBabyUniqueIdentifier();
        // the picture as PictureUtilities.savePictureUriAndInitiatePictureUploadFlow records it
        BabyPicture picture = new BabyPicture();
        picture.makePictureNameFromRandomUuid();
        picture.setBabyUuid(uuid);
        // A 40 × 30 bitmap is written to internal storage, and the returned location is recorded
        // on the picture.
        picture.setPictureLocation(PictureUtilities.saveBitmapToInternalStorage(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), app));
        picture.setPictureType(BabyPicture.PICTURE_TYPE_BABY_PROFILE);
        picture.setObjectRequiresUpload(true);
        // Saved as the active picture and flagged for upload; the next service start uploads every
        // picture that needs it.
        app.getBabyPictureDao().saveOrUpdateBabyPictureToDatabaseAndMakeItTheActivePicture(picture);
        app.startService(BabyPictureService.makeIntent(app, BabyPictureService.IntentActions.UPLOAD_PICTURES_THAT_NEED_IT));
        AppTestSupport.runStartedServices();
        // The server stored the picture under the same file name.
        assertEquals(picture.getFileName(), server.store().picture(uuid).fileName());

        AppTestSupport.reinstall();
        givenBaby(uuid);
        push("SyncBabyPicture", uuid);
        assertTrue(AppTestSupport.runStartedServices().contains(DownwardsSynchronizationService.class.getName()));
        // Without the storage permission the download does not happen: no picture row exists
        // locally.
        assertNull(app.getBabyPictureDao().getBabyPicture(uuid));
        // Instead, the first notification posted asks for the write-storage permission.
        Notification asking = shadowOf(app.getNotificationManager()).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.permission_notification_write_storage_title), asking.extras.getString(Notification.EXTRA_TITLE));

        // Once the permission is granted, the same push downloads the picture.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        push("SyncBabyPicture", uuid);
        AppTestSupport.runStartedServices();
        assertEquals(picture.getFileName(), app.getBabyPictureDao().getBabyPicture(uuid).getFileName());
    }

    @Test
    public void refusedTokenIsReplacedAndTheUploadGoesThrough() {
        String uuid = onboardedBaby("Lia").getBabyUniqueIdentifier();
        // A token the server never issued; the upload is refused, and the app must obtain a new
        // token and retry.
        app.getBabyDao().saveAccessTokenToBaby("token-the-server-forgot", uuid);

        BabyEvent event = saveNewEvent(uuid, EventType.Diaper);
        AppTestSupport.runStartedServices();

        // The event still arrived under its own uuid.
        assertEquals(event.getUuid(), server.store().events(uuid).get(0).get("uuid").getAsString());
        String token = app.getBabyDao().getBabyOAuthToken(uuid);
        // The stored token was replaced, and the server knows the new one.
        assertNotEquals("token-the-server-forgot", token);
        assertTrue(server.store().tokensOf(uuid).contains(token));
    }

    @Test
    public void eventsSavedWhileTheServerIsDownGoUpOnTheNextRun() {
        String uuid = onboardedBaby("Eli").getBabyUniqueIdentifier();
        // The finally block makes the server reachable again even if something inside throws, so
        // the rest of the test runs against a working server.
        server.setUnreachable(true);
        try {
            saveNewEvent(uuid, EventType.Sleep);
            AppTestSupport.runStartedServices();
        } finally {
            server.setUnreachable(false);
        }
        assertTrue(server.store().events(uuid).isEmpty());
        // The failed attempt left the event flagged for upload, not lost.
        assertEquals(1, app.getBabyEventDao().getAllBabyEventsThatRequireUploading().size());

        // the next run: BaseActivity.onStop starts this upload check
        app.startService(BabyEventService.makeIntent(app, BabyEventService.IntentActions.CHECK_IF_EVENTS_NEED_UPLOADING));
        // The same flagged event goes up now that the server answers, and the flag is cleared.
        AppTestSupport.runStartedServices();

        assertEquals(1, server.store().events(uuid).size());
        assertTrue(app.getBabyEventDao().getAllBabyEventsThatRequireUploading().isEmpty());
    }

    @Test
    public void dailyTipsAreWrittenAgainOnlyAfterFifteenDays() throws Exception {
        app.startService(DailyTipDatabaseService.makeIntentPopulateDatabase(app));
        AppTestSupport.runStartedServices();
        // The first run fills the table.
        assertEquals(29, app.getDailyTipDao().getAll().size());

        app.getDailyTipDao().getDao().delete(app.getDailyTipDao().getAll());
        app.startService(DailyTipDatabaseService.makeIntentPopulateDatabase(app));
        AppTestSupport.runStartedServices();
        // Rerun right away after the rows are deleted, nothing is written: the last update is too
        // recent.
        assertEquals(0, app.getDailyTipDao().getAll().size());

        // Sets the last update to 16 days ago (16 × 86 400 000 ms = 1 382 400 000 ms), past the
        // window, so the next run writes all rows again.
        app.getSharedPreferencesUtilities().writeLongToPreferences("lastTipUpdate", System.currentTimeMillis() - 16 * 86400000L);
        app.startService(DailyTipDatabaseService.makeIntentPopulateDatabase(app));
        AppTestSupport.runStartedServices();
        assertEquals(29, app.getDailyTipDao().getAll().size());
    }

    /** A baby made in onboarding, whose BabyService upload has run. */
    private Baby onboardedBaby(String name) {
        // Born 30 days ago; the long literal keeps 2 592 000 000 ms from overflowing int.
        Baby baby = AppTestSupport.activeBaby(name, true, System.currentTimeMillis() - 30 * 86400000L);
        app.startService(BabyService.makeIntentUploadThisBaby(app, baby));
        AppTestSupport.runStartedServices();
        // Read back from the DAO, so the caller sees the baby as stored after the upload service
        // ran.
        return app.getBabyDao().getBaby(baby.getBabyUniqueIdentifier());
    }

    /** Saved as the event screens save a new event. */
    private BabyEvent saveNewEvent(String babyUuid, EventType type) {
        BabyEvent event = BabyEventUtilities.makeNewBabyEvent(babyUuid, type.getEncodedValue());
        // Saving marks the event for upload and starts nothing to run it; callers run started
        // services themselves.
        app.getBabyEventDao().saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(event);
        return event;
    }

    /** A push message as the GCM stand-in delivers it: an ordered broadcast to the app. */
    private void push(String requiredAction, String babyUuid) {
        // The receive action of the cloud-messaging broadcast, limited to this package;
        // RequiredAction chooses what to sync, and BabyId chooses for which baby.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("RequiredAction", requiredAction).putExtra("BabyId", babyUuid);
        app.sendOrderedBroadcast(push, null);
        // Idling the main looper runs the receiver now, so the services it starts are queued
        // before push returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The baby as the sign-in saves one the server knows: only its uuid and sex, the rest comes on download. */
    private void givenBaby(String uuid) {
        Baby baby = new Baby();
        // The field is set directly; this is the only data besides sex and server awareness.
        baby.babyUniqueIdentifier = uuid;
        baby.setSex(Baby.FEMALE);
        baby.setIsServerAwareOfThisBabysExistence(true);
        // Replaces any other active baby, as sign-in leaves exactly one.
        app.getBabyDao().saveOrUpdateBabyAndMakeItTheOnlyActiveBaby(baby);
    }
}
