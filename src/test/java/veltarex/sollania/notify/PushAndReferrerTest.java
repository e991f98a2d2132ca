package veltarex.sollania.notify;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import veltarex.sollania.AppTestSupport;
import veltarex.sollania.CloudMessagingAndBackgroundSynchronization.DownwardsSynchronizationService;
import veltarex.sollania.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What arrives from outside: a push message (through GcmFrontFilter) and the install referrer from the store. */
@RunWith(RobolectricTestRunner.class)
public class PushAndReferrerTest {

	@Test
	public void pushWithMessagePostsIt() {
		TestBackend.server();
		AppTestSupport.activeBaby("Ada", true, System.currentTimeMillis() - 86400000L);
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(AppTestSupport.application().getPackageName())
				.putExtra("RequiredAction", "DisplayMessageAsIs").putExtra("TextOne", "Hello parents").putExtra("TextTwo", "A new version of the charts");
		AppTestSupport.application().sendOrderedBroadcast(push, null);
		shadowOf(Looper.getMainLooper()).idle();
		OngoingNotificationTest.runStarted(DownwardsSynchronizationService.class);
		AppTestSupport.settle();

		Notification message = OngoingNotificationTest.notificationWithId(105);
		assertNotNull("message posted", message);
		assertEquals("Hello parents", shadowOf(message).getContentTitle().toString());
		assertEquals("A new version of the charts", shadowOf(message).getContentText().toString());
	}

	@Test
	public void installReferrerReachesServer() throws InterruptedException {
		TestBackend.server();
		String source = "campaign-" + UUID.randomUUID();
		Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(AppTestSupport.application().getPackageName())
				.putExtra("referrer", "utm_source=" + source + "&utm_medium=banner");
		AppTestSupport.application().sendBroadcast(referrer);
		shadowOf(Looper.getMainLooper()).idle();

		JsonObject received = null;
		for (int i = 0; i < 100 && received == null; i++) {
			for (JsonObject referral : TestBackend.server().store().received("installationReferral")) {
				if (referral.toString().contains(source)) {
					received = referral;
				}
			}
			Thread.sleep(50);
		}
		assertNotNull("referral on the server", received);
		assertTrue(received.toString(), received.toString().contains("banner"));
	}
}
