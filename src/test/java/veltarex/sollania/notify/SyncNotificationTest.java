/*
 * Plays two installs of one account inside a single Robolectric app: the other phone's events are
 * put on the test backend, and this install, whose database is wiped or bypassed, gets them
 * through a push or a screen-on broadcast. The first test saves the event through this app and
 * then reinstalls, so the download has to recreate it from the server. The second test writes
 * events straight to the server with the app's Retrofit client. Notifications are found by ids
 * computed from the uploaded events, so a download that produced a different id would not be
 * found. The services the broadcasts start are run explicitly, because Robolectric only records
 * them.
 */
package veltarex.sollania.notify;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.Activities.Settings.SettingsMainActivity;
import veltarex.sollania.AppTestSupport;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.Baby.BabyService;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.SharedComponents.OngoingEventNotification.SystemBroadcastListenerService;
import veltarex.sollania.SharedComponents.SyncNotification.SyncNotificationService;
import veltarex.sollania.SharedComponents.SyncNotification.SyncNotificationServiceUtilities;
import veltarex.sollania.TestBackend;
import veltarex.sollania.Utilities.BabyEventUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An event the other phone logged comes down on a push and is shown as a sync notification. */
@RunWith(RobolectricTestRunner.class)
public class SyncNotificationTest {

    @Test
    public void eventFromOtherDevicePostsSyncNotification() {
        TestBackend.server();
        // The simulated clock is set to real time, the clock from which the date of birth below is
        // computed.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        SollaNiaApplication app = AppTestSupport.application();
        Baby baby = AppTestSupport.activeBaby("Ivy", true, System.currentTimeMillis() - 30 * 86400000L);
        String uuid = baby.getBabyUniqueIdentifier();
        // The baby is uploaded and its service is run first, so the server holds the baby before
        // its event.
        app.startService(BabyService.makeIntentUploadThisBaby(app, baby));
        AppTestSupport.runStartedServices();
        // the other phone: logs a right-breast feed that goes up to the server
        BabyEvent feed = BabyEventUtilities.makeNewBabyEvent(uuid, "F");
        feed.setFeedType("RB");
        app.getBabyEventDao().saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(feed);
        // Saving marks the feed as requiring uploading; running the started services performs that
        // upload, which the count of 1 on the server confirms.
        AppTestSupport.runStartedServices();
        assertEquals(1, TestBackend.server().store().events(uuid).size());

        // this phone: the same baby (as downloaded on sign-in) without the event, then the push the server sends
        AppTestSupport.reinstall();
        // After the reinstall the feed exists only on the server; the baby is saved again by hand,
        // flagged as already known to the server and with no date of birth set.
        Baby known = new Baby();
        known.babyUniqueIdentifier = uuid;
        known.setBabyName("Ivy");
        known.setSex(Baby.FEMALE);
        known.setIsServerAwareOfThisBabysExistence(true);
        app.getBabyDao().saveOrUpdateBabyAndMakeItTheOnlyActiveBaby(known);
        // The broadcast carries the push action and the two extras of a sync push; setPackage
        // limits delivery to this app's receivers.
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("RequiredAction", "SyncBabyEvents").putExtra("BabyId", uuid), null);
        // Idling the main looper delivers the broadcast, and its receiver starts the services that
        // are run on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppTestSupport.runStartedServices().contains(SyncNotificationService.class.getName()));

