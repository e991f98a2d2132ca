/*
 * Tests the AddEventActivity tile grid and the premium purchase from the dashboard's "+" tile,
 * with PlayBillingStandIn.setPaid deciding whether a purchase succeeds. Every controller built
 * goes into started so tearDown can destroy each one and reset the paid flag. launch, start and
 * next build screens. tapTile lays out the grid before clicking, and await polls settle until
 * background executors and server sync show a result. The paid-purchase test calls tearDown and
 * AppTestSupport.reinstall mid-test to act as a second install of the same signed-in user.
 */
package veltarex.sollania.purchase;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInStandInActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import veltarex.sollania.AppTestSupport;
import veltarex.sollania.R;
import veltarex.sollania.TestBackend;
import veltarex.sollania.Activities.AddEventActivity.AddEventActivity;
import veltarex.sollania.Activities.EditEventsActivity.EditEventsActivity;
import veltarex.sollania.Activities.EventActivities.Duration.BathActivity;
import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.Activities.Onboarding.OnboardingSplashActivity;
import veltarex.sollania.Activities.Onboarding.SocialConnectActivity;
import veltarex.sollania.Activities.PurchaseAwesome.PurchaseAwesomeActivity;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.Baby.BabyService;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyActivity.BabyActivity;
import veltarex.sollania.Purchase.Achat;
import veltarex.sollania.Purchase.Billing.PlayBillingStandIn;
import veltarex.sollania.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the dashboard's "+" tile: turning activity types on in AddEventActivity, the free allowance, and the
 * premium purchase through the billing stand-in (unpaid unless the test sets it paid), synchronised through the
 * server to another install of the same user.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * Backend whose store receives activity types, purchases and babies during a test.
     */
    private BackendServer server;
    /**
     * Every controller this test built, so tearDown can end their timers and background work.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestBackend.server();
    }

    @After
    public void tearDown() {
        // setPaid is a static call, so the paid flag is reset here to keep it from carrying over
        // to the next test.
        PlayBillingStandIn.setPaid(false);
        // the app's screens stop their timers, so nothing of this test runs on into the next one
        for (ActivityController<?> controller : started) {
            // Screens already destroyed, such as a main that finished in onCreate, are only
            // settled, not destroyed again.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
            AppTestSupport.settle(controller.get());
        }
    }

    private Baby babyOnServer(String name) {
        // A baby born 20 days ago, made active locally.
        Baby baby = AppTestSupport.activeBaby(name, true, System.currentTimeMillis() - 20L * 86400000L);
        // Uploaded so the server can later hold this baby's activity types and purchases.
        AppTestSupport.runService(BabyService.makeIntentUploadThisBaby(AppTestSupport.application(), baby));
        return baby;
    }

    private MainActivity launch() {
        Intent launch = AppTestSupport.application().getPackageManager().getLaunchIntentForPackage(AppTestSupport.application().getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).create();
        started.add(controller);
        // with no baby it starts onboarding and finishes in onCreate, which Android follows with onDestroy alone
        if (controller.get().isFinishing()) {
            controller.destroy();
        } else {
            controller.start().postCreate(null).resume().visible();
        }
        AppTestSupport.settle(controller.get());
        return controller.get();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start and resume; the controller is recorded for tearDown.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        AppTestSupport.settle(controller.get());
        return controller.get();
    }

    /** Starts, as Android would, the activity of that type which the app asked for. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent;
        do {
            // Each call takes one started intent; intents of other types are skipped until the
            // wanted one appears, and the assertion fails once none remain.
            intent = shadowOf(from).getNextStartedActivity();
            assertNotNull(type.getSimpleName() + " not started", intent);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        return start(type, intent);
    }

    /** The "+" tile of a dashboard showing the four default types. */
    private AddEventActivity addEventFromDashboard(MainActivity main) {
        // After Bath is turned on, this same cell opens BathActivity instead, as the first test
        // checks.
        main.findViewById(R.id.dashboard_row2_column2_cardview).performClick();
        return next(main, AddEventActivity.class);
    }

    private static void tapTile(AddEventActivity addEvent, String name) {
        RecyclerView grid = addEvent.findViewById(R.id.activity_add_event_events_grid);
        // Without a measure and layout the RecyclerView creates no children; at 480x1600 only
        // tiles that fit in that height can be found.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 1600);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // A tile matches when any text inside it equals the name.
            if (AppTestSupport.texts(grid.getChildAt(i)).contains(name)) {
                // The click goes to the bordered container inside the tile.
                grid.getChildAt(i).findViewById(R.id.grid_selectable_event_cardview_container_with_border).performClick();
                AppTestSupport.settle(addEvent);
                return;
            }
        }
        throw new AssertionError("no tile " + name);
    }

    private static boolean isActivated(ActivityType type) {
        // Reads the activated types straight from the DAO, so this reflects what was saved.
        for (BabyActivity activity : AppTestSupport.application().getBabyActivityDao().getActivatedActivities()) {
            if (activity.getActivityType() == type) return true;
        }
        return false;
    }

    /** Waits for what the app does in the background (its executors hand work on, so one settle may not be enough). */
    private static boolean await(java.util.function.BooleanSupplier condition) {
        // A 15-second wall-clock limit; the condition is evaluated once more after the loop, so a
        // result reached at the last moment still counts.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            AppTestSupport.settle();
        }
        return condition.getAsBoolean();
    }

    private static boolean purchased() {
        return AppTestSupport.application().getPermissionAuthority().hasUserPurchasedAwesomeVersion();
    }

    private JsonObject purchaseOnServer(String babyUuid) {
        for (JsonObject achat : server.store().purchases()) {
            // Purchases without a babyUuid compare as null and never match.
            if (babyUuid.equals(achat.has("babyUuid") ? achat.get("babyUuid").getAsString() : null)) return achat;
        }
        return null;
    }

    /** Taps the Google button of the sign-in screen; the stand-in answers with the device's account. */
    private void signInWithGoogle(Activity socialConnect) {
        socialConnect.findViewById(R.id.activity_onboarding_social_connect_google_container).performClick();
        // The sign-in screen is started for a result; its intent builds
        // GoogleSignInStandInActivity, whose result code and data are delivered back.
        Intent signIn = shadowOf(socialConnect).getNextStartedActivityForResult().intent;
        Activity google = Robolectric.buildActivity(GoogleSignInStandInActivity.class, signIn).setup().get();
        shadowOf(socialConnect).receiveResult(signIn, shadowOf(google).getResultCode(), shadowOf(google).getResultIntent());
        // Sign-in is complete once the social connect screen finishes.
        assertTrue(await(socialConnect::isFinishing));
        // Runs the sync services that sign-in started.
        AppTestSupport.runStartedServices();
    }

    @Test
    public void turningTypeOnAddsItsTileToDashboard() {
        Baby baby = babyOnServer("Eva");
        AddEventActivity addEvent = addEventFromDashboard(launch());
        // One extra type fits in the free allowance, so the tap turns Bath on at once.
        tapTile(addEvent, "Bath");
        assertTrue(isActivated(ActivityType.Bath));

        addEvent.onBackPressed();
        // up to the parent the manifest names, which Android brings back to the front with CLEAR_TOP
        Intent up = NavUtils.getParentActivityIntent(addEvent);
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        // The up intent brings back a new MainActivity, which reloads the dashboard with the Bath
        // tile.
        MainActivity main = start(MainActivity.class, up);
        AppTestSupport.runStartedServices();
        main.findViewById(R.id.dashboard_row2_column2_cardview).performClick();
        assertEquals(BathActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The activity sync runs on executors, so the server's Bath entry is polled until it shows
        // as active.
        assertTrue(await(() -> {
            for (JsonObject activity : server.store().activities(baby.getBabyUniqueIdentifier())) {
                if ("Bath".equals(activity.get("activityType").getAsString()) && activity.get("isActive").getAsBoolean()) return true;
            }
            return false;
        }));
    }

    @Test
    public void secondExtraTypeWhileUnpaidLeadsToPurchaseScreenWhereBuyingLeavesAppLocked() {
        Baby baby = babyOnServer("Fay");
        AddEventActivity addEvent = addEventFromDashboard(launch());
        tapTile(addEvent, "Bath");
        // A second extra type while unpaid is expected to open the purchase screen instead of
        // being turned on.
        tapTile(addEvent, "Walk");
        PurchaseAwesomeActivity purchase = next(addEvent, PurchaseAwesomeActivity.class);

        // The paid flag is false here, so buying leaves the screen open, nothing purchased and no
        // purchase saved or sent.
        purchase.findViewById(R.id.awesome_purchase_call_to_action_button_textview).performClick();
        AppTestSupport.settle(purchase);
        AppTestSupport.runStartedServices();
        assertFalse(purchase.isFinishing());
        assertFalse(purchased());
        assertFalse(isActivated(ActivityType.Walk));
        assertTrue(AppTestSupport.application().getAchatDao().findAll().isEmpty());
        assertEquals(null, purchaseOnServer(baby.getBabyUniqueIdentifier()));
        // While unpaid, reordering is also routed to the purchase screen.
        addEvent.findViewById(R.id.activity_add_events_reorder_container).performClick();
        assertEquals(PurchaseAwesomeActivity.class.getName(), shadowOf(addEvent).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paidPurchaseUnlocksReachesServerAndComesBackOnSecondInstall() {
        Baby baby = babyOnServer("Gia");
        MainActivity main = launch();
        // Signs in from settings before buying, so the second install can find the purchase after
        // signing in.
        signInWithGoogle(start(SocialConnectActivity.class, SocialConnectActivity.makeIntent(main, SocialConnectActivity.SocialConnectSituation.EnterFromSettings)));
        AddEventActivity addEvent = addEventFromDashboard(main);
        tapTile(addEvent, "Bath");
        tapTile(addEvent, "Walk");
        PurchaseAwesomeActivity purchase = next(addEvent, PurchaseAwesomeActivity.class);

        // Makes the billing flow report a completed payment for the click below.
        PlayBillingStandIn.setPaid(true);
        purchase.findViewById(R.id.awesome_purchase_call_to_action_button_textview).performClick();
        AppTestSupport.settle(purchase);
        AppTestSupport.runStartedServices();
        assertTrue(purchase.isFinishing());
        assertTrue(purchased());
        // The purchase upload runs in the background, so the server store is polled for it.
        assertTrue(await(() -> purchaseOnServer(baby.getBabyUniqueIdentifier()) != null));
        JsonObject achat = purchaseOnServer(baby.getBabyUniqueIdentifier());
        assertEquals("package.premium.discounted", achat.get("sku").getAsString());
        // Tapping Walk again now turns it on, since the purchase lifts the limit.
        tapTile(addEvent, "Walk");
        assertTrue(isActivated(ActivityType.Walk));
        addEvent.findViewById(R.id.activity_add_events_reorder_container).performClick();
        assertEquals(EditEventsActivity.class.getName(), shadowOf(addEvent).getNextStartedActivity().getComponent().getClassName());

        // the same user's other phone: a fresh install, signed in from the onboarding splash
        tearDown();
        AppTestSupport.reinstall();
        // After reinstall the new install starts unpurchased.
        assertFalse(purchased());
        // With no baby on the new install, launch leads to the onboarding splash.
        Activity splash = next(launch(), OnboardingSplashActivity.class);
        // This button opens SocialConnectActivity, which next() then builds.
        splash.findViewById(R.id.onboarding_splash_facebook_button_container).performClick();
        signInWithGoogle(next(splash, SocialConnectActivity.class));
        // The purchase is expected to be restored from the server after sign-in.
        assertTrue(await(PurchaseTest::purchased));
        List<Achat> achats = AppTestSupport.application().getAchatDao().findAll();
        // The restored purchase carries the same order id the server recorded.
        assertEquals(achat.get("orderId").getAsString(), achats.get(0).getOrderId());
    }
}
