/*
 * Builds the server token request from a Facebook LoginResult, classifies Facebook SDK exceptions,
 * and supplies the FacebookCallback that decides what happens after a Facebook login. On success
 * with the email permission granted, the callback runs the server connect and user sync on the
 * activity's executor and then posts the activity's success hook to the main thread. Without email
 * it only shows a dialog asking for it. Snackbars and the email dialog are posted through the
 * activity's main-thread handler, so the background sync can report results without touching views
 * directly.
 */
package veltarex.sollania.SharedComponents.Authentication;

import android.util.Log;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.R;
import veltarex.sollania.User.UserUtilities;
import veltarex.sollania.Utilities.HardwareUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.util.Arrays;
import java.util.List;

/**
 * Contains utilities related the Facebook authentication flow.
 */
public class FacebookConnectUtilities {

    public static final String USER_FRIENDS = "user_friends";
    public static final String PUBLIC_PROFILE = "public_profile";
    public static final String EMAIL = "email";
    public static final int MINIMAL_MINUTES_BETWEEN_PROMINENT_FACEBOOK_PROMPTS = 30;
    public static final String TIMESTAMP_LAST_PROMINENT_FACEBOOK_PROMPT = "LastFacebookPrompt";

    /**
     * Permissions to ask for at login; email is among them because onSuccess will not sync the
     * user unless email was granted.
     */
    public final static List<String> DEFAULT_PERMISSIONS_REQUESTED = Arrays
            .asList(PUBLIC_PROFILE, EMAIL, USER_FRIENDS);

    /**
     * Copies into a new request, through chained setters, the access token string and the
     * permissions granted and denied in this login. It also adds the device UUID from shared
     * preferences and the country code and ISO3 language from the hardware utilities. It expects
     * loginResult to carry an access token, since getAccessToken().getToken() is dereferenced
     * directly.
     */
    public static FacebookTokenAuthenticationRequest makeTokenAuthenticationRequest(
            final LoginResult loginResult,
            final SollaNiaApplication sollaNiaApplication) {
        FacebookTokenAuthenticationRequest facebookTokenAuthenticationRequest = new FacebookTokenAuthenticationRequest();
        facebookTokenAuthenticationRequest
                .setFacebookToken(loginResult.getAccessToken().getToken())
                .setGrantedPermissions(loginResult.getRecentlyGrantedPermissions())
                .setDeniedPermissions(loginResult.getRecentlyDeniedPermissions())
                .setDeviceUuid(sollaNiaApplication.getSharedPreferencesUtilities().getDeviceUuid())
                .setCountryIso3(HardwareUtilities.getCountryCode(sollaNiaApplication))
                .setDeviceLanguage(HardwareUtilities.getIso3Language(sollaNiaApplication));
        return facebookTokenAuthenticationRequest;
    }

    /**
     * Chooses the snackbar from the exception message: a connectivity message gets the
     * no-connection text and anything else gets the generic failure text. Both helpers post to the
     * main thread, so this can be called from any thread.
     */
    public static void handleFacebookException(FacebookException facebookException, final ViewGroup rootCoordinatorLayout, BaseActivity baseActivity) {
        if (isUserConnectionTheIssue(facebookException)) {
            SocialConnectUtilities.notifyUsersNoConnection(rootCoordinatorLayout, baseActivity);
        } else {
            SocialConnectUtilities.notifyUsersSocialConnectFailedOnMainThread(rootCoordinatorLayout, baseActivity);
        }
    }

    /**
     * Pops up a dialog telling the user that the email permission
     * was not granted.
     */
    public static void showDialogRequestingUserEmailOnMainThread(final BaseActivity activity) {
        // Posting lets callers on any thread use this, since the dialog must be built and shown on
        // the UI thread.
        activity.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                new MaterialDialog.Builder(activity)
                        .content(R.string.facebook_connect_email_denied_dialog)
                        .positiveText(R.string.purchase_confirmation_dialog_positive_button)
                        .show();
            }
        });
    }

    /**
     * Matching is case-sensitive: a message such as "ERR_CONNECTION_RESET" returns true, while
     * "connection lost" returns false.
     */
    public static boolean isUserConnectionTheIssue(FacebookException facebookException) {
        // Classifies by substring only; a null message does not count as a connectivity problem,
        // and any message containing "CONNECTION" counts as a connectivity problem.
        String message = facebookException.getMessage();
        return message != null && message.contains("CONNECTION");
    }

    /**
     * The returned callback captures both arguments, so the activity and layout must stay valid
     * until the SDK reports a result.
     */
    public static FacebookCallback<LoginResult> makeFacebookCallback(final BaseActivity activity, final ViewGroup rootCoordinatorLayout) {
        return new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                // Only the permissions reported for this login result are checked, so the sync
                // proceeds only when email appears among them.
                if (loginResult.getRecentlyGrantedPermissions().contains(EMAIL)) {
                    // The server connect and sync block, so they run on the activity's executor
                    // instead of the thread that delivered the SDK callback.
                    activity.getMultipleThreadExecutorService().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The order matters: the syncing dialog is shown first and
                                // dismissed only after the sync and event tracking finish. The
                                // success hook is posted after the dismissal.
                                activity.showUserSyncingWithSocialNetworkMaterialDialog(SocialNetwork.Facebook);
                                UserUtilities.facebookConnectAndSynchronizeUser(activity.getSollaNiaApplication(), loginResult);
                                activity.trackEvent("Facebook", "Facebook User Connected");
                                activity.dismissUserSyncingMaterialDialog();
                                activity.getMainThreadHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Posted to the main thread because this runnable executes
                                        // on an executor thread.
                                        activity.onFacebookConnectionToSollaNiaServerSuccess();
                                    }
                                });
                                LoggingUtilities.LogInfo("Facebook Connect", "Succesfully got baby manager user through facebook token");
                            } catch (Exception ex) {
                                LoggingUtilities.LogError(activity.getClass().getSimpleName(), Log.getStackTraceString(ex));
                                activity.dismissUserSyncingMaterialDialog();
                                SocialConnectUtilities.notifyUsersSocialConnectFailedOnMainThread(rootCoordinatorLayout, activity);
                                if (!ex.getClass().getSimpleName().toLowerCase().contains("retrofit")) {
                                }
                            }
                        }
                    });
                } else {
                    showDialogRequestingUserEmailOnMainThread(activity);
                }
                // Logged as soon as the work is scheduled or the email dialog is posted, before
                // any background sync has finished.
                LoggingUtilities.LogInfo("Facebook SDK", "success");
            }

            @Override
            public void onCancel() {
                // A cancel is only tracked and logged; the user sees no snackbar.
                activity.trackEvent("Facebook", "Facebook Token Flow Canceled");
                LoggingUtilities.LogInfo("Facebook SDK", "cancel");
            }

            @Override
            public void onError(FacebookException e) {
                // The error is tracked first, then classified into a no-connection or generic
                // failure snackbar.
                activity.trackEvent("Facebook", "Facebook Token Flow Exception");
                FacebookConnectUtilities.handleFacebookException(e, rootCoordinatorLayout, activity);
            }
        };
    }
}
