/*
 * Robolectric tests of the main screen with an active baby. They check that each dashboard tile
 * opens its screen and that a long press opens the expanded one. They check that switching baby
 * through the menu and a restart changes the title and the wall. They check that a sleep started
 * on its own screen appears in the banner, where it can be opened and stopped, and that resuming
 * the screen uploads local events and shows events that another phone put on the server. They also
 * check that ad keywords are fetched at start. Background work is run explicitly through
 * `AppTestSupport.runStartedServices` and `Screen.settle` before anything is asserted.
 */
package veltarex.sollania.dashboard;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.UUID;

import veltarex.sollania.Activities.AddEventActivity.AddEventActivity;
import veltarex.sollania.Activities.EventActivities.Diaper.DiaperActivity;
import veltarex.sollania.Activities.EventActivities.Duration.SleepActivity;
import veltarex.sollania.Activities.EventActivities.EventActivityUtilities;
import veltarex.sollania.Activities.EventActivities.Feed.FeedActivity;
import veltarex.sollania.Activities.EventActivities.Measure.MeasureActivity;
import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.AppTestSupport;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.R;
import veltarex.sollania.TestBackend;
import veltarex.sollania.Utilities.BabyEventUtilities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static veltarex.sollania.dashboard.Screen.wall;

/** The main screen with a baby: the tiles, switching baby, the active-event banner, the sync on resume. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class MainScreenTest {

    /**
     * Created fresh in every `setUp`; the tests compare its identifier with what the app stores
     * and what the server receives.
     */
    private Baby baby;

    @Before
    public void setUp() {
        // Called only for its effect, before the baby is created; the tests reach the server later
        // through the same call.
        TestBackend.server();
        // The timestamp is thirty days back: 30 × 86,400,000 ms.
        baby = AppTestSupport.activeBaby("Ada", true, System.currentTimeMillis() - 30L * 86400000L);
    }

    @Test
    public void aTapOnATileOpensItsScreenAndALongPressItsPanel() {
        ActivityController<MainActivity> main = Screen.launch();

        // The tiles and the screens are paired by index, so both arrays must keep the same order
        // and the same length of five.
        int[] tiles = {R.id.dashboard_row1_column1_cardview, R.id.dashboard_row1_column2_cardview, R.id.dashboard_row1_column3_cardview,
                R.id.dashboard_row2_column1_cardview, R.id.dashboard_row2_column2_cardview};
        Class<?>[] screens = {FeedActivity.class, SleepActivity.class, DiaperActivity.class, MeasureActivity.class, AddEventActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            // Each tap pops one started intent, so an earlier intent never answers a later tile.
            assertEquals(screens[i].getName(), openedByTap(main, tiles[i]).getComponent().getClassName());
        }

        // A long press on the diaper tile starts the same activity as a tap, but with its own
        // intent.
        main.get().findViewById(R.id.dashboard_row1_column3_cardview).performLongClick();
        Intent expanded = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(DiaperActivity.class.getName(), expanded.getComponent().getClassName());
        DiaperActivity diaper = Robolectric.buildActivity(DiaperActivity.class, expanded).setup().visible().get();
        // Draws frames over 300 ms of looper time so that the panel's animation runs before
        // visibility is checked.
        Screen.frames(diaper, 300);
        // Only the expanded panel is expected to show the history button.
        assertEquals(View.VISIBLE, diaper.findViewById(R.id.activity_history_button).getVisibility());
    }

    @Test
    public void switchingBabyFromTheMenuSwitchesWhatTheDashboardShows() {
        Screen.saveDiaper(baby, true);
        // The second baby is created after the first. The dashboard is then expected to open on
        // it, with its own diaper showing on the wall.
        Screen.saveDiaper(AppTestSupport.activeBaby("Hugo", false, System.currentTimeMillis() - 60L * 86400000L), false);
        ActivityController<MainActivity> main = Screen.launch();
        assertEquals("Hugo's day", title(main.get()));
        // The two diapers differ only in type, so "Pee" on the wall can belong only to the second
        // baby.
        assertTrue(Screen.texts(wall(main.get())).contains("Diaper: Pee"));

        Screen.tap(main.get().findViewById(R.id.activity_main_ellipse_menu));
        Screen.pickFromPopupMenu("Switch baby");
        // The row to tap is the parent of the text that holds the first baby's name.
        Screen.tap((View) Screen.withText(Screen.dialogShowing("Switch baby", true).getWindow().getDecorView(), "Ada").getParent());

        // Switching finishes the screen and starts a new main activity. The old activity is
        // destroyed before the restart intent is launched, as the system would do.
        assertTrue(main.get().isFinishing());
        Intent restart = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop().destroy();
        MainActivity adaMain = Screen.launch(restart).get();
        assertEquals(baby.getBabyUniqueIdentifier(), AppTestSupport.application().getBabyDao().getActiveBabyUuid());
        assertEquals("Ada's day", title(adaMain));
        List<String> wall = Screen.texts(wall(adaMain));
        // "Poo" must appear and "Pee" must not, which shows that the wall now lists only the first
        // baby's events.
        assertTrue(wall.toString(), wall.contains("Diaper: Poo"));
        assertFalse(wall.toString(), wall.contains("Diaper: Pee"));
    }

    @Test
    public void aRunningSleepShowsInTheBannerWhichOpensItAndStopsIt() {
        ActivityController<MainActivity> main = Screen.launch();
        View banner = main.get().findViewById(R.id.component_event_banner_container);
        // Before any sleep is running, the banner is `GONE`.
        assertEquals(View.GONE, banner.getVisibility());

        // The sleep tile's intent is replayed into a real `SleepActivity`, and the sleep is
        // started there.
        ActivityController<SleepActivity> sleep = Robolectric.buildActivity(SleepActivity.class, openedByTap(main, R.id.dashboard_row1_column2_cardview)).setup().visible();
        Screen.tap(sleep.get().findViewById(R.id.event_activity_single_button_container));
        // About 1.5 s of drawn frames pass before continuing, which lets the start take effect
        // first.
        Screen.frames(sleep.get(), 1500);
        Screen.tap(sleep.get().findViewById(R.id.event_activity_single_continue));
        AppTestSupport.settle(sleep.get());
        sleep.get().finish();
        sleep.pause().stop().destroy();
        // Returning to the main screen runs its resume, and the resume is where the banner is
        // refreshed.
        Screen.comeBack(main);

        assertEquals(View.VISIBLE, banner.getVisibility());
        // Only the prefix is checked, because the elapsed time after it moves with the clock.
        assertTrue(Screen.texts(banner).toString(), Screen.texts(banner).get(0).startsWith("ADA IS SLEEPING - 0:0"));
        List<BabyEvent> running = runningEvents();
        // Exactly one event is running: the sleep just started.
        assertEquals(1, running.size());

        // `largest_container` is looked up from the whole screen, and the first match is expected
        // to be the banner's body. Its intent must carry the running sleep's UUID.
        Intent open = openedByTap(main, R.id.largest_container);
        assertEquals(SleepActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(running.get(0).getUuid(), EventActivityUtilities.getBabyEventFromIntent(open).getUuid());

        Screen.tap(banner.findViewById(R.id.component_event_banner_stop_button));
        Screen.settle(main.get());
        // Stopping ends the event: no event is left running, the banner hides, and the finished
        // sleep joins the wall.
        assertTrue(runningEvents().isEmpty());
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(Screen.texts(wall(main.get())).toString(), Screen.texts(wall(main.get())).stream().anyMatch(text -> text.startsWith("Sleep")));
    }

    @Test
    public void onResumeTheMainScreenSendsItsEventsAndShowsThoseOfTheOtherPhone() {
        Screen.saveDiaper(baby, true);
        ActivityController<MainActivity> main = Screen.launch();
        // The services started at launch carry the upload, so they are run before the server store
        // is read.
        AppTestSupport.runStartedServices();
        assertTrue(TestBackend.server().store().babies().containsKey(baby.getBabyUniqueIdentifier()));
        // Exactly one event has reached the server: the diaper saved before launch.
        assertEquals(1, TestBackend.server().store().events(baby.getBabyUniqueIdentifier()).size());

        // The new event is never saved locally. It goes straight to the server through that baby's
        // client, as if another phone had sent it.
        BabyEvent fromOtherPhone = BabyEventUtilities.makeNewBabyEvent(baby.getBabyUniqueIdentifier(), EventType.Diaper.getEncodedValue());
        fromOtherPhone.setUrinePresence(true);
        AppTestSupport.application().getRetrofitClient(baby.getBabyUniqueIdentifier()).saveBabyEventsOnServer(List.of(fromOtherPhone));
        // A full stop-and-resume cycle triggers the sync. The services it starts are run before
        // the wall is read.
        Screen.comeBack(main);
        AppTestSupport.runStartedServices();
        Screen.settle(main.get());
        // The local diaper is "Poo", so "Pee" can only have come from the server.
        assertTrue(Screen.texts(wall(main.get())).toString(), Screen.texts(wall(main.get())).contains("Diaper: Pee"));
    }

    @Test
    public void atStartTheAdKeywordsOfTheDeviceLanguageComeFromTheServer() {
        JsonObject keyword = new JsonObject();
        keyword.addProperty("id", 7);
        // A random suffix makes the keyword match nothing else already in the store.
        keyword.addProperty("keyword", "stroller " + UUID.randomUUID());
        keyword.addProperty("languageIso3", "eng");
        TestBackend.server().store().adKeywords().add(keyword);
        // The keyword is removed in `finally`, even when the assertion fails, so it does not stay
        // in the store for later tests that reach the same server.
        try {
            Screen.launch();
            AppTestSupport.runStartedServices();
            // The check uses the lookup for the language "eng" or English; it passes when the
            // fetched keyword is among the stored results.
            assertTrue(AppTestSupport.application().getAdKeywordDao().findAllByLanguageOrEnglish("eng").stream()
                    .anyMatch(stored -> stored.getKeyword().equals(keyword.get("keyword").getAsString())));
        } finally {
            TestBackend.server().store().adKeywords().remove(keyword);
        }
    }

    private static Intent openedByTap(ActivityController<MainActivity> main, int id) {
        Screen.tap(main.get().findViewById(id));
        // Pops the next started intent; the result is null if the tap started nothing.
        return shadowOf(main.get()).getNextStartedActivity();
    }

    private List<BabyEvent> runningEvents() {
        // Takes the latest active events of this baby, limited to the event types the app allows
        // to run ongoing.
        return AppTestSupport.application().getBabyEventDao().getLatestActiveEvents(baby.getBabyUniqueIdentifier(),
                BabyEventUtilities.getAllowedOngoingEvents(AppTestSupport.application()));
    }

    private static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.toolbar_title_textview)).getText().toString();
    }
}
