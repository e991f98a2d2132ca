/*
 * Shows a spotlight tutorial over a dashboard tile's caption, with text chosen for the tile's
 * activity type, and records in preferences when the user clicks it.
 */
package veltarex.sollania.Activities.Main.Tabs.DashboardTab;

import android.widget.TextView;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.shape.Focus;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.Activities.Main.Tabs.DashboardTab.DashboardTextUpdater.DashboardTextResolver;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.Utilities.TutorialUtilities;

public class DashboardTileIntroHelper {

    /**
     * Focus.ALL highlights the whole caption view. The "intro_tile_summary" flag is written only
     * when the user clicks the intro, not when it is shown.
     */
    public static void showTileCaptionMaterialIntro(ActivityType activityType, TextView textView, final BaseActivity activity) {
        String textToDisplay = DashboardTextResolver.resolveTextToDisplay(activityType, activity.getResources());
        TutorialUtilities.getBasicMaterialIntroBuilder(activity)
                .setTarget(textView)
                .setFocusType(Focus.ALL)
                .setInfoText(textToDisplay)
                .setListener(new MaterialIntroListener() {
                    @Override
                    public void onUserClicked(String s) {
                        activity.getSharedPreferencesUtilities().writePreferences("intro_tile_summary", true);
                    }
                })
                .show();
    }
}
