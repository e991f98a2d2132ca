/*
 * Feeds the app broadcasts from outside: cloud-message pushes carrying a RequiredAction and
 * extras, a store install referrer, and the package-replaced signal. It then checks the
 * notifications that result, the screens their taps open, and what reaches the test backend. The
 * push helper sends an ordered RECEIVE broadcast, idles the main looper, and runs only the
 * synchronization and display-message services, so each push's effects are in place before the
 * next assertion. Notifications are read and tapped through OngoingNotificationTest's helpers,
 * while the referrer test polls the backend store for up to about 5 s.
 */
package veltarex.sollania.notify;

import android.Manifest;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import veltarex.sollania.Activities.Feedback.FeedbackActivity;
import veltarex.sollania.AppTestSupport;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.CloudMessagingAndBackgroundSynchronization.DisplayMessageService;
import veltarex.sollania.CloudMessagingAndBackgroundSynchronization.DownwardsSynchronizationService;
import veltarex.sollania.Notifications.NotificationUtilities;
import veltarex.sollania.SharedComponents.Permissions.PermissionNotificationTapReceiver;
import veltarex.sollania.SharedComponents.Permissions.PermissionRequestActivity;
import veltarex.sollania.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What arrives from outside: pushes (through GcmFrontFilter), the install referrer from the store, the app's upgrade. */
@RunWith(RobolectricTestRunner.class)
public class PushAndReferrerTest {

    @Test
    public void pushWithMessagePostsIt() {
        TestBackend.server();
        // A baby one day old (86,400,000 ms) is active before any push arrives.
        AppTestSupport.activeBaby("Ada", true, System.currentTimeMillis() - 86400000L);
        // Extras follow the action as name/value pairs: TextOne is expected as the title and
        // TextTwo as the text.
        push("DisplayMessageAsIs", "TextOne", "Hello parents", "TextTwo", "A new version of the charts");

        Notification message = OngoingNotificationTest.notificationWithId(105);
        assertNotNull("message posted", message);
        assertEquals("Hello parents", shadowOf(message).getContentTitle().toString());
        assertEquals("A new version of the charts", shadowOf(message).getContentText().toString());
    }

    /** The update notice, the message asking feedback, the e-mail prompt and the storage-permission notification's tap. */
    @Test
    public void pushKindsOpenTheirScreensAndPermissionTapAsksForStorage() throws Exception {
        TestBackend.server();
        SollaNiaApplication app = AppTestSupport.application();
        String uuid = AppTestSupport.activeBaby("Eva", true, System.currentTimeMillis() - 86400000L).getBabyUniqueIdentifier();
        push("AppUpdateAvailable", "latestVersion", "330");
        // Tapping the update notice (id 100) must open the store page for this package through a
        // market: uri.
        assertEquals("market://details?id=" + app.getPackageName(), OngoingNotificationTest.opened(OngoingNotificationTest.notificationWithId(100)).getDataString());
        push("DisplayMessageAskingFeedback", "messageToDisplay", "How do you like the charts?", "appVersion", "329");
        // Id 8 is where the feedback message is expected; its text is the pushed messageToDisplay.
        Notification feedback = OngoingNotificationTest.notificationWithId(8);
        assertEquals("How do you like the charts?", shadowOf(feedback).getContentText().toString());
        assertEquals(FeedbackActivity.class.getName(), OngoingNotificationTest.opened(feedback).getComponent().getClassName());
        push("DisplayMessagePromptingForEmail", "TextOne", "Tell us more", "TextTwo", "Reply by e-mail");
        // The e-mail prompt reuses id 105 from the plain message and must open a mailto uri.
        assertEquals("mailto", OngoingNotificationTest.opened(OngoingNotificationTest.notificationWithId(105)).getData().getScheme());

        // This notification is made directly from DownwardsSynchronizationService, with no push;
        // its tap is carried out by sending the content intent and then running
        // PermissionNotificationTapReceiver from the started queue.
        DownwardsSynchronizationService.makePermissionRequestNotification(uuid, app);
        OngoingNotificationTest.notificationWithId(NotificationUtilities.PERMISSION_WRITE_STORAGE_SYNC_PIC).contentIntent.send();
        OngoingNotificationTest.runStarted(PermissionNotificationTapReceiver.class);
        Intent asking = shadowOf(app).getNextStartedActivity();
        // The activity is built from the intent the receiver started, so its setup is what asks
        // for the permission.
        PermissionRequestActivity activity = Robolectric.buildActivity(PermissionRequestActivity.class, asking).setup().get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        // Idling the main looper delivers the package-replaced broadcast before the stored version
        // is read; 329 is the value the test expects to be recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(329, app.getSharedPreferencesUtilities().getIntFromPreferences("currentAppVersion"));
    }

    /**
     * Sends a push with the given RequiredAction; extras must come in name/value pairs, since an
     * odd count throws ArrayIndexOutOfBoundsException on the last name.
     */
    private static void push(String requiredAction, String... extras) {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(AppTestSupport.application().getPackageName())
                .putExtra("RequiredAction", requiredAction);
        for (int i = 0; i < extras.length; i += 2) {
            push.putExtra(extras[i], extras[i + 1]);
        }
        AppTestSupport.application().sendOrderedBroadcast(push, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Only these two services run, in this order; anything else the push started is drained
        // and dropped.
        OngoingNotificationTest.runStarted(DownwardsSynchronizationService.class, DisplayMessageService.class);
        AppTestSupport.settle();
    }

    @Test
    public void installReferrerReachesServer() throws InterruptedException {
        TestBackend.server();
        // A random campaign name lets the poll below pick out this test's referral among any
        // others the store holds.
        String source = "campaign-" + UUID.randomUUID();
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(AppTestSupport.application().getPackageName())
                .putExtra("referrer", "utm_source=" + source + "&utm_medium=banner");
        AppTestSupport.application().sendBroadcast(referrer);
        shadowOf(Looper.getMainLooper()).idle();

        JsonObject received = null;
        // Polls the store up to 100 times; the 50 ms sleep also runs after a match, so a found
        // referral costs one extra wait.
        for (int i = 0; i < 100 && received == null; i++) {
            for (JsonObject referral : TestBackend.server().store().received("installationReferral")) {
                if (referral.toString().contains(source)) {
                    received = referral;
                }
            }
            Thread.sleep(50);
        }
        assertNotNull("referral on the server", received);
        // The medium must arrive too, not only the source; the full JSON is the failure message.
        assertTrue(received.toString(), received.toString().contains("banner"));
    }
}
