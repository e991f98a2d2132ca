package veltarex.sollania.Notifications;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import veltarex.sollania.Activities.EventActivities.Diaper.DiaperActivity;
import veltarex.sollania.Activities.EventActivities.Duration.SleepActivity;
import veltarex.sollania.Activities.EventActivities.Feed.FeedActivity;
import veltarex.sollania.Activities.EventActivities.Measure.MeasureActivity;
import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.Activities.Settings.SettingsMainActivity;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Tracking.TrackingHelper;

public class NotificationPendingIntentUtilities {
	/**
	 * Resolve the correct intent based on the class (use the notification helpers in the corresponding activities)
	 * @param notificationContent the notification content that contains the trackingHelper
	 * @return null if no class is given.
	 */
	public static PendingIntent makePendingIntent(SollaNiaApplication application, Class clazz, String babyUuid, NotificationContent notificationContent) {
		// Stays null when no class is given, so callers must handle a null result.
		PendingIntent pendingIntent = null;

		if (clazz != null) {
			// Throws an Error for any class not listed in resolveActivityIntent.
			Intent notificationIntent = resolveActivityIntent(application, clazz, babyUuid);
			// notificationContent must be non-null here, even though only its tracking helper is
			// read.
			TrackingHelper trackingHelper = notificationContent.getTrackingHelper();
			if (trackingHelper != null)
				notificationIntent.putExtra("TrackingHelper", trackingHelper);

			// Build the intent
			TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(application);
			// Adds the target's declared parent activities, so Back from the opened screen goes up
			// the app's hierarchy instead of leaving the app.
			taskStackBuilder.addParentStack(clazz);
			// Add the intent, which inflates the back stack
			taskStackBuilder.addNextIntent(notificationIntent);
			// Get the PendingIntent containing the entire back stack
			int requestCode = 0;
			// With request code 0 and FLAG_UPDATE_CURRENT every call matches the same
			// PendingIntent, so the newest extras replace the previous ones rather than creating a
			// second intent.
			pendingIntent = taskStackBuilder.getPendingIntent(requestCode, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		return pendingIntent;
	}

	/**
	 * Builds a stack builder containing the previous intents followed by the final intent.
	 * @return the TaskStackBuilder holding the stack of intents.
	 */
	public static TaskStackBuilder makeStackBuilder(Context context, Intent finalIntent, Intent... previousIntents) {
		TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
		// Previous intents are added in the given order, so the first one ends up at the bottom of
		// the back stack.
		for (Intent intent : previousIntents) {
			taskStackBuilder.addNextIntent(intent);
		}
		return taskStackBuilder.addNextIntent(finalIntent);
	}

	/**
	 * Only the six listed activities are supported; each supplies its own intent factory, and
	 * MainActivity and settings ignore babyUuid.
	 */
	public static Intent resolveActivityIntent(SollaNiaApplication application, Class clazz, String babyUuid) {
		Intent notificationIntent;

		if (clazz == MeasureActivity.class) {
			notificationIntent = MeasureActivity.makeIntentWithPanelExpanded(application, babyUuid);
		} else if (clazz == FeedActivity.class) {
			notificationIntent = FeedActivity.makeNotificationIntent(application, babyUuid);
		} else if (clazz == SleepActivity.class) {
			notificationIntent = SleepActivity.makeVanillaIntentForBaby(application, babyUuid);
		} else if (clazz == DiaperActivity.class) {
			notificationIntent = DiaperActivity.makeNotificationIntent(application, babyUuid);
		} else if (clazz == MainActivity.class) {
			notificationIntent = MainActivity.makeIntentPlainVanilla(application);
		} else if (clazz == SettingsMainActivity.class) {
			notificationIntent = SettingsMainActivity.makeIntent(application);
		} else {
			throw new Error("A class has to be defined for resolveActivityIntent to work properly");
		}

		return notificationIntent;
	}

	/**
	 * @return a PendingIntent opening the app's page in the store.
	 */
	public static PendingIntent makeAppStoreDownloadPendingIntent(Context context) {
		// The market scheme opens the Play Store app page; it needs a store app installed to
		// resolve.
		Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(uri);
		// Needed because the intent may be started from a non-activity context.
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return PendingIntent.getActivity(context, 0, goToMarket, 0);
	}

	/**
	 * @return true if a service PendingIntent matching the given intent already exists.
	 * If a PendingIntent exists with different content (as in "different inner bundles") it might return false unexpectedly.
	 */
	public static boolean alarmIsAlreadyArmed(Context context, Intent nextLaunchIntent) {
		// FLAG_NO_CREATE returns null instead of creating one, so this only checks. Matching uses
		// action, data, type, class and categories but not extras, and request code 0 must match
		// the one used when arming.
		boolean alarmUp = PendingIntent.getService(context, 0, nextLaunchIntent, PendingIntent.FLAG_NO_CREATE) != null;
		return alarmUp;
	}

}
