/*
 * Robolectric tests that launch the main screen with one active baby and check what it does from
 * its overflow menu and on its own at start. Each menu item is checked by the activity or store
 * link it starts. A sign-in that the test server has revoked leads, through a dialog, back to the
 * sign-in screen. The rating prompt and the tile intro are driven by launch counters in shared
 * preferences. Each test writes its starting state into the preferences and the test backend
 * before `Screen.launch`, because every check happens while the activity starts. Results are read
 * from the next started activity intent and from preference flags.
 */
package veltarex.sollania.dashboard;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.afollestad.materialdialogs.DialogAction;

import co.mobiwise.materialintro.view.MaterialIntroView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.UUID;

import veltarex.sollania.Activities.Feedback.FeedbackActivity;
import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.Activities.Onboarding.OnboardingActivity;
import veltarex.sollania.Activities.Onboarding.SocialConnectActivity;
import veltarex.sollania.Activities.PurchaseAwesome.PurchaseAwesomeActivity;
import veltarex.sollania.Activities.Settings.SettingsMainActivity;
import veltarex.sollania.AppTestSupport;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.Authentication.GoogleLoginRequest;
import veltarex.sollania.TestBackend;
import veltarex.sollania.User.SollaNiaUser;
import veltarex.sollania.Utilities.SharedPreferencesUtilities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's menu and what it checks at start: the sign-in on the server, the rating prompt, the intro. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenChecksTest {

    /**
     * The store link the app is expected to open for itself; both the rate item in the menu and
     * the rating dialog are compared against it.
     */
    private static final String MARKET = "market://details?id=veltarex.sollania";
    /**
     * The baby created in `setUp`; only the intro test uses it directly, to save a diaper before
     * launch.
     */
    private Baby baby;
    /**
     * Shared by `setUp` and every test: counters are written here before a launch and flags are
     * read back after it.
     */
    private SharedPreferencesUtilities preferences;

    @Before
    public void setUp() {
        // Called only for its effect; the server is not kept here, and later code reaches it again
        // through the same static call.
        TestBackend.server();
        // The timestamp lies thirty days back: 30 × 86,400,000 ms, which is 2,592,000,000 ms.
        baby = AppTestSupport.activeBaby("Lou", true, System.currentTimeMillis() - 30L * 86400000L);
        preferences = AppTestSupport.application().getSharedPreferencesUtilities();
    }

    @Test
    public void theMenuLeadsToItsScreens() {
        installStore();
        ActivityController<MainActivity> main = Screen.launch();

        // `fromMenu` reopens the menu every time and pops the next started activity, so each
        // assertion reads only the intent its own item started.
        assertEquals(OnboardingActivity.class.getName(), fromMenu(main, "Add a baby").getComponent().getClassName());
        assertEquals(SettingsMainActivity.class.getName(), fromMenu(main, "Settings").getComponent().getClassName());
        assertEquals(PurchaseAwesomeActivity.class.getName(), fromMenu(main, "Get the premium version").getComponent().getClassName());
        // The rate item is checked by its data URI rather than by a component, since its intent
        // names no activity and is matched by the installed store's filter.
        assertEquals(MARKET, fromMenu(main, "Rate the app").getDataString());
        assertEquals(FeedbackActivity.class.getName(), fromMenu(main, "Send feedback").getComponent().getClassName());
        // The export is for premium users on installs of today: the purchase screen comes instead.
        assertEquals(PurchaseAwesomeActivity.class.getName(), fromMenu(main, "Export data").getComponent().getClassName());
    }

    @Test
    public void aSignInTheServerNoLongerKnowsLeadsToSigningInAgain() {
        // `signedInUser` signs in with a fresh token and stores the user as the only active one;
        // the token is revoked on the server before launch, so the check at start finds it
        // unknown.
        TestBackend.server().store().revokeToken(signedInUser().getToken());

        ActivityController<MainActivity> main = Screen.launch();
        // With `required` true, `dialogShowing` throws an `AssertionError` if no such dialog is
        // up, rather than returning null.
        Screen.tap(Screen.dialogShowing("Please sign in again", true).getActionButton(DialogAction.POSITIVE));
        assertEquals(SocialConnectActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        // After the positive button has started the sign-in screen, this flag must read false.
        assertFalse(preferences.getBooleanFromPreferences("phoneCheckedForBadSocialLogin"));
    }

    @Test
    public void theRatingPromptComesAfterThirtyLaunchesAndLeadsToTheStore() {
        installStore();
        // The install is ten days old and the stored launch count is thirty.
        installedDaysAgoAndLaunched(30);
        // The first launch must show no prompt. Passing `required` false makes `dialogShowing`
        // return null instead of throwing. The controller is destroyed so that the next launch
        // builds a fresh activity.
        Screen.launch().pause().stop().destroy();
        assertNull(Screen.dialogShowing("Yes!", false));

        // Only this second launch is expected to show the prompt, so the two launches must come in
        // this order.
        ActivityController<MainActivity> main = Screen.launch();
        Screen.tap(Screen.dialogShowing("Yes!", true).getActionButton(DialogAction.POSITIVE));
        // The store question appears only after "Yes!" has been tapped.
        Screen.tap(Screen.dialogShowing("Would you rate the app in the store?", true).getActionButton(DialogAction.POSITIVE));
        assertEquals(MARKET, shadowOf(main.get()).getNextStartedActivity().getDataString());
        // The flag is set once the store link has been started.
        assertTrue(preferences.getBooleanFromPreferences("AppWasRated"));
    }

    @Test
    public void atTheSixthLaunchAnIntroPointsAtATileUntilItIsTapped() {
        Screen.saveDiaper(baby, true);
        // Sets six launches on a ten-day-old install; together with the diaper saved above, this
        // is the state in which the intro is expected.
        installedDaysAgoAndLaunched(6);

        ActivityController<MainActivity> main = Screen.launch();
        // With a null text, `find` returns the first visible `MaterialIntroView` in the window, or
        // null when none is shown.
        MaterialIntroView intro = Screen.find(main.get().getWindow().getDecorView(), MaterialIntroView.class, null);
        assertNotNull(Screen.withText(intro, "Tap here to log a diaper change"));

        // Both event times are taken from `SystemClock.uptimeMillis`, so the touch times are on
        // the same clock as the looper.
        long now = SystemClock.uptimeMillis();
        // A down event and an up event at the same point 50 ms apart form a single tap on the
        // overlay.
        intro.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        intro.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Runs the looper so the overlay's dismissal, which is posted, takes effect before the
        // view tree is searched again.
        Screen.settle(main.get());
        assertNull(Screen.find(main.get().getWindow().getDecorView(), MaterialIntroView.class, null));
        // The intro's flag is stored once the overlay has gone.
        assertTrue(preferences.getBooleanFromPreferences("intro_tile_summary"));
    }

    /** An install ten days old, launched this many times, whose user has seen why there are ads. */
    private void installedDaysAgoAndLaunched(long launches) {
        // Ten days back: 10 × 86,400,000 ms, which is 864,000,000 ms.
        preferences.writeLongToPreferences("AppInstallStamp", System.currentTimeMillis() - 10L * 86400000L);
        preferences.writeLongToPreferences("LaunchCount", launches);
        preferences.writePreferences("UserSawAdExplanation", true);
    }

    /** An app store on the phone that opens market:// links. */
    private static void installStore() {
        // An implicit intent started as an activity carries `CATEGORY_DEFAULT`, so the filter must
        // list that category as well as `ACTION_VIEW` and the `market` scheme to match.
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        // No service is given, so the two service arguments are null.
        Screen.installApp("com.example.store/.Details", market, null, null);
    }

    private static Intent fromMenu(ActivityController<MainActivity> main, String item) {
        // The popup opens as a new window; `pickFromPopupMenu` searches the most recently added
        // window for the item. If the item starts nothing, the intent returned is null and the
        // caller fails on it.
        Screen.tap(main.get().findViewById(R.id.activity_main_ellipse_menu));
        Screen.pickFromPopupMenu(item);
        return shadowOf(main.get()).getNextStartedActivity();
    }

    private static SollaNiaUser signedInUser() {
        // A random token makes every call sign in a new user on the test server.
        SollaNiaUser user = AppTestSupport.application().getUnauthenticatedRetrofitClient()
                .authenticateWithGoogleToken(new GoogleLoginRequest().setToken("google-" + UUID.randomUUID())).getSollaNiaUserDTO();
        // The user is made the only active one, so at launch the app uses this user's token.
        AppTestSupport.application().getUserDao().saveOrUpdateUserAndMakeItOnlyActiveUser(user);
        return user;
    }
}
