/*
 * Asks for WRITE_EXTERNAL_STORAGE without setting any layout. If the permission is already
 * granted, it finishes at once. Otherwise it sends the system request and waits for the result. It
 * then checks the permission again, records a granted or denied analytics event, shows a toast on
 * success and finishes.
 */
package veltarex.sollania.SharedComponents.Permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.R;
import veltarex.sollania.Utilities.PermissionUtilities;

public class PermissionRequestActivity extends Activity {


	public static Intent makeIntentRequestPermission(Context context) {
		Intent intent = new Intent(context, PermissionRequestActivity.class);
		// NEW_TASK lets callers without an activity task, such as
		// PermissionNotificationTapReceiver, start this activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Request the storage permission only if it is not awarded yet
		if (PermissionUtilities.isPermissionAwarded(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			// Nothing to ask for, so the activity closes before any dialog appears.
			finish();
		} else {
			// Request code 25 must match the case in onRequestPermissionsResult, or the result is
			// ignored and only finish runs.
			ActivityCompat.requestPermissions(this, PermissionUtilities.getUnsatisfiedPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE), 25);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// The outcome comes from querying the permission again, so a cancelled request with
			// empty grantResults is recorded as denied.
			case 25:
				PermissionUtilities.isEachRequestGranted(grantResults, grantResults.length);

				// Re-verify if we got permission or not
				if (PermissionUtilities.isPermissionAwarded(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					((SollaNiaApplication) getApplication()).trackEvent("Baby Profile", "Permission request awarded picture syncing");

					Toast.makeText(this, getString(R.string.permission_notification_picture_sync_success_toast), Toast
							.LENGTH_LONG)
							.show();
				} else {
					((SollaNiaApplication) getApplication()).trackEvent("Baby Profile", "Permission request denied picture syncing");
				}
				break;
			default:
				break;
		}

		// Runs for every request code, so the activity always closes after one result.
		finish();
	}
}