        // The id is computed from the feed as it was uploaded, so it matches only if the
        // downloaded event gives the same id.
        Notification sync = OngoingNotificationTest.notificationWithId(SyncNotificationServiceUtilities.makeSyncNotificationIdentifier(feed));
        assertNotNull("sync notification posted", sync);
        assertTrue(shadowOf(sync).getContentTitle().toString().contains("Ivy"));
        // The content text must begin with the label of the feed type.
        assertTrue(shadowOf(sync).getContentText().toString(), shadowOf(sync).getContentText().toString().startsWith("Right breast"));
    }

    /**
     * Events of the other phone come down when the screen turns on: one notification each, the third with the prompt
     * that opens the settings; a dismissed one is marked seen; more than three unseen come bundled.
     */
    @Test
    public void screenOnDownloadsEventsShownSinglyThenBundledAndMarkedSeenWhenDismissed() throws Exception {
        TestBackend.server();
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        SollaNiaApplication app = AppTestSupport.application();
        Baby baby = AppTestSupport.activeBaby("Zoe", true, System.currentTimeMillis() - 30 * 86400000L);
        app.startService(BabyService.makeIntentUploadThisBaby(app, baby));
        AppTestSupport.runStartedServices();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Settling with the main screen adds that screen's executors to the wait.
        AppTestSupport.settle(Robolectric.buildActivity(MainActivity.class, launch).setup().get());
        // The service started by the main screen is run before any screen-on broadcast is sent.
        OngoingNotificationTest.runStarted(SystemBroadcastListenerService.class);

        // The first batch is three diapers, and the wait ends when notification 55 appears; the
        // next lines find that 55 is the prompt that opens the settings.
        List<BabyEvent> first = otherPhoneLogs(baby, 3, 55);
        Notification prompt = OngoingNotificationTest.notificationWithId(55);
        assertEquals(SettingsMainActivity.class.getName(), OngoingNotificationTest.opened(prompt).getComponent().getClassName());
        Notification dismissed = OngoingNotificationTest.notificationWithId(SyncNotificationServiceUtilities.makeSyncNotificationIdentifier(first.get(0)));
        // Sending the delete intent is what swiping the notification away does; idling the looper
        // then delivers it.
        dismissed.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        BabyEvent firstSaved = app.getBabyEventDao().queryForId(first.get(0).getUuid());
        BabyEvent lastSaved = app.getBabyEventDao().queryForId(first.get(2).getUuid());
        assertTrue(firstSaved.isSyncNotificationWasSeen());
        // Only the dismissed event is marked seen, and the third stays unseen.
        assertFalse(lastSaved.isSyncNotificationWasSeen());

        // Two more diapers leave four events unseen: the second and third of the first batch plus
        // the two new ones. That is more than three, so the bundle, id 925, is awaited.
        otherPhoneLogs(baby, 2, 925);
        // Once the events are bundled, the second event's single notification is gone.
        assertNull(OngoingNotificationTest.notificationWithId(SyncNotificationServiceUtilities.makeSyncNotificationIdentifier(first.get(1))));
        Notification bundle = OngoingNotificationTest.notificationWithId(925);
        assertEquals("Zoe: 4 new activities", shadowOf(bundle).getContentText().toString());
        bundle.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the bundle marks every remaining event as seen, so no unseen event is left.
        assertTrue(app.getBabyEventDao().findAllByNotSyncNotificationSeen().isEmpty());
    }

    /** The other phone uploads diapers; this phone's screen turns on and shows the notification awaited. */
    private static List<BabyEvent> otherPhoneLogs(Baby baby, int count, int awaited) throws InterruptedException {
        List<BabyEvent> events = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            events.add(BabyEventUtilities.makeNewBabyEvent(baby.getBabyUniqueIdentifier(), "D"));
        }
        // The events go straight to the server through the app's Retrofit client and never enter
        // this install's database, so they can arrive only through the download.
        assertTrue(AppTestSupport.application().getRetrofitClient(baby.getBabyUniqueIdentifier()).saveBabyEventsOnServer(events));
        AppTestSupport.application().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // the download runs on a thread of the app's pool, which may not have started yet when settle looks
        for (int i = 0; i < 100 && OngoingNotificationTest.notificationWithId(awaited) == null; i++) {
            // The wait is at most 100 rounds, each a 50 ms sleep followed by a settle.
            Thread.sleep(50);
            AppTestSupport.settle();
            // Each round also runs any SyncNotificationService that the download has started.
            OngoingNotificationTest.runStarted(SyncNotificationService.class);
        }
        return events;
    }
}
