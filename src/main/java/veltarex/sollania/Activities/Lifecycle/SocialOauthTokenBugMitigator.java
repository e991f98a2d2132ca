/*
 * Checks, once per install, whether any stored user's OAuth token is rejected by the server, and
 * if so asks the user to log in again. onCreate hands a task to the activity's executor that waits
 * five seconds, then reads a shared-preferences flag. If the flag is not set, it loads all users
 * and calls a ping endpoint for each one. A 401 or 426 status opens a dialog on the UI thread, and
 * any other status sets the flag. Once the flag is set, later onCreate calls skip the server
 * checks.
 */
package veltarex.sollania.Activities.Lifecycle;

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

public class SocialOauthTokenBugMitigator
        extends ActivityLifecycleHook {

    /**
     * Preferences key for the flag; it is written only by markPhoneAsCheckedForBadSocialLogin and
     * read by hasPhoneBeenCheckedSuccessfullyForBugAbsence.
     */
    public static final String PHONE_CHECKED_FOR_BAD_SOCIAL_LOGIN = "phoneCheckedForBadSocialLoginv2";

    BaseActivity baseActivity;

    public SocialOauthTokenBugMitigator(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }


    public void onCreate() {

        // Runs off the UI thread because the DAO query and the blocking execute() call below would
        // otherwise stall the activity.
        baseActivity.getMultipleThreadExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000 * 5);
                } catch (InterruptedException e) {
                    // An interrupted sleep is only printed, and the check still goes ahead.
                    e.printStackTrace();
                }
                if (!hasPhoneBeenCheckedSuccessfullyForBugAbsence()) {
                    List<SollaNiaUser> userList = baseActivity.getUserDao().findAll();
                    // With no stored users there is no token to test, so the phone is marked as
                    // checked straight away.
                    if (userList.size() == 0) {
                        markPhoneAsCheckedForBadSocialLogin();
                    } else {
                        // Users are checked one after another, and a failure for one does not stop
                        // the loop. A user with a rejected token opens a dialog, while any user
                        // whose token is accepted sets the flag. With two users, one rejected and
                        // one accepted, the dialog shows and the flag is also set.
                        for (SollaNiaUser sollaNiaUser : userList) {
                            try {
                                trackEvent("About to verify if there is a bad token");
                                boolean userOauthTokenExistantOnServer = isUserTokenExistantOnServer(sollaNiaUser);
                                if (!userOauthTokenExistantOnServer) {
                                    tellUserToLoginAgain();
                                } else {
                                    markPhoneAsCheckedForBadSocialLogin();
                                }
                            } catch (Exception e) {
                                // Network or parsing failures are only recorded as an event, so
                                // the flag stays unset and the check repeats on the next onCreate.
                                if (e != null && e.getMessage() != null) {
                                    trackEvent(e.getMessage());
                                }
                            }
                        }
                    }
                }
            }
        });
    }


    public void tellUserToLoginAgain() {
        // Dialogs must be built on the UI thread, and this method is called from the executor
        // task.
        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    trackEvent("About to show the log-in-again dialog");
                    showDialog();
                } catch (Exception e) {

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
                                markPhoneAsCheckedForBadSocialLogin();
                                trackEvent("Do not show again");
                            }
                        })
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Reopens the social login flow, using the same entry situation as
                                // the dashboard card.
                                Intent intent = SocialConnectActivity.makeIntent(
                                        baseActivity,
                                        SocialConnectActivity.SocialConnectSituation.EnterFromDashboardCard
                                );
                                baseActivity.startActivity(intent);
                                trackEvent("Ok I will log in again");
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                trackEvent("Not now");
                                try{
                                    dialog.dismiss();
                                }catch (Exception e){
                                }
                            }
                        })
                        .show();
                trackEvent("Showed log-in-again dialog");
            }
        });
    }

    protected void trackEvent(String label) {
        baseActivity.trackEvent("BugMitigation", "OauthLogin", label);
    }

    protected Boolean hasPhoneBeenCheckedSuccessfullyForBugAbsence() {
        // With no activity there are no preferences to read, so true is returned and the caller
        // skips the check.
        if (baseActivity != null) {
            return baseActivity.getSharedPreferencesUtilities().getBooleanFromPreferences(PHONE_CHECKED_FOR_BAD_SOCIAL_LOGIN);
        }
        return true;
    }

    protected void markPhoneAsCheckedForBadSocialLogin() {
        baseActivity.getSharedPreferencesUtilities().writePreferences(PHONE_CHECKED_FOR_BAD_SOCIAL_LOGIN, Boolean.valueOf(true));
        trackEvent("This phone did not have a bad login");
    }

    private boolean isUserTokenExistantOnServer(SollaNiaUser sollaNiaUser)
            throws Exception {
        // Synchronous call on the calling thread, using a Retrofit client built for this user's
        // UUID. Only the status code is inspected, not the Pong body.
        Response<SocialOauthTokenBugMitigator.Pong> response = baseActivity.getSollaNiaApplication().getUserRetrofitClient(sollaNiaUser.getUserUuid()).getPong().execute();
        boolean isTokenExistantOnServer = true;

        if (userIsNotAuthenticated(response)) {
            trackEvent("User has bad Oauth token");
            isTokenExistantOnServer = false;
        }
        return isTokenExistantOnServer;
    }

    // 426: upgrade required, 401: unauthorized
    private boolean userIsNotAuthenticated(Response response) {
        // Any other status, such as 200 or 500, counts as the token existing and leads to the flag
        // being set.
        return response.code() == 426 ||
                response.code() == 401;
    }
    /**
     * Response body type for the ping endpoint, with a single string value.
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
