/*
 * Static helpers that launch a specific app screen from any widget. Each helper first checks that
 * at least one baby is active and not deleted, and shows the welcome splash when none is. When a
 * baby qualifies, it builds the screen's intent, records an analytics event that names the calling
 * widget, and fires the intent through a pending intent made by the base class. SummaryWidget
 * calls three of these helpers, passing its own class name.
 */
package veltarex.sollania.Widget.Simple;

import android.content.Context;
import android.content.Intent;

import veltarex.sollania.Activities.EventActivities.Diaper.DiaperActivity;
import veltarex.sollania.Activities.EventActivities.Duration.SleepActivity;
import veltarex.sollania.Activities.EventActivities.Feed.FeedActivity;
import veltarex.sollania.Activities.EventActivities.Measure.MeasureActivity;
import veltarex.sollania.Activities.EventActivities.SingleQuantity.TemperatureActivity;
import veltarex.sollania.Widget.BaseWidget;

public abstract class BaseQuickStartWidget extends BaseWidget {
    public static void openMeasureScreen(Context context, String widgetName) {
        if (atLeastOneBabyIsActiveAndUndeleted(context)) {
            Intent newIntent = MeasureActivity.makeVanillaIntent(context);
            // setFlags replaces whatever flags the factory intent carried with
            // FLAG_ACTIVITY_NEW_TASK, which Android requires to start an activity from outside an
            // activity context.
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // widgetName only feeds the analytics label, for example "Called from " followed by
            // the caller's class name.
            getApplication(context).trackEvent("Widget", "Quick Launch Measure", "Called from " + widgetName);
            firePendingIntent(context, makePendingIntentAndToggleHardwareBackPressedFlag(context, newIntent));
        } else {
            // The same fallback is used in every helper, and no tracking event is sent when no
            // baby qualifies.
            launchWelcomeSplashScreen(context);
        }
    }

    public static void openDiaperScreen(Context context, String widgetName) {
        if (atLeastOneBabyIsActiveAndUndeleted(context)) {
            Intent newIntent = DiaperActivity.makeVanillaIntent(context);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getApplication(context).trackEvent("Widget", "Quick Launch Diaper", "Called from " + widgetName);
            firePendingIntent(context, makePendingIntentAndToggleHardwareBackPressedFlag(context, newIntent));
        } else {
            launchWelcomeSplashScreen(context);
        }
    }

    public static void openSleepScreen(Context context, String widgetName) {
        if (atLeastOneBabyIsActiveAndUndeleted(context)) {
            Intent newIntent = SleepActivity.makeVanillaIntent(context);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getApplication(context).trackEvent("Widget", "Quick Launch Sleep", "Called from " + widgetName);
            firePendingIntent(context, makePendingIntentAndToggleHardwareBackPressedFlag(context, newIntent));
        } else {
            launchWelcomeSplashScreen(context);
        }
    }

    public static void openFeedingScreen(Context context, String widgetName) {
        if (atLeastOneBabyIsActiveAndUndeleted(context)) {
            Intent newIntent = FeedActivity.makeVanillaIntent(context);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getApplication(context).trackEvent("Widget", "Quick Launch Feed", "Called from " + widgetName);
            firePendingIntent(context, makePendingIntentAndToggleHardwareBackPressedFlag(context, newIntent));
        } else {
            launchWelcomeSplashScreen(context);
        }
    }

    public static void openTemperaturePanel(Context context, String widgetName) {
        if (atLeastOneBabyIsActiveAndUndeleted(context)) {
            // Unlike the other helpers, this one asks TemperatureActivity for an intent that opens
            // with its panel already expanded.
            Intent newIntent = TemperatureActivity.makeIntentWithPanelExpanded(context);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getApplication(context).trackEvent("Widget", "Quick Launch Measure", "Called from " + widgetName);
            firePendingIntent(context, makePendingIntentAndToggleHardwareBackPressedFlag(context, newIntent));
        } else {
            launchWelcomeSplashScreen(context);
        }
    }
}
