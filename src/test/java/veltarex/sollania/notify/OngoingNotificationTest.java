/*
 * Starts a sleep event for an active baby, runs the OngoingNotificationService loop on its own
 * thread so it can block while events run, waits for the ongoing notification, then fires its
 * second action and waits for every loop thread to end and the saved event to show as stopped. The
 * static helpers here (runStarted, waitForNotification, opened, notificationWithId) serve the
 * other notification tests too: they drain the application's started-service queue, poll the
 * shadow NotificationManager and tap content intents. Each wait has a ceiling (100 × 50 ms for a
 * notification, 200 × 25 ms for the executor, 10 s per join), so a stuck loop fails the test
 * instead of hanging it.
 */
package veltarex.sollania.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

import veltarex.sollania.AppTestSupport;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.SharedComponents.OngoingEventNotification.OngoingEventNotificationUtilities;
import veltarex.sollania.SharedComponents.OngoingEventNotification.OngoingNotificationService;
import veltarex.sollania.TestBackend;
import veltarex.sollania.Utilities.BabyEventUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ongoing-event notification: posted for a running sleep, its Stop button ends the sleep. */
@RunWith(RobolectricTestRunner.class)
public class OngoingNotificationTest {

    @Test
    public void runningSleepPostsNotificationAndStopEndsIt() throws Exception {
        TestBackend.server();
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Baby baby = AppTestSupport.activeBaby("Nora", true, System.currentTimeMillis() - 60L * 86400000L);
        // The event is resumed before it is saved, so the stored row starts out ongoing; the final
        // assertions check that the Stop action reversed this.
        BabyEvent sleep = BabyEventUtilities.resumeBabyEvent(BabyEventUtilities.makeNewBabyEvent(baby.getBabyUniqueIdentifier(), "S"));
        AppTestSupport.application().getBabyEventDao().saveBabyEvent(sleep);

        List<Thread> loops = runServicesLoopInBackground();
        // The loop thread posts asynchronously, so the notification is polled for rather than read
        // once.
        Notification notification = waitForNotification(OngoingEventNotificationUtilities.getNotificationId(sleep));
        assertNotNull("ongoing notification posted", notification);
        assertTrue(shadowOf(notification).getContentTitle().toString().contains("Nora"));
        // Two actions are expected; the one at index 1 is used as Stop below.
        assertEquals(2, notification.actions.length);

        Intent stop = shadowOf(notification.actions[1].actionIntent).getSavedIntent();
        AppTestSupport.runService(stop);
        // The Stop handling is awaited on the application's notification-action executor until its
        // completed count reaches its task count, so the checks that follow see its result.
        waitIdle(AppTestSupport.application().getNotificationActionSingleThreadExecutorService());
        // A second drain catches loop services started since the first one, so every loop thread
        // gets joined.
        loops.addAll(runServicesLoopInBackground());
        for (Thread loop : loops) {
            // Each join waits at most 10 s; a thread still alive after that fails the test.
            loop.join(10000);
            assertFalse("notification loop ended", loop.isAlive());
        }
        AppTestSupport.settle();

        BabyEvent saved = AppTestSupport.application().getBabyEventDao().queryForId(sleep.getUuid());
        assertTrue(saved.isEventIsStopped());
        assertFalse(saved.isEventOngoing());
        assertNull(notificationWithId(OngoingEventNotificationUtilities.getNotificationId(sleep)));
    }

    private static List<Thread> runServicesLoopInBackground() {
        return runStarted(OngoingNotificationService.class);
    }

    /**
     * Runs the started services of the given classes (others, like the uploads, are dropped); the notification loop
     * blocks its service thread while events run, so it gets its own thread.
     */
    static List<Thread> runStarted(Class<?>... wanted) {
        // Class names are collected so each queued intent can be matched by its component's class
        // name.
        List<String> names = new ArrayList<>();
        for (Class<?> type : wanted) {
            names.add(type.getName());
        }
        List<Thread> loops = new ArrayList<>();
        ShadowApplication shadowApplication = shadowOf(AppTestSupport.application());
        Intent intent;
        // getNextStartedService removes each intent as it returns it, so unwanted services are
        // consumed without running and a later call sees only newer starts.
        while ((intent = shadowApplication.getNextStartedService()) != null) {
            if (!names.contains(intent.getComponent().getClassName())) {
                continue;
            }
            if (OngoingNotificationService.class.getName().equals(intent.getComponent().getClassName())) {
                final Intent loopIntent = intent;
                // The service is created here and onHandleIntent is then called by reflection on a
                // new thread, so a blocking loop does not stall this drain.
                final OngoingNotificationService service = Robolectric.buildService(OngoingNotificationService.class, intent).create().get();
                Thread thread = new Thread(() -> ReflectionHelpers.callInstanceMethod(OngoingNotificationService.class, service, "onHandleIntent",
                        ReflectionHelpers.ClassParameter.from(Intent.class, loopIntent)));
                thread.start();
                loops.add(thread);
            } else {
                // Every wanted service other than the loop runs in place through
                // AppTestSupport.runService.
                AppTestSupport.runService(intent);
            }
        }
        return loops;
    }

    static Notification waitForNotification(int id) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart (about 5 s), and returns the notification, or null if
        // it never appears.
        for (int i = 0; i < 100 && notificationWithId(id) == null; i++) {
            Thread.sleep(50);
        }
        return notificationWithId(id);
    }

    /** Taps the notification as the user would and returns the intent of the screen that opens. */
    static Intent opened(Notification notification) throws PendingIntent.CanceledException {
        // Sending the content intent only queues the launch; idling the main looper carries it out
        // before the started activity is read, which is null if nothing started.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(AppTestSupport.application()).getNextStartedActivity();
    }

    static Notification notificationWithId(int id) {
        NotificationManager manager = (NotificationManager) AppTestSupport.application().getSystemService(Context.NOTIFICATION_SERVICE);
        // Null when no notification with that id is posted.
        return shadowOf(manager).getNotification(id);
    }

    private static void waitIdle(java.util.concurrent.ThreadPoolExecutor executor) throws InterruptedException {
        // Gives up quietly after about 5 s (200 × 25 ms) even if tasks remain; the executor's task
        // counts are approximate, so this is a best-effort wait.
        for (int i = 0; i < 200 && executor.getTaskCount() > executor.getCompletedTaskCount(); i++) {
            Thread.sleep(25);
        }
    }
}
