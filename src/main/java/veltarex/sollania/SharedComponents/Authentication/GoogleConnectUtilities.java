/*
 * Runs the Google sign-in flow. startGoogleConnectFlow launches the sign-in activity with
 * REQUEST_CODE, and the activity hands its result to handleGoogleSignInResult. On success, that
 * method connects and syncs the user with the server on the activity's executor, then posts the
 * success hook to the main thread. makeTokenAuthenticationRequest turns the signed-in account's ID
 * token and the device details into the server request. logout waits briefly for the
 * GoogleApiClient to connect before signing out, and the notify helpers post snackbars to the main
 * thread.
 */
package veltarex.sollania.SharedComponents.Authentication;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.CrashOrBug.IssueType;
import veltarex.sollania.DebuggingHelpers.RunnablePotato;
import veltarex.sollania.R;
import veltarex.sollania.User.UserUtilities;
import veltarex.sollania.Utilities.BugReportUtilities;
import veltarex.sollania.Utilities.HardwareUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.SnackbarUtilities;

/**
 * Contains utilities related the Google authentication flow.
 */
public class GoogleConnectUtilities {

    /**
     * Matches startActivityForResult with handleGoogleSignInResult, which ignores results carrying
     * any other request code.
     */
    public static final int REQUEST_CODE = 231;

    /**
     * The client is fetched once on the calling thread. The waiting and sign-out run on the
     * executor because the wait sleeps.
     */
    public static void logout(BaseActivity baseActivity) {
        final GoogleApiClient mGoogleApiClient = baseActivity.getGoogleApiClient(baseActivity);
        baseActivity.getMultipleThreadExecutorService().execute(new RunnablePotato() {
            @Override
            public void run() {
                /**
                 * We wait for the Google api client to be connected before moving on,
                 * but give up after a short while.
                 */
                for(int count = 0; mGoogleApiClient != null && !mGoogleApiClient.isConnected() && count < 35; count++) {
                    // The loop polls up to 35 times at 48 ms each, about 1.7 seconds in total. It
                    // stops early as soon as the client is connected, and it does not run at all
                    // when the client is null.
                    try {
                        LoggingUtilities.LogError("Sleeping in GoogleConnectUtilities.logout()");
                        Thread.sleep(48);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Re-checked after the loop because the loop can end by running out of attempts. A
                // null or still-unconnected client shows a generic error snackbar, and sign-out is
                // skipped.
                if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
                    baseActivity.showGenericSnackbarError();
                } else {
                    // Sign-out is requested asynchronously, and this method does not wait for its
                    // status.
                    Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                            new ResultCallback<Status>() {
                                @Override
                                public void onResult(Status status) {
                                }
                            }
                    );
                }
            }
        });
    }

    /**
     * Relies on the activity passing its onActivityResult arguments to handleGoogleSignInResult,
     * so that REQUEST_CODE can be matched there.
     */
    public static void startGoogleConnectFlow(BaseActivity baseActivity) {
        final GoogleApiClient mGoogleApiClient = baseActivity.getGoogleApiClient(baseActivity);
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        baseActivity.startActivityForResult(signInIntent, REQUEST_CODE);
    }

