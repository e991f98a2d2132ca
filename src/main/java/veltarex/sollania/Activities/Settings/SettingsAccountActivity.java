/*
 * Account settings screen: it loads the active user, shows their name and email and which social
 * network they signed in with, and offers a log-out confirmation. Wording uses the male strings
 * only when the gender equals Gender.Male, and the female strings otherwise, including when it is
 * null. Confirming log-out signs out of Google, sets a result carrying a logged-out snackbar
 * message for the caller, clears the user's active flag, and closes the screen.
 */
package veltarex.sollania.Activities.Settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.AbstractClasses.IntentDecoratorAndReader;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.Authentication.GoogleConnectUtilities;
import veltarex.sollania.SharedComponents.Wall.Cards.Articles.Gender;
import veltarex.sollania.User.SollaNiaUser;

public class SettingsAccountActivity extends BaseSubSettingsActivity {
    @BindView(R.id.settings_account_full_name_field) EditText fullNameField;
    @BindView(R.id.settings_account_email_field) EditText emailField;
    @BindView(R.id.settings_connected_with_textview) TextView connectedWithTextview;

    /**
     * Loaded in onCreate and then read by onResume and onLogOutClick.
     */
    SollaNiaUser user;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings_account;
    }

    public static Intent makeIntent(Context context) {
        Intent intent = new Intent(context, SettingsAccountActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.settings_main_toolbar_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // With no active user the screen closes, and the early return skips the text setup that
        // would read the user.
        user = getUserDao().getActiveUser();
        if (user == null) {
            finish();
            return;
        }

        String connectedAsString;
        if (Gender.Male.equals(user.getGender())) {
            connectedAsString = getString(R.string.settings_account_connected_with_facebook_male);
        } else {
            connectedAsString = getString(R.string.settings_account_connected_with_facebook_female);
        }

        // The localized string holds a "{}" placeholder that replace swaps for the network's
        // toString; for example a template "Connected with {}" and a network printing as X give
        // "Connected with X".
        connectedWithTextview.setText(connectedAsString.replace("{}", user.getSocialNetworkUsedForLogin()
                .toString()));

    }

    @Override
    public void onResume() {
        super.onResume();

        // Refilled on every resume, so the fields show the stored values again whenever the screen
        // returns to the front.
        fullNameField.setText(user.getFullName());
        emailField.setText(user.getEmail());
    }


    @OnClick(R.id.settings_account_log_out_container)
    public void onLogOutClick() {
        String genderizedString;

        if (Gender.Male.equals(user.getGender())) {
            genderizedString = getString(R.string.settings_account_log_out_dialog_confirmation_title_male);
        } else {
            genderizedString = getString(R.string.settings_account_log_out_dialog_confirmation_title_female);
        }

        // autoDismiss(false) keeps the buttons from closing the dialog themselves, so each
        // callback below dismisses it explicitly.
        new MaterialDialog
                .Builder(context)
                .title(genderizedString)
                .positiveText(R.string.settings_account_log_out_dialog_positive)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        try {
                            // Sign-out errors are swallowed so the local log-out below still runs.
                            GoogleConnectUtilities.logout(activity);
                        } catch (Exception e) {
                            // logout failures are ignored
                        }

                        Intent result = new Intent();
                        // The decorated intent tells the caller which snackbar message to show
                        // once this screen closes.
                        result = IntentDecoratorAndReader.decorate(result, IntentDecoratorAndReader.SnackbarMessageToDisplay.UserLoggedOut);
                        setResult(123412, result);

                        // Runs after the result is set and before finish, so the caller resumes
                        // with no active user.
                        getUserDao().removeActiveUserFlagFromActiveUser();
                        dialog.dismiss();
                        finish();
                    }
                })
                .negativeText(R.string.settings_account_log_out_dialog_negative)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .autoDismiss(false)
                .show();
    }
}
