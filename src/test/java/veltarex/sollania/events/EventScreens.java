package veltarex.sollania.events;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.AppTestSupport;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.R;
import veltarex.sollania.TestBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the event screens as a user does: a baby saved as onboarding saves it, the dashboard from the launcher, a
 * tile tapped and the screen it starts, clicks, typed text, list dialogs, and the clock moved on. The app's clock is
 * Robolectric's (robolectric.properties in this package instruments the app), set to today at the start.
 */
final class EventScreens {
    /**
     * The dashboard tiles in order. The constants below index into this array.
     */
    private static final int[] TILES = {R.id.dashboard_row1_column1_cardview, R.id.dashboard_row1_column2_cardview,
            R.id.dashboard_row1_column3_cardview, R.id.dashboard_row2_column1_cardview, R.id.dashboard_row2_column2_cardview};
    static final int FEED = 0, SLEEP = 1, DIAPER = 2, MEASURE = 3, EXTRA = 4;

    private EventScreens() {
    }

    /** A baby from onboarding; extraTile, when given, is switched on as AddEventActivity does and shows as tile EXTRA. */
    static Baby baby(ActivityType extraTile) {
        TestBackend.server();
        // Robolectric's clock starts at now, so events the app stamps fall on today and show in
        // the day lists.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        // The baby is sixty days old.
        Baby baby = AppTestSupport.activeBaby("Lea", true, Instant.now().toEpochMilli() - Duration.ofDays(60).toMillis());
        if (extraTile != null) {
            // Put last, so it takes the fifth tile, EXTRA.
            AppTestSupport.application().getBabyActivityDao().activateAndPutInLastPosition(extraTile, true);
        }
        return baby;
    }

    /** Launches the app from the launcher and runs what it starts (the baby goes to the server). */
    static MainActivity dashboard() {
        Intent launch = AppTestSupport.application().getPackageManager().getLaunchIntentForPackage(AppTestSupport.application().getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        AppTestSupport.settle(main);
        // Runs the started services, so the baby is on the server before any upload is checked.
        AppTestSupport.runStartedServices();
        return main;
    }

    static <T extends Activity> T openFromDashboard(int tile) {
        return openTile(dashboard(), tile);
    }

    static <T extends Activity> T openTile(MainActivity main, int tile) {
        // Drains earlier intents, so the next one read is the tile's.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        main.findViewById(TILES[tile]).performClick();
        return open(shadowOf(main).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            // The screen's class is taken from the intent, so T must match the tile's screen.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
            pass(activity, Duration.ofSeconds(1));
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void click(Activity activity, int id) {
        click(activity, activity.findViewById(id));
    }

    static void click(Activity activity, View view) {
        view.performClick();
        pass(activity, Duration.ofSeconds(1));
    }

    /**
     * No time passes here; the next click or pass runs what the text change posts.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets the time go by on the app's clock, running what falls due, and waits for the background work. */
    static void pass(Activity activity, Duration duration) {
        AppTestSupport.settle(activity);
        // idleFor moves the clock on and runs every task falling due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        AppTestSupport.settle(activity);
    }

    static <T extends Dialog> T dialog() {
        // The latest dialog, which may already be dismissed.
        @SuppressWarnings("unchecked") T dialog = (T) ShadowDialog.getLatestDialog();
        return dialog;
    }

    /** Taps the row of the shown list dialog that reads label. */
    static void pick(Activity activity, String label) {
        ListView list = EventScreens.<MaterialDialog>dialog().getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // Rows are matched by the adapter item's toString.
            if (label.equals(list.getAdapter().getItem(i).toString())) {
                // The row view is built from the adapter, and its position doubles as its id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                pass(activity, Duration.ofSeconds(1));
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    static List<BabyEvent> saved(Baby baby, String eventType) {
        List<BabyEvent> events = new ArrayList<>();
        for (BabyEvent event : AppTestSupport.application().getBabyEventDao().getAllBabyEvents(baby.getBabyUniqueIdentifier())) {
            // Types are compared by their stored string, such as "Moo" or "Med".
            if (event.getEventType().equals(eventType)) {
                events.add(event);
            }
        }
        return events;
    }

    static BabyEvent savedOne(Baby baby, String eventType) {
        List<BabyEvent> events = saved(baby, eventType);
        // Zero or several matches both fail, with the count in the message.
        if (events.size() != 1) {
            throw new AssertionError(events.size() + " events of type " + eventType);
        }
        return events.get(0);
    }

    /** Runs the services the app started, the upload among them, and returns the event the server keeps. */
    static JsonObject uploaded(BabyEvent event) {
        AppTestSupport.runStartedServices();
        for (JsonObject stored : TestBackend.server().store().events(event.getBabyId())) {
            if (stored.get("uuid").getAsString().equals(event.getUuid())) {
                return stored;
            }
        }
        throw new AssertionError("not uploaded: " + event);
    }

    /** The texts of the screen's day lists, one line per text. */
    static String dayLists(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.findViewById(R.id.activity_wall), text);
        return text.toString();
    }

    /** The first row of the day lists, which a tap opens for editing. */
    static View firstRow(Activity activity) {
        // The first largest_container found in the wall.
        return activity.findViewById(R.id.activity_wall).findViewById(R.id.largest_container);
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            // Every TextView is taken, including EditTexts and hidden or empty ones, each on its
            // own line.
            text.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
