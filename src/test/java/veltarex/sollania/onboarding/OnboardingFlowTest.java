/*
 * Walks a user through onboarding on Robolectric activity controllers, checking the app's baby DAO
 * and the BackendServer store that setUp obtains. launch builds MainActivity from the manifest's
 * launcher intent. next takes the intent the previous screen started, builds that activity and
 * tears the previous one down if it finished. fillIn and clickNext drive the form. After each
 * step, AppTestSupport.settle and runStartedServices run background work and started services,
 * such as the baby upload, so they finish before assertions. The server store is therefore only
 * read after a next or clickNext has run the services.
 */
package veltarex.sollania.onboarding;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.Activities.Onboarding.OnboardingActivity;
import veltarex.sollania.Activities.Onboarding.OnboardingBabyPictureActivity;
import veltarex.sollania.Activities.Onboarding.OnboardingSplashActivity;
import veltarex.sollania.AppTestSupport;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.R;
import veltarex.sollania.TestBackend;
import veltarex.sollania.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Creating a baby from the launcher: the splash, the name / birth date / sex screen, the upload of the
 * baby, and the main screen; the empty-name refusal; a later launch and a second baby from the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingFlowTest {

    /**
     * Backend the app uploads to during a test; tests read its store to see what arrived.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        // Obtained before every test so each test can inspect the babies the app sent.
        server = TestBackend.server();
    }

    @Test
    public void freshLaunchCreatesBabyOnServerAndOpensMain() {
        // With no baby stored, the launcher screen is expected to finish in onCreate and hand over
        // to the splash.
        ActivityController<MainActivity> launcher = launch();
        assertTrue(launcher.get().isFinishing());
        ActivityController<OnboardingSplashActivity> splash = next(launcher, OnboardingSplashActivity.class);
        splash.get().findViewById(R.id.activity_splash_onboarding_next_button).performClick();
        ActivityController<OnboardingActivity> onboarding = next(splash, OnboardingActivity.class);

        // Month is zero-based here, so 2 is March, and the button is expected to show
        // day/month/year, 05/03/2024.
        fillIn(onboarding.get(), "Lina", 2024, 2, 5);
        assertEquals("05/03/2024", ((TextView) onboarding.get().findViewById(R.id.activity_onboarding_baby_birthdate_button)).getText().toString());
        // Choosing a sex is what makes the next button visible, which clickNext asserts.
        onboarding.get().findViewById(R.id.activity_onboarding_girl_icon_container).performClick();
        clickNext(onboarding.get());
        ActivityController<OnboardingBabyPictureActivity> picture = next(onboarding, OnboardingBabyPictureActivity.class);

        // Read back from the DAO, so this checks what was saved, not the values typed into the
        // form.
        Baby baby = AppTestSupport.application().getBabyDao().getActiveBaby();
        assertEquals("Lina", baby.getBabyName());
        assertTrue(baby.isBabyFemale());
        JsonObject onServer = server.store().babies().get(baby.getBabyUniqueIdentifier());
        assertEquals("Lina", onServer.get("babyName").getAsString());
        // A girl is sent to the server as "F".
        assertEquals("F", onServer.get("sex").getAsString());
        // Looked up again by identifier so the flag set after the upload finished is read, rather
        // than the earlier object.
        assertTrue(AppTestSupport.application().getBabyDao().getBaby(baby.getBabyUniqueIdentifier()).isServerAwareOfThisBabysExistence());

        assertEquals("Add a picture of Lina!", ((TextView) picture.get().findViewById(R.id.activity_onboarding_baby_picture_intro_label)).getText().toString());
        // Skipping the picture leads to MainActivity, which now has a baby to show.
        picture.get().findViewById(R.id.activity_onboarding_baby_picture_maybe_later_container).performClick();
        ActivityController<MainActivity> main = next(picture, MainActivity.class);
        // Unlike the first launch, main stays open and starts nothing because an active baby
        // exists.
        assertFalse(main.get().isFinishing());
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void emptyNameIsRefused() {
        // Opened directly with the first-baby flag true, skipping the launcher and splash.
        ActivityController<OnboardingActivity> onboarding = Robolectric.buildActivity(OnboardingActivity.class,
                OnboardingActivity.makeIntent(AppTestSupport.application(), true)).setup().visible();
        // The date is valid and the name is cleared afterwards, so the empty name is the only
        // thing refused.
        fillIn(onboarding.get(), "Lina", 2024, 2, 5);
        ((EditText) onboarding.get().findViewById(R.id.activity_onboarding_baby_name_edittext)).setText("");
        onboarding.get().findViewById(R.id.activity_onboarding_boy_icon_container).performClick();
        clickNext(onboarding.get());

        // The message may sit anywhere under the coordinator layout, so showsText searches the
        // whole view tree.
        assertTrue(showsText(onboarding.get().findViewById(R.id.activity_onboarding_parent_coordinator_layout), "Please enter your baby's name"));
        // The refusal saves no baby, navigates nowhere and starts no upload service.
        assertEquals(0L, (long) AppTestSupport.application().getBabyDao().countExcludingDeleted());
        assertFalse(onboarding.get().isFinishing());
        assertNull(shadowOf(onboarding.get()).getNextStartedActivity());
        assertNull(shadowOf(AppTestSupport.application()).getNextStartedService());
    }

    @Test
    public void launchWithBabyOpensMainAndMenuAddsSecondBaby() {
        // An active baby seeded before launch makes MainActivity stay open.
        Baby first = AppTestSupport.activeBaby("Noah", false, 1700000000000L);
        ActivityController<MainActivity> main = launch();
        assertFalse(main.get().isFinishing());
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        main.get().findViewById(R.id.activity_main_ellipse_menu).performClick();
        // The popup menu is read from the activity's field by reflection and its add-baby item
        // invoked directly.
        PopupMenu menu = ReflectionHelpers.getField(main.get(), "popupMenu");
        menu.getMenu().performIdentifierAction(R.id.menu_item_add_baby, 0);
        // Peeked, not taken, so next() can still consume the same intent.
        Intent addBaby = shadowOf(main.get()).peekNextStartedActivity();
        // The default is true, so this only passes when the extra is present and false, marking a
        // baby that is not the first.
        assertFalse(addBaby.getBooleanExtra(OnboardingActivity.CREATE_FIRST_BABY, true));
        ActivityController<OnboardingActivity> onboarding = next(main, OnboardingActivity.class);
        fillIn(onboarding.get(), "Mia", 2025, 0, 20);
        onboarding.get().findViewById(R.id.activity_onboarding_girl_icon_container).performClick();
        clickNext(onboarding.get());
        next(onboarding, OnboardingBabyPictureActivity.class);

        // Both babies remain, the new one becomes active and the first loses that flag.
        List<Baby> babies = AppTestSupport.application().getBabyDao().getAllBabiesExcludingDeleted();
        assertEquals(2, babies.size());
        Baby second = AppTestSupport.application().getBabyDao().getActiveBaby();
        assertEquals("Mia", second.getBabyName());
        assertFalse(AppTestSupport.application().getBabyDao().getBaby(first.getBabyUniqueIdentifier()).isActiveBaby());
        assertNotNull(server.store().babies().get(second.getBabyUniqueIdentifier()));
    }

    @Test
    public void splashWithBabyGoesBackToMain() {
        // A splash opened while a baby exists is expected to finish at once and route back to
        // main.
        AppTestSupport.activeBaby("Noah", false, 1700000000000L);
        ActivityController<OnboardingSplashActivity> splash = Robolectric.buildActivity(OnboardingSplashActivity.class,
                OnboardingSplashActivity.makeIntent(AppTestSupport.application())).create();
        assertTrue(splash.get().isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        // what onCreate started in the background ends here, not in the next test's database
        AppTestSupport.settle(splash.get());
    }

    /** The launcher intent of the manifest, with the lifecycle Android gives an activity finished in onCreate. */
    static ActivityController<MainActivity> launch() {
        // The package manager resolves the launcher entry from the manifest, so this checks
        // MainActivity is the app's launcher.
        Intent intent = AppTestSupport.application().getPackageManager().getLaunchIntentForPackage(AppTestSupport.application().getPackageName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).create();
        // An activity that finishes in onCreate only receives onDestroy; otherwise the rest of the
        // normal lifecycle is run.
        if (main.get().isFinishing()) {
            main.destroy();
        } else {
            main.start().postCreate(null).resume().visible();
        }
        // Lets background work and started services from onCreate, such as an upload, complete
        // before the caller asserts.
        AppTestSupport.settle(main.get());
        AppTestSupport.runStartedServices();
        return main;
    }

    /** Opens the activity the given one started, and ends the given one if it finished. */
    static <T extends Activity> ActivityController<T> next(ActivityController<? extends Activity> from, Class<T> type) {
        // Taking the intent removes it from the shadow's queue, so a later call sees only newer
        // starts.
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        assertNotNull("nothing started from " + from.get(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // A screen already destroyed, as launch does to a main that finished in onCreate, is not
        // torn down a second time.
        boolean ends = from.get().isFinishing() && !from.get().isDestroyed();
        if (ends) {
            // The old screen pauses before the new one is created and stops and is destroyed after
            // it is visible.
            from.pause();
        }
        ActivityController<T> to = Robolectric.buildActivity(type, intent).setup().visible();
        if (ends) {
            from.stop().destroy();
        }
        // Work the new screen started, including services, is run before it is returned.
        AppTestSupport.settle(to.get());
        AppTestSupport.runStartedServices();
        return to;
    }

    /** Types the name and picks the birth date in the date dialog; month from 0. */
    static void fillIn(OnboardingActivity onboarding, String name, int year, int month, int day) {
        ((EditText) onboarding.findViewById(R.id.activity_onboarding_baby_name_edittext)).setText(name);
        // The birth date button opens a DatePickerDialog, which becomes the latest dialog after
        // the settle.
        onboarding.findViewById(R.id.activity_onboarding_baby_birthdate_button).performClick();
        AppTestSupport.settle(onboarding);
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(year, month, day);
        // Confirming through the positive button runs the app's date callback, which formats the
        // button text.
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.settle(onboarding);
    }

    /** The sex click reveals the next button; clicks are debounced until the main looper runs. */
    static void clickNext(OnboardingActivity onboarding) {
        // Settling first lets the debounce from the previous click expire so this click is not
        // swallowed.
        AppTestSupport.settle(onboarding);
        View next = onboarding.findViewById(R.id.activity_onboarding_next_button);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        AppTestSupport.settle(onboarding);
    }

    /**
     * Depth-first search for a shown TextView whose text equals the given string exactly; isShown
     * also requires every ancestor to be visible. A group with no children, or no match, yields
     * false.
     */
    static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
