// Stand-in for the Facebook login SDK (not served by the registries as used here): login goes through FacebookLoginStandInActivity, which answers with an access token made on this device; the result comes back through the CallbackManager the app forwards its activity results to.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class LoginManager {

    static final int REQUEST_CODE = 4016;
    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_GRANTED_PERMISSIONS = "grantedPermissions";
    static final String EXTRA_DENIED_PERMISSIONS = "deniedPermissions";
    static final String EXTRA_ACCESS_TOKEN = "accessToken";

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final Intent intent = new Intent(activity, FacebookLoginStandInActivity.class)
                .putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerHandler(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (data == null || data.getStringExtra(EXTRA_ACCESS_TOKEN) == null) {
                    callback.onError(new FacebookException("The login screen answered without an access token"));
                } else {
                    callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra(EXTRA_ACCESS_TOKEN)),
                            new HashSet<>(data.getStringArrayListExtra(EXTRA_GRANTED_PERMISSIONS)),
                            new HashSet<>(data.getStringArrayListExtra(EXTRA_DENIED_PERMISSIONS))));
                }
            }
        });
    }
}
