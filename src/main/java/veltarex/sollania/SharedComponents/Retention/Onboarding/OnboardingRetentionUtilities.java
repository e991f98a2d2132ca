/*
 * Builds onboarding checklist rows for one baby. Each make method creates a RetentionChecklistItem
 * with a localized label, a completed flag and a click Intent. The completed flag comes from event
 * counts or weight data in BabyEventDao, or from a boolean preference. Each click Intent carries a
 * TrackingHelper with category "Action" and an action naming that item. The methods share only the
 * inherited fields set at construction, are independent of each other, and can be called in any
 * order. Each item is computed once when built and is not refreshed afterwards.
 */
package veltarex.sollania.SharedComponents.Retention.Onboarding;

import android.content.Context;

import veltarex.sollania.Activities.EventActivities.Diaper.DiaperActivity;
import veltarex.sollania.Activities.EventActivities.Duration.SleepActivity;
import veltarex.sollania.Activities.EventActivities.Feed.FeedActivity;
import veltarex.sollania.Activities.EventActivities.Measure.MeasureActivity;
import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.Baby.BabyDao;
import veltarex.sollania.BabyEvent.BabyEventDao;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.Retention.BaseChecklistUtilities;
import veltarex.sollania.SharedComponents.Retention.RetentionChecklistItem;
import veltarex.sollania.Tracking.TrackingHelper;
import veltarex.sollania.Utilities.SharedPreferencesUtilities;
import veltarex.sollania.Utilities.StringUtilities;

public class OnboardingRetentionUtilities extends BaseChecklistUtilities {
    public OnboardingRetentionUtilities(Context context, BabyEventDao babyEventDao, SharedPreferencesUtilities sharedPreferencesUtilities, String babyUuid, BabyDao babyDao, String babyName) {
        super(context, babyEventDao, sharedPreferencesUtilities, babyUuid, babyDao, babyName);
    }

    public RetentionChecklistItem makeFeedingItem() {
        RetentionChecklistItem item = new RetentionChecklistItem();

        item.setLabel(context.getString(R.string.onboarding_retention_checklist_goal_feeding));
        // Counts only this baby's feedings and needs at least two: a count of 1 leaves the row
        // pending, and 2 completes it.
        item.setItemCompleted(babyEventDao.getEventCount(EventType.Feeding.getEncodedValue(), babyUuid) >= 2);
        TrackingHelper trackingHelper = new TrackingHelper();
        trackingHelper.setTrackingCategory("Action");
        trackingHelper.setTrackingAction("Onboarding Checklist feeding click");
        // The TrackingHelper travels inside the Intent so the opened activity can report which
        // checklist row was tapped.
        item.setIntentWhenRowIsClicked(FeedActivity.makeVanillaIntent(context, trackingHelper));

        return item;
    }

    public RetentionChecklistItem makeSleepItem() {
        RetentionChecklistItem item = new RetentionChecklistItem();

        item.setLabel(context.getString(R.string.onboarding_retention_checklist_goal_sleep));
        // A single sleep event for this baby is enough to complete the row.
        item.setItemCompleted(babyEventDao.getEventCount(EventType.Sleep.getEncodedValue(), babyUuid) >= 1);
        TrackingHelper trackingHelper = new TrackingHelper();
        trackingHelper.setTrackingCategory("Action");
        trackingHelper.setTrackingAction("Onboarding Checklist sleep click");
        item.setIntentWhenRowIsClicked(SleepActivity.makeVanillaIntent(context, trackingHelper));

        return item;
    }

    public RetentionChecklistItem makeDiaperItem() {
        RetentionChecklistItem item = new RetentionChecklistItem();

        item.setLabel(context.getString(R.string.onboarding_retention_checklist_goal_diaper));
        // A single diaper event for this baby completes the row.
        item.setItemCompleted(babyEventDao.getEventCount(EventType.Diaper.getEncodedValue(), babyUuid) >= 1);
        TrackingHelper trackingHelper = new TrackingHelper();
        trackingHelper.setTrackingCategory("Action");
        trackingHelper.setTrackingAction("Onboarding Checklist diaper click");
        item.setIntentWhenRowIsClicked(DiaperActivity.makeVanillaIntent(context, trackingHelper));

        return item;
    }

    public RetentionChecklistItem makeMeasureItem() {
        RetentionChecklistItem item = new RetentionChecklistItem();

        // The baby's name fills the bracketed placeholders in the resource string.
        item.setLabel(StringUtilities.replaceAllBracketPlaceHolders(context.getString(R.string.onboarding_retention_checklist_goal_measure), babyName));
        // Completed as soon as getLatestWeightMeasure returns any record for this baby.
        item.setItemCompleted(babyEventDao.getLatestWeightMeasure(babyUuid) != null);
        TrackingHelper trackingHelper = new TrackingHelper();
        trackingHelper.setTrackingCategory("Action");
        trackingHelper.setTrackingAction("Onboarding Checklist weight click");
        item.setIntentWhenRowIsClicked(MeasureActivity.makeVanillaIntent(context, trackingHelper));

        return item;
    }


    public RetentionChecklistItem makeShareChartItem() {
        RetentionChecklistItem item = new RetentionChecklistItem();

        item.setLabel(context.getString(R.string.onboarding_retention_checklist_goal_share_chart));
        // Completion rests on the "UserSharedReportChart" preference; the key must match,
        // character for character, whatever code writes it.
        item.setItemCompleted(sharedPreferencesUtilities.getBooleanFromPreferences("UserSharedReportChart"));
        TrackingHelper trackingHelper = new TrackingHelper();
        trackingHelper.setTrackingCategory("Action");
        trackingHelper.setTrackingAction("Onboarding Checklist chart click");
        // Opens the main screen on its reports fragment.
        item.setIntentWhenRowIsClicked(MainActivity.makeIntentForReportsFragment(context, trackingHelper));

        return item;
    }

    public RetentionChecklistItem makeShareBabyItem() {
        RetentionChecklistItem item = new RetentionChecklistItem();

        item.setLabel(StringUtilities.replaceAllBracketPlaceHolders(context.getString(R.string.onboarding_retention_checklist_goal_share_profile), babyName));
        // Completion rests on the "UserSharedBaby" preference, which follows the same exact-key
        // rule as the chart item.
        item.setItemCompleted(sharedPreferencesUtilities.getBooleanFromPreferences("UserSharedBaby"));
        TrackingHelper trackingHelper = new TrackingHelper();
        trackingHelper.setTrackingCategory("Action");
        trackingHelper.setTrackingAction("Onboarding Checklist share baby click");
        // Opens the main screen on the profile fragment with the share-baby dialog.
        item.setIntentWhenRowIsClicked(MainActivity.makeIntentForProfileFragmentShareBabyDialog(context, trackingHelper));

        return item;
    }
}
