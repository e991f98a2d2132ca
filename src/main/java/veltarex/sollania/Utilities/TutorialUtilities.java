package veltarex.sollania.Utilities;

import android.app.Activity;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.view.MaterialIntroView;

import veltarex.sollania.Constants.C;
import veltarex.sollania.R;

/**
 * Launch-count thresholds and a shared builder for the intro overlays.
 */
public class TutorialUtilities {

    public static final long LAUNCH_COUNT_SHOW_DISMISS_BUTTON_ON_ONBOARDING_TUTORIAL = 3;

    public static final long LAUNCH_COUNT_SHOW_LONG_PRESS_INTRO_TUTORIAL = 8;
    public static final long LAUNCH_COUNT_SHOW_TILE_SUMMARY_INTRO_TUTORIAL = 6;
    public static final long LAUNCH_COUNT_SHOW_ELLIPSE_MENU_INTRO_TUTORIAL = 12;

    /**
     * Target padding is 20 dp converted to pixels. At a density of 2.0 that is 40 px.
     */
    public static MaterialIntroView.Builder getBasicMaterialIntroBuilder(final Activity activity) {
        return new MaterialIntroView.Builder(activity)
                .enableDotAnimation(false)
                .setFocusGravity(FocusGravity.CENTER)
                .setFocusType(Focus.NORMAL)
                .setDelayMillis(100)
                .enableFadeAnimation(true)
                .dismissOnTouch(true)
                .setMaskColor(R.color.Black)
                .setTargetPadding((int)(20 * activity.getResources().getDisplayMetrics().density))
                .performClick(false)
                .setUsageId("" + System.currentTimeMillis());
    }

    /**
     * Determines whether the user should see the tutorial on the 3-dot menu: only if it has not
     * been seen yet and the app was installed more than an hour ago.
     *
     * @return boolean on whether user should see the tutorial regarding the 3-dot menu in the app or not
     */
    public static boolean shouldUserSeeEllipseIntro(SharedPreferencesUtilities sharedPreferencesUtilities) {
        // True only when the ellipse intro flag is not set and more than one hour has passed since
        // the stored install stamp.
        return !sharedPreferencesUtilities.getBooleanFromPreferences("EventlistEllipseIntroSeen") &&
                System.currentTimeMillis() - sharedPreferencesUtilities.getAppInstallationStamp() > C.TimeInMillis.HOUR;
    }
}
