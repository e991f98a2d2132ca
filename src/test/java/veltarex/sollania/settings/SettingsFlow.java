package veltarex.sollania.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.PopupMenu;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.Activities.Onboarding.SocialConnectActivity;
import veltarex.sollania.Persistance.DatabaseHelper;
import veltarex.sollania.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static veltarex.sollania.AppTestSupport.application;
import static veltarex.sollania.AppTestSupport.runService;
import static veltarex.sollania.AppTestSupport.settle;

/** Drives the app's screens the way a user does: the launcher, the main menu, dialogs, results. */
final class SettingsFlow {

    private SettingsFlow() {
    }

    /**
     * Tests share one sandbox: ORMLite keeps its helper (and so the last test's database) in a static field, where
     * the last test's background threads may still put one, and ButterKnife's click debouncer stays off when a test
     * ended before the main looper turned it back on.
     */
    static void freshStart() {
        // Holding the class lock across both calls makes the reset and the new helper one step, so
        // another thread cannot set a helper between them.
        synchronized (OpenHelperManager.class) {
            OpenHelperManager.setHelper(null);
            // Creates the helper for this test's application now, so later lookups find this
            // test's database.
            OpenHelperManager.getHelper(application(), DatabaseHelper.class);
        }
        // While the debouncer is off, clicks in the new test would be swallowed.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Taps a view and lets what it starts run. */
    static void tap(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        settle(activity);
    }

    static MainActivity launchMain() {
        Intent launch = application().getPackageManager().getLaunchIntentForPackage(application().getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        settle(main);
        return main;
    }

    /** Opens the main screen's menu with its button and picks the item. */
    static void menu(MainActivity main, int itemId) {
        tap(main, R.id.activity_main_ellipse_menu);
        // The menu is read from the private field "popupMenu", so renaming that field breaks every
        // menu step.
        PopupMenu popupMenu = ReflectionHelpers.getField(main, "popupMenu");
        // Runs the item's action directly; the popup is never shown.
        popupMenu.getMenu().performIdentifierAction(itemId, 0);
        settle(main);
    }

    /** Builds the next activity the given one started, checking it is of the expected class. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Each call takes the next started intent off the queue, so two calls return two different
        // activities.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return show(Robolectric.buildActivity(expected, intent).setup().get());
    }

    /** Lets the screen lay itself out and its background work finish. */
    static <T extends Activity> T show(T activity) {
        settle(activity);
        // Runs main-looper tasks delayed by up to one second, such as deferred layout or
        // animations, then settles again for the work they start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle(activity);
        return activity;
    }

    /** Takes the services started so far, by class name, without running them. */
    static List<String> startedServices() {
        List<String> names = new ArrayList<>();
        Intent intent;
        // Taking an intent removes it from the queue, so the services returned here are never run
        // later.
        while ((intent = shadowOf(application()).getNextStartedService()) != null) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    /**
     * Runs the started services of the given classes as Android would, and those they start in turn; the other
     * services started meanwhile are dropped (the main screen keeps starting some while it is shown).
     */
    static void runStarted(Class<?>... serviceClasses) {
        List<String> wanted = new ArrayList<>();
        for (Class<?> serviceClass : serviceClasses) {
            wanted.add(serviceClass.getName());
        }
        Intent intent;
        // The loop ends only when the queue is empty, so services started by a service that just
        // ran are picked up as well.
        while ((intent = shadowOf(application()).getNextStartedService()) != null) {
            if (wanted.contains(intent.getComponent().getClassName())) {
                runService(intent);
                settle();
            }
        }
    }

    /**
     * Signs in on SocialConnectActivity with the network of the given button: the sign-in screen it starts answers,
     * its result goes back as Android would hand it, and the app runs until the screen has closed itself.
     */
    static void signIn(SocialConnectActivity social, int buttonId) throws ClassNotFoundException {
        tap(social, buttonId);
        ShadowActivity.IntentForResult started = shadowOf(social).getNextStartedActivityForResult();
        // The answering screen is built from the class name in the started intent; its result is
        // read without it being shown.
        Activity answering = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class), started.intent).setup().get();
        shadowOf(social).receiveResult(started.intent, shadowOf(answering).getResultCode(), shadowOf(answering).getResultIntent());
        // Waits up to 60 s of wall time; if the screen never finishes, this returns quietly and
        // the caller's assertions fail.
        for (long deadline = System.currentTimeMillis() + 60_000; !social.isFinishing() && System.currentTimeMillis() < deadline; ) {
            settle(social);
        }
    }

    static String text(Activity activity, int textViewId) {
        return ((TextView) activity.findViewById(textViewId)).getText().toString();
    }

    static MaterialDialog latestDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the item of the list dialog shown last. */
    static void chooseInDialog(String item) {
        ListView list = latestDialog().getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i).toString())) {
                // A null convertView makes the adapter build a fresh row to pass as the clicked
                // view.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                settle();
                return;
            }
        }
        // Fails the test when no item's text equals the given string exactly.
        throw new AssertionError("no item " + item + " in the dialog");
    }

    static void pressInDialog(DialogAction action) {
        latestDialog().getActionButton(action).performClick();
        settle();
    }
}
