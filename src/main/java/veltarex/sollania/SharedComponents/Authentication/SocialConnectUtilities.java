/*
 * Gives shared feedback for the social login flows: a progress dialog naming the network, plus
 * snackbars for success, missing connection and failure. The snackbar helpers post to the
 * activity's main-thread handler, so the executor threads that run the server sync can call them.
 */
package veltarex.sollania.SharedComponents.Authentication;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.R;
import veltarex.sollania.Utilities.DialogUtilities;
import veltarex.sollania.Utilities.SnackbarUtilities;

public class SocialConnectUtilities {

    /**
     * Maps each SocialNetwork to its waiting text. An enum value without a case here throws an
     * Error when this method runs.
     */
    public static MaterialDialog showSocialNetworkConnectingDialog(BaseActivity baseActivity, SocialNetwork socialNetwork) {
        final int dialogResourceId;
        switch (socialNetwork) {
            case Facebook:
                dialogResourceId = R.string.facebook_connect_dialog_waiting_network_connect;
                break;
            case Google:
                dialogResourceId = R.string.google_connect_dialog_waiting_network_connect;
                break;
            default:
                throw new Error("you must implement this case for your new social network ");
        }
        return DialogUtilities.makeIndeterminateProgressDialog(
                baseActivity.getString(dialogResourceId),
                baseActivity, true);
    }

    /**
     * Posting lets background threads call this; the snackbar itself is shown on the main thread.
     */
    public static void notifyUsersNoConnection(final View rootView, final BaseActivity baseActivity) {
        baseActivity.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                SnackbarUtilities.displaySnackbar(rootView,
                        baseActivity.getString(R.string.facebook_connect_no_connection));
            }
        });
    }

    public static void notifyUsersSocialConnectSucceeded(final View rootView, final BaseActivity baseActivity, SocialNetwork socialNetwork) {
        // The message is fixed, so every network gets the same success text.
        final int resourceId = R.string.social_connect_success_notification_no_baby;
        baseActivity.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                SnackbarUtilities.displaySnackbar(rootView, baseActivity.getString(resourceId));
            }
        });
    }

    /**
     * Used for any failure that has no more specific message, posted to the main thread like the
     * other helpers.
     */
    public static void notifyUsersSocialConnectFailedOnMainThread(final View rootView, final BaseActivity baseActivity) {
        baseActivity.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                SnackbarUtilities.displaySnackbar(rootView,
                        baseActivity.getString(R.string.facebook_connect_oops_something_went_wrong));
            }
        });
    }
}
