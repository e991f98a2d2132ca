/*
 * Meant to be the target of a notification's PendingIntent: this IntentService receives the
 * write-storage action and opens PermissionRequestActivity, which asks the user for the
 * permission. makeIntent tags the service Intent with that action, and makePendingIntent wraps it
 * for a notification.
 */
package veltarex.sollania.SharedComponents.Permissions;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import veltarex.sollania.AbstractClasses.BaseIntentService;

/**
 * The sole purpose is for the pending intent to go in there in the notification
 */
public class PermissionNotificationTapReceiver extends BaseIntentService {

	/**
	 * Action string placed on the Intent by makeIntent; onHandleIntent acts only when the incoming
	 * action equals it.
	 */
	public static final String PERMISSION_WRITE_STORAGE = "WriteToStorage";

	@Override
	protected boolean shouldTrackLifeCycle() {
		// Returns false to the base class's lifecycle-tracking hook for this service.
		return false;
	}

	public PermissionNotificationTapReceiver() {
		super(PermissionNotificationTapReceiver.class.getSimpleName());
	}

	public PermissionNotificationTapReceiver(String name) {
		super(name);
	}

	public static Intent makeIntent(Context context) {
		Intent intent = new Intent(context, PermissionNotificationTapReceiver.class);
		intent.setAction(PERMISSION_WRITE_STORAGE);
		return intent;
	}

	public static PendingIntent makePendingIntent(Context context) {
		Intent storeIntent = makeIntent(context);
		// Request code 107 with FLAG_UPDATE_CURRENT makes repeated calls reuse one matching
		// PendingIntent and refresh its extras, rather than creating a new one each time.
		PendingIntent pendingIntent = PendingIntent.getService(context, 107, storeIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		return pendingIntent;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			super.onHandleIntent(intent);
			String permission = intent.getAction();
			if (permission != null && permission.equals(PERMISSION_WRITE_STORAGE)) {
				// The activity Intent carries FLAG_ACTIVITY_NEW_TASK, which a start from a service
				// context requires.
				startActivity(PermissionRequestActivity.makeIntentRequestPermission(context));
			}
		}
	}

}
