/*
 * Static helpers that drive the app under Robolectric the way a user would: launch it, tap, pick
 * from popup menus and dialogs, and read the visible texts. Work posted to the main looper runs
 * only when the looper is advanced, so every action is followed by idling it. `settle` combines
 * `AppTestSupport.settle` with 300 ms of looper time, and `frames` also draws the window every 16
 * ms. The lookups `texts`, `find`, `withText`, `pickFromPopupMenu` and `dialogShowing` walk view
 * trees depth first and skip any view that is not `VISIBLE`, together with everything under it.
 */
package veltarex.sollania.dashboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.AppTestSupport;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.R;
import veltarex.sollania.Utilities.BabyEventUtilities;

import static org.robolectric.Shadows.shadowOf;

/** Drives the main screen as a person would: launch it, read what it shows, tap, pick from menus and dialogs. */
final class Screen {

    /**
     * Holds only static members, so it is never instantiated.
     */
    private Screen() {
    }

    static ActivityController<MainActivity> launch() {
        // Uses the launcher intent of the app's own package, so `MainActivity` starts the way it
        // would from the home screen.
        return launch(AppTestSupport.application().getPackageManager().getLaunchIntentForPackage(AppTestSupport.application().getPackageName()));
    }

    static ActivityController<MainActivity> launch(Intent intent) {
        // `setup` takes the activity through its create-to-resume callbacks, and `visible`
        // attaches its window so its views are laid out.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup().visible();
        // The screen is settled before it is returned, so work started during launch has already
        // run when the caller looks at it.
        settle(controller.get());
        return controller;
    }

    static void settle(Activity activity) {
        AppTestSupport.settle(activity);
        // The 300 ms of looper time run posts that were delayed up to that long; the second settle
        // runs whatever those posts start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AppTestSupport.settle(activity);
    }

    static void comeBack(ActivityController<MainActivity> main) {
        // Leaving and returning: `restart` sits between `stop` and `start`, as it does for a
        // stopped activity that comes back.
        main.pause().stop().restart().start().resume();
        settle(main.get());
    }

    static void frames(Activity activity, int millis) {
        View root = activity.getWindow().getDecorView();
        // Before layout, the width and height can be zero, and `Bitmap.createBitmap` rejects a
        // zero size, so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        // Each step advances 16 ms and then draws. For 300 ms, `t` runs 0, 16, …, 288: 19 steps
        // and 304 ms in all.
        for (int t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(new Canvas(bitmap));
        }
    }

    /** Taps, then runs the main looper, which turns ButterKnife's click debouncing off again. */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int runStarted(Class<?> service) {
        int run = 0;
        Intent intent;
        // Drains the whole queue of started services. Intents of other classes are popped and
        // dropped without running, and only matches of the given class are run and counted.
        while ((intent = shadowOf(AppTestSupport.application()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                AppTestSupport.runService(intent);
                run++;
            }
        }
        return run;
    }

    static BabyEvent saveDiaper(Baby baby, boolean poo) {
        BabyEvent diaper = BabyEventUtilities.makeNewBabyEvent(baby.getBabyUniqueIdentifier(), EventType.Diaper.getEncodedValue());
        // Exactly one of the two is set: `poo` true means feces and no urine, false means the
        // reverse.
        diaper.setFecesPresence(poo);
        diaper.setUrinePresence(!poo);
        // Saved as requiring upload, so a later sync sends it to the server.
        AppTestSupport.application().getBabyEventDao().saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(diaper);
        return diaper;
    }

    /** Another app on the phone: an activity, and a service if named, answering these filters. */
    static void installApp(String activity, IntentFilter activityFilter, String service, IntentFilter serviceFilter) {
        ShadowPackageManager packageManager = shadowOf(AppTestSupport.application().getPackageManager());
        // `unflattenFromString` reads the "package/.Class" form and expands the leading dot
        // against the package.
        packageManager.addActivityIfNotPresent(ComponentName.unflattenFromString(activity));
        packageManager.addIntentFilterForActivity(ComponentName.unflattenFromString(activity), activityFilter);
        if (service != null) {
            // `serviceFilter` is used only when a service name is given.
            packageManager.addServiceIfNotPresent(ComponentName.unflattenFromString(service));
            packageManager.addIntentFilterForService(ComponentName.unflattenFromString(service), serviceFilter);
        }
    }

    static View wall(MainActivity main) {
        return main.findViewById(R.id.fragment_dashboard_wall_recycler_view);
    }

    static View cardOf(View view) {
        // Climbs until the parent is a `RecyclerView`, so the result is the row item itself. The
        // view must lie inside a `RecyclerView`, or the climb leaves the view hierarchy and
        // throws.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view contributes nothing, and neither does anything under it.
        if (view.getVisibility() == View.VISIBLE) {
            // Texts are collected in depth-first order; empty texts are skipped.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            // The `instanceof` test in the loop condition ends the loop at once for views that
            // have no children.
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static View withText(View root, String text) {
        return find(root, TextView.class, text);
    }

    static <T extends View> T find(View root, Class<T> type, String text) {
        // A hidden subtree is never searched, so only what a user could see can match.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must be equal, not merely contain the string. A non-null text is allowed
        // only with a `TextView` type; any other type fails on the cast.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void pickFromPopupMenu(String title) {
        // `WindowManagerGlobal` keeps every added window root in `mViews`. The last one is the
        // window added most recently, which is the popup just opened.
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        AbsListView list = find(windows.get(windows.size() - 1), AbsListView.class, null);
        // Measures and lays out the list within 600 by 1200 px at most, so that its rows exist as
        // child views. Only rows that fit within those bounds can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        // The list is not scrolled, so the index of a child equals its adapter position. That
        // index is passed as the item position and used to look up the item id.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), title) != null) {
                list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The message lists the visible texts of the menu, to show which items were there.
        throw new AssertionError("no menu item " + title + " in " + texts(list));
    }

    static MaterialDialog dialogShowing(String text, boolean required) {
        // Dismissed dialogs can stay in the list, so only those still showing are considered.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The first dialog that shows the exact text is returned; other dialog types are
            // ignored.
            if (dialog.isShowing() && dialog instanceof MaterialDialog && withText(dialog.getWindow().getDecorView(), text) != null) {
                return (MaterialDialog) dialog;
            }
        }
        if (required) {
            throw new AssertionError("no dialog showing " + text);
        }
        return null;
    }
}
