// Stand-in for Google Play services sign-in (not served by the registries): sign-in goes through GoogleSignInStandInActivity, which answers with an id token made on this device; signing out forgets that token.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.UUID;

public class GoogleSignInApi {

    static final String EXTRA_ID_TOKEN = "idToken";

    private static final String PREFERENCES = "google_sign_in_stand_in";
    private static final int STATUS_SUCCESS = 0;
    private static final int STATUS_CANCELED = 1;

    /**
     * The device's account token, made at the first sign-in and kept until sign-out.
     */
    static String getOrMakeIdToken(Context context) {
        final SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String idToken = preferences.getString(EXTRA_ID_TOKEN, null);
        if (idToken == null) {
            idToken = "google-" + UUID.randomUUID();
            preferences.edit().putString(EXTRA_ID_TOKEN, idToken).apply();
        }
        return idToken;
    }

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(client.getContext(), GoogleSignInStandInActivity.class);
    }

    /**
     * A null intent, or one without a token (the sign-in screen was left), is a cancelled
     * sign-in.
     */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        final String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        if (idToken == null) {
            return new GoogleSignInResult(null, new Status(STATUS_CANCELED));
        }
        return new GoogleSignInResult(new GoogleSignInAccount(idToken), new Status(STATUS_SUCCESS));
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        client.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().remove(EXTRA_ID_TOKEN).apply();
        return new PendingResult<>(new Status(STATUS_SUCCESS));
    }
}