    /**
     * Reacts only to REQUEST_CODE. An unsuccessful sign-in result is logged but shows the user
     * nothing.
     */
    public static void handleGoogleSignInResult(int requestCode, int resultCode, Intent data, final BaseActivity baseActivity) {
        if (requestCode == REQUEST_CODE) {
            // Declared final so the background runnable below can use it.
            final GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            LoggingUtilities.LogInfo(result.toString());
            LoggingUtilities.LogError(result.getStatus().toString());
            LoggingUtilities.LogError("handleGoogleSignInResult:" + result.isSuccess());
            if (result.isSuccess()) {
                // The server connect blocks, so it runs off the main thread, as in the Facebook
                // flow.
                baseActivity.getMultipleThreadExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            baseActivity.showUserSyncingWithSocialNetworkMaterialDialog(SocialNetwork.Google);
                            UserUtilities.googleConnectAndSynchronizeUser(baseActivity.getSollaNiaApplication(), result);
                            baseActivity.trackEvent("Google", "Google User Connected");
                            baseActivity.getBabyDao().getAllBabiesExcludingDeleted();
                            baseActivity.dismissUserSyncingMaterialDialog();
                            // The success hook is posted to the main thread only after the syncing
                            // dialog has been dismissed.
                            baseActivity.getMainThreadHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    baseActivity.onGoogleConnectionToSollaNiaServerSuccess();
                                }
                            });
                            LoggingUtilities.LogInfo("Google Connect", "Succesfully got baby manager user through Google token");
                        } catch (Exception ex) {
                            // On failure, the syncing dialog is dismissed and a snackbar is chosen
                            // from the message. A message containing "ENETUNREACH" (network
                            // unreachable) gets the no-connection text, and anything else gets the
                            // generic failure text. The activity's content view anchors the
                            // snackbar, because this method receives no layout.
                            LoggingUtilities.LogError(baseActivity.getClass().getSimpleName(), Log.getStackTraceString(ex));
                            baseActivity.dismissUserSyncingMaterialDialog();
                            if(ex.getMessage() != null && ex.getMessage().contains("ENETUNREACH")) {
                                SocialConnectUtilities.notifyUsersNoConnection(baseActivity.findViewById(android.R.id.content), baseActivity);
                            } else {
                                SocialConnectUtilities.notifyUsersSocialConnectFailedOnMainThread(baseActivity.findViewById(android.R.id.content), baseActivity);
                            }
                            // Like the check above, this guards getMessage against null.
                            if (ex.getClass().getSimpleName().toLowerCase().contains("retrofit") && (ex.getMessage() == null || !ex.getMessage().contains("ENETUNREACH"))) {
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Uses the account's ID token, not an access token, plus the same device UUID, country and
     * language fields as the Facebook request. debugMode, packageName and deviceType keep their
     * default values. It requires a successful result, since getSignInAccount() is dereferenced
     * directly.
     */
    public static GoogleLoginRequest makeTokenAuthenticationRequest(final GoogleSignInResult result, final SollaNiaApplication sollaNiaApplication) {
        GoogleLoginRequest googleLoginRequest = new GoogleLoginRequest();
        googleLoginRequest
                .setToken(result.getSignInAccount().getIdToken())
                .setDeviceUuid(sollaNiaApplication.getSharedPreferencesUtilities().getDeviceUuid())
                .setCountryIso3(HardwareUtilities.getCountryCode(sollaNiaApplication))
                .setDeviceLanguage(HardwareUtilities.getIso3Language(sollaNiaApplication));
        return googleLoginRequest;
    }

    /**
     * Shows the generic failure snackbar and also saves and sends a bug report with the exception,
     * filed as IssueType.Bug.
     */
    public static void handleGoogleConnectException(Exception exception, final ViewGroup rootCoordinatorLayout, BaseActivity baseActivity) {
        notifyUsersSocialConnectFailedOnMainThread(rootCoordinatorLayout, baseActivity);
        BugReportUtilities.saveBugAndSendIt(baseActivity.getSollaNiaApplication(), exception, IssueType.Bug);
    }

    /**
     * Shows the same text the same way as SocialConnectUtilities.notifyUsersNoConnection, posted
     * to the main thread.
     */
    public static void notifyUsersNoConnectionToSocialNetwork(final View rootView, final BaseActivity baseActivity) {
        baseActivity.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                SnackbarUtilities.displaySnackbar(rootView,
                        baseActivity.getString(R.string.facebook_connect_no_connection));
            }
        });
    }

    /**
     * Works like the SocialConnectUtilities method of the same name; handleGoogleConnectException
     * uses this copy.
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
