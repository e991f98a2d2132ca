// Stand-in for the Facebook login SDK (not served by the registries as used here): the login screen; it logs the device's account in at once, grants every permission asked for and answers with the account's access token, made on the first login and kept.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.UUID;

public class FacebookLoginStandInActivity extends Activity {

    private static final String PREFERENCES = "facebook_login_stand_in";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final SharedPreferences preferences = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
        String accessToken = preferences.getString(LoginManager.EXTRA_ACCESS_TOKEN, null);
        if (accessToken == null) {
            accessToken = "facebook-" + UUID.randomUUID();
            preferences.edit().putString(LoginManager.EXTRA_ACCESS_TOKEN, accessToken).apply();
        }

        final Intent result = new Intent()
                .putExtra(LoginManager.EXTRA_ACCESS_TOKEN, accessToken)
                .putStringArrayListExtra(LoginManager.EXTRA_GRANTED_PERMISSIONS, getIntent().getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS))
                .putStringArrayListExtra(LoginManager.EXTRA_DENIED_PERMISSIONS, new ArrayList<String>());
        setResult(RESULT_OK, result);
        finish();
    }
}
