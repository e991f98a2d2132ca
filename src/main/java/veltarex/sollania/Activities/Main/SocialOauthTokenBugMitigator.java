/*
 * Runs a background check, five seconds after the host activity is created, that pings the server
 * with each stored user's own client and treats an HTTP 401 as a rejected OAuth token. A rejection
 * posts a log-in-again dialog to the UI thread. A non-401 answer, an empty user table or the
 * dialog's neutral button writes the "phoneCheckedForBadSocialLogin" preference, which makes later
 * runs return before any request is made. Analytics events under the "BugMitigation"/"OauthLogin"
 * pair mark each step.
 */
package veltarex.sollania.Activities.Main;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.AbstractClasses.ActivityLifecycleHook;
import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.Activities.Onboarding.SocialConnectActivity;
import veltarex.sollania.R;
import veltarex.sollania.User.SollaNiaUser;

import java.util.List;

import retrofit2.Response;

// Checks whether the stored users' OAuth tokens are still accepted by the server. When a token is rejected,
// the user is asked to log in again.
public class SocialOauthTokenBugMitigator extends ActivityLifecycleHook {

    /**
     * Host activity that supplies the executor, user DAO, preferences, Retrofit clients and
     * analytics, and serves as the context for the dialog and the started screen.
     */
    BaseActivity baseActivity;

    public SocialOauthTokenBugMitigator(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    @Override
    public void onCreate() {
        // The work goes to the executor because the ping blocks on a synchronous Retrofit
        // execute(), and Android does not allow network calls on the main thread.
        baseActivity.getMultipleThreadExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Delays the check by 5,000 ms; if the sleep is interrupted, the trace is
                    // printed and the check carries on at once.
                    Thread.sleep(5_000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (hasPhoneBeenCheckedSuccessfullyForBugAbsence()) {
                    return;
                }
                // Every stored user is checked, not only the first one
                List<SollaNiaUser> userList = baseActivity.getUserDao().findAll();
                // With no users there is no token to test, so the phone is marked checked and no
                // request is sent.
                if (userList.size() == 0) {
                    markPhoneAsCheckedForBadSocialLogin();
                    return;
                }

                // Each user gets its own request. Any non-401 answer sets the flag, and each 401
                // queues a separate dialog, so two rejected users produce two dialogs.
                for (SollaNiaUser user : userList) {
                    try {
                        trackEvent("About to verify if there is a bad token");
                        if (!isUserTokenExistantOnServer(user)) {
                            tellUserToLoginAgain();
                        } else {
                            markPhoneAsCheckedForBadSocialLogin();
                        }
                    } catch (Exception errorCheckingForToken) {
                        // Avoid crashing; only report the failure
                        if (errorCheckingForToken != null && errorCheckingForToken.getMessage() != null) {
                            // A failed request, such as a network IOException thrown by execute(),
                            // lands here. The loop moves on to the next user, and this user leaves
                            // the flag untouched; a message of null is not tracked.
                            trackEvent(errorCheckingForToken.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds and shows the dialog on the UI thread, as MaterialDialog requires; any exception
     * while doing so is dropped without an analytics event.
     */
    protected void tellUserToLoginAgain() {
        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    trackEvent("About to show the log-in-again dialog");
                    showDialog();
                } catch (Exception error) {
                }
            }

            protected void showDialog() {
                new MaterialDialog.Builder(baseActivity)
                        .title(R.string.bug_mitigation_oauth_title)
                        .content(R.string.bug_mitigation_oauth_content)
                        .positiveText(R.string.bug_mitigation_oauth_positive)
                        .negativeText(R.string.bug_mitigation_oauth_negative)
                        .neutralText(R.string.bug_mitigation_oauth_neutral)
                        .onNeutral(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The neutral button is the only choice here that writes the flag,
                                // so the dialog stops appearing; the positive and negative buttons
                                // leave the flag unset and the check runs again on the next
                                // creation.
                                markPhoneAsCheckedForBadSocialLogin();
                                trackEvent("Do not show again");
                            }
                        })
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Opens the social connect screen in its dashboard-card situation
                                // so the user can log in again.
                                Intent intent = SocialConnectActivity.makeIntent(baseActivity, SocialConnectActivity.SocialConnectSituation.EnterFromDashboardCard);
                                baseActivity.startActivity(intent);
                                trackEvent("Ok I will log in again");
                            }
                        }).onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                trackEvent("Not now");
                                try {
                                    dialog.dismiss();
                                } catch (Exception dismissError) { }
                            }
                        }).show();
                // Tracked as soon as show() returns, before and regardless of which button is
                // pressed.
                trackEvent("Showed log-in-again dialog");
            }
        });
    }

    protected void trackEvent(String label) {
        baseActivity.trackEvent("BugMitigation", "OauthLogin", label);
    }

    protected Boolean hasPhoneBeenCheckedSuccessfullyForBugAbsence() {
        return baseActivity.getSharedPreferencesUtilities().getBooleanFromPreferences("phoneCheckedForBadSocialLogin");
    }

    protected void markPhoneAsCheckedForBadSocialLogin() {
        // Writes true under the same key the check above reads, and logs the no-bad-login event
        // even when reached through the neutral button.
        baseActivity.getSharedPreferencesUtilities().writePreferences("phoneCheckedForBadSocialLogin", true);
        trackEvent("This phone did not have a bad login");
    }

    private boolean isUserTokenExistantOnServer (SollaNiaUser user) throws Exception {
        // Uses a Retrofit client built for this user's UUID, so the request carries that user's
        // credentials; execute() blocks until the answer arrives and throws on network failure.
        Response<Pong> response = baseActivity.getSollaNiaApplication().getUserRetrofitClient(user.getUserUuid()).getPong().execute();
        boolean isTokenValid;
        // Only 401 counts as rejected: 200, 500 or any other code returns true, and the caller
        // then marks the phone checked.
        if (userIsNotAuthenticated(response)) {
            trackEvent("User has bad Oauth token");
            isTokenValid = false;
        } else {
            isTokenValid = true;
        }

        return isTokenValid;
    }

    private boolean userIsNotAuthenticated(Response response) {
        return response.code() == 401;
    }

    /**
     * Response body type for the ping call; only the status code of the response is inspected.
     */
    public class Pong {
        String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
