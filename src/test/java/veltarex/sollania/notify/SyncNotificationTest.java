package veltarex.sollania.notify;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import veltarex.sollania.AppTestSupport;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.Baby.BabyService;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.SharedComponents.SyncNotification.SyncNotificationService;
import veltarex.sollania.SharedComponents.SyncNotification.SyncNotificationServiceUtilities;
import veltarex.sollania.TestBackend;
import veltarex.sollania.Utilities.BabyEventUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An event the other phone logged comes down on a push and is shown as a sync notification. */
@RunWith(RobolectricTestRunner.class)
public class SyncNotificationTest {

	@Test
	public void eventFromOtherDevicePostsSyncNotification() {
		TestBackend.server();
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		SollaNiaApplication app = AppTestSupport.application();
		Baby baby = AppTestSupport.activeBaby("Ivy", true, System.currentTimeMillis() - 30 * 86400000L);
		String uuid = baby.getBabyUniqueIdentifier();
		app.startService(BabyService.makeIntentUploadThisBaby(app, baby));
		AppTestSupport.runStartedServices();
		// the other phone: logs a diaper that goes up to the server
		BabyEvent diaper = BabyEventUtilities.makeNewBabyEvent(uuid, "D");
		app.getBabyEventDao().saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(diaper);
		AppTestSupport.runStartedServices();
		assertEquals(1, TestBackend.server().store().events(uuid).size());

		// this phone: the same baby (as downloaded on sign-in) without the event, then the push the server sends
		AppTestSupport.reinstall();
		Baby known = new Baby();
		known.babyUniqueIdentifier = uuid;
		known.setBabyName("Ivy");
		known.setSex(Baby.FEMALE);
		known.setIsServerAwareOfThisBabysExistence(true);
		app.getBabyDao().saveOrUpdateBabyAndMakeItTheOnlyActiveBaby(known);
		app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
				.putExtra("RequiredAction", "SyncBabyEvents").putExtra("BabyId", uuid), null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AppTestSupport.runStartedServices().contains(SyncNotificationService.class.getName()));

		Notification sync = OngoingNotificationTest.notificationWithId(SyncNotificationServiceUtilities.makeSyncNotificationIdentifier(diaper));
		assertNotNull("sync notification posted", sync);
		assertTrue(shadowOf(sync).getContentTitle().toString().contains("Ivy"));
	}
}
