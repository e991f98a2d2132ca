/*
 * Drives MainActivity's dashboard wall end to end under Robolectric, on a tall 360 by 1400 dp
 * screen. Each test starts the shared test backend and saves Ada as the active baby, one month
 * old. It then launches the main screen through Screen, taps views and checks two things: the
 * texts the wall shows and the requests the backend's store received. Background work is flushed
 * with settle. Services the app starts are run by hand through Screen and AppTestSupport.
 */
package veltarex.sollania.dashboard;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.UUID;

import veltarex.sollania.Activities.EventActivities.BundooNewsletterDialog;
import veltarex.sollania.Activities.EventActivities.Diaper.DiaperActivity;
import veltarex.sollania.Activities.EventActivities.EventActivityUtilities;
import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.AppTestSupport;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.DailyTip.DailyTipDatabaseService;
import veltarex.sollania.DailyTip.DailyTipInteractionService;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.Wall.Cards.Articles.ArticleClickUploadService;
import veltarex.sollania.TestBackend;
import veltarex.sollania.Tracking.TrackingHelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static veltarex.sollania.dashboard.Screen.wall;

/** The dashboard's wall: the day's lists, the summary card, the daily tip, a partner article and the newsletter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class DashboardWallTest {

    /**
     * The active baby of each test; later checks compare its uuid and birth year with what reached
     * the server.
     */
    private Baby baby;

    @Before
    public void setUp() {
        TestBackend.server();
        // 30L × 86,400,000 ms is 30 days, computed in long.
        baby = AppTestSupport.activeBaby("Ada", true, System.currentTimeMillis() - 30L * 86400000L);
    }

    @Test
    public void aDiaperLoggedOnItsScreenShowsInTodaysListTheSummaryCardAndTheTile() {
        ActivityController<MainActivity> main = Screen.launch();
        // With no event saved yet, the wall shows the prompt for a first activity.
        assertTrue(Screen.texts(wall(main.get())).contains("Tap + to add your first activity"));

        Screen.tap(main.get().findViewById(R.id.dashboard_row1_column3_cardview));
        // DiaperActivity is built from the intent the tapped card started, so it gets the same
        // extras as on a device.
        ActivityController<DiaperActivity> diaper = Robolectric.buildActivity(DiaperActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().visible();
        Screen.tap(diaper.get().findViewById(R.id.component_diaper_diaper_container));
        Screen.frames(diaper.get(), 1500);
        Screen.tap(diaper.get().findViewById(R.id.component_diaper_pee_button));
        Screen.tap(diaper.get().findViewById(R.id.component_diaper_save));
        // Lets the diaper screen's executors finish the save before the screen is finished.
        AppTestSupport.settle(diaper.get());
        diaper.get().finish();
        // The screen is finished and torn down before the main screen comes back, so the wall is
        // read after it has returned to the front.
        diaper.pause().stop().destroy();
        Screen.comeBack(main);

        List<String> wall = Screen.texts(wall(main.get()));
        // The wall's texts are the failure message, so a failed check shows what the wall held.
        assertTrue(wall.toString(), wall.contains("Diaper: Pee"));
        assertTrue(wall.toString(), wall.contains("Summary: Today"));
        // A pee-only diaper counts as wet and not dirty: 1 diaper, 1 wet, 0 dirty.
        assertTrue(wall.toString(), wall.contains("1 diapers, 1 wet, 0 dirty"));
        // The trailing space is part of the expected caption.
        assertTrue(wall.toString(), wall.contains("a moment ago "));
        assertEquals("a moment ago ", ((TextView) main.get().findViewById(R.id.dashboard_row1_column3_caption)).getText().toString());
    }

    @Test
    public void anEventInTheDaysListOpensForAnotherTimeOrIsDeletedAndTheDeletionUndone() throws Exception {
        BabyEvent diaper = Screen.saveDiaper(baby, true);
        BabyEvent older = Screen.saveDiaper(baby, false);
        // Moved 10 days back, so it falls outside the day's list while staying in the database.
        older.setStartTime(System.currentTimeMillis() - 10L * 86400000L);
        // Saved through the DAO again so the new start time is stored.
        AppTestSupport.application().getBabyEventDao().saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(older);
        ActivityController<MainActivity> main = Screen.launch();
        assertTrue(Screen.texts(wall(main.get())).toString(), Screen.texts(wall(main.get())).contains("Diaper: Pee"));

        rowMenu(main, "Diaper: Poo", "Change time");
        Intent editTime = shadowOf(main.get()).getNextStartedActivity();
        // Change time starts the edit-time action for that very row's event, as the uuid check
        // shows.
        assertEquals(EventActivityUtilities.ACTION_EDIT_BABY_EVENT_TIME, editTime.getAction());
        assertEquals(diaper.getUuid(), EventActivityUtilities.getBabyEventFromIntent(editTime).getUuid());

        rowMenu(main, "Diaper: Poo", "Delete");
        Screen.settle(main.get());
        assertFalse(Screen.texts(wall(main.get())).contains("Diaper: Poo"));
        // Deleting only sets the deleted-by-user flag: the row is still found by id.
        assertTrue(AppTestSupport.application().getBabyEventDao().getDao().queryForId(diaper.getUuid()).isObjectWasDeletedByUser());

        // Undo clears the flag again, and the row reappears in the day's list.
        Screen.tap(Screen.withText(main.get().getWindow().getDecorView(), "Undo"));
        Screen.settle(main.get());
        assertTrue(Screen.texts(wall(main.get())).contains("Diaper: Poo"));
        assertFalse(AppTestSupport.application().getBabyEventDao().getDao().queryForId(diaper.getUuid()).isObjectWasDeletedByUser());
    }

    @Test
    public void theDailyTipANotificationOpensShowsOnTheWallAndALikeReachesTheServer() {
        // Run on the test thread, so the tips are in the database before the main screen asks for
        // tip 5.
        AppTestSupport.runService(DailyTipDatabaseService.makeIntentPopulateDatabase(AppTestSupport.application()));
        // Launched as a daily tip notification would open it, for tip id 5.
        ActivityController<MainActivity> main = Screen.launch(MainActivity.makeIntentShowDailyTip(AppTestSupport.application(),
                new TrackingHelper("Notification Click", "Daily tip"), 5));
        // The tip text names Ada, so the tip shows with the active baby's name in it.
        View tip = Screen.withText(wall(main.get()), "Try a relaxed, reclined position for feedings: lean back comfortably and let Ada rest on your chest.");
        assertNotNull(Screen.texts(wall(main.get())).toString(), tip);

        Screen.tap(Screen.cardOf(tip).findViewById(R.id.wall_tip_card_like_container));
        // The like is stored locally as soon as it is tapped; the upload waits for the interaction
        // service.
        assertTrue(AppTestSupport.application().getDailyTipDao().getById(5).isUserLikedTip());
        Screen.comeBack(main);
        // The interaction service has to have been started and run before the backend can hold the
        // like.
        assertTrue(Screen.runStarted(DailyTipInteractionService.class) > 0);
        // The server must have a LIKED interaction for tip 5 sent with the baby's uuid as
        // agentUuid.
        assertTrue(TestBackend.server().store().received("dailyTip/registerInteraction").stream().anyMatch(sent -> sent.get("tipId").getAsInt() == 5
                && baby.getBabyUniqueIdentifier().equals(sent.get("agentUuid").getAsString()) && "LIKED".equals(sent.get("interactionStatus").getAsString())));
    }

    @Test
    public void aPartnerArticleFromTheServerOpensInACustomTabAndAfterTheVisitTheNewsletterSignUpReachesTheServer() {
        // Added to the backend store before launch so the wall can receive it; the finally block
        // removes it so tests sharing the backend do not see it.
        JsonObject article = article("Naps that work");
        try {
            IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
            links.addDataScheme("http");
            links.addDataScheme("https");
            // A browser app with a handler for http and https links and a custom tabs service, so
            // the article can open as a custom tab in that package.
            Screen.installApp("com.example.browser/.Browser", links, "com.example.browser/.CustomTabs", new IntentFilter("android.support.customtabs.action.CustomTabsService"));
            ActivityController<MainActivity> main = Screen.launch();
            View card = Screen.cardOf(Screen.withText(wall(main.get()), "Naps that work"));
            assertTrue(Screen.texts(card).contains("Short naps, calm evenings."));
            Screen.tap(card);
            Intent tab = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(article.get("url").getAsString(), tab.getDataString());
            assertEquals("com.example.browser", tab.getPackage());
            // The session extra marks the intent as a custom tab and not a plain browser link.
            assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
            // Exactly one click upload is run for the one tap.
            assertEquals(1, Screen.runStarted(ArticleClickUploadService.class));
            assertTrue(TestBackend.server().store().received("articles/articleClick").stream()
                    .anyMatch(click -> article.get("url").getAsString().equals(click.get("articleUrl").getAsString())));

            Screen.comeBack(main);
            // The newsletter dialog shows once the main screen is back after the visit.
            MaterialDialog newsletter = Screen.dialogShowing("Week-by-Week Development Emails", true);
            // A random address picks this sign-up out from those the shared backend received
            // earlier.
            String email = "parent-" + UUID.randomUUID() + "@example.org";
            ((BundooNewsletterDialog) newsletter.getCustomView()).getFirstInputField().setText(email);
            Screen.tap(newsletter.getActionButton(DialogAction.POSITIVE));
            Screen.settle(main.get());
            assertFalse(newsletter.isShowing());
            assertNotNull(Screen.withText(main.get().getWindow().getDecorView(), "Registration successful!"));
            JsonObject signUp = TestBackend.server().store().received("partners/bundoo/newsletter").stream()
                    .filter(sent -> email.equals(sent.get("email").getAsString())).findFirst().orElseThrow(AssertionError::new);
            // The sign-up carries the year of the baby's birth.
            assertEquals(new DateTime(baby.getDateOfBirthMillis()).getYear(), signUp.get("year").getAsInt());
        } finally {
            TestBackend.server().store().articles().remove(article);
        }
    }

    /** A partner article the server hands out until the test removes it. */
    private static JsonObject article(String title) {
        JsonObject article = new JsonObject();
        article.addProperty("url", "https://www.bundoo.com/articles/" + UUID.randomUUID());
        article.addProperty("title", title);
        article.addProperty("description", "Short naps, calm evenings.");
        // The picture addresses point at the test backend, so no outside host is contacted for
        // images.
        article.addProperty("mainPictureUrl", TestBackend.server().url() + "no-picture.png");
        article.addProperty("authorName", "Bundoo");
        article.addProperty("authorPictureUrl", TestBackend.server().url() + "no-picture.png");
        TestBackend.server().store().articles().add(article);
        return article;
    }

    /** Picks an item of the menu of the day's list row showing this text. */
    private static void rowMenu(ActivityController<MainActivity> main, String row, String item) {
        // Settles first so the day's list has loaded before the row is looked up.
        Screen.settle(main.get());
        // The menu button is looked up two parents above the row's text view.
        Screen.tap(((View) Screen.withText(wall(main.get()), row).getParent().getParent()).findViewById(R.id.component_event_list_row_ellipse_menu));
        Screen.pickFromPopupMenu(item);
    }
}
