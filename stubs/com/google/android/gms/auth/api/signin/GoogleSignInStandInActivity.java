// Stand-in for Google Play services sign-in (not served by the registries): the sign-in screen; it signs in the device's account at once and answers with its id token.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class GoogleSignInStandInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(GoogleSignInApi.EXTRA_ID_TOKEN, GoogleSignInApi.getOrMakeIdToken(this)));
        finish();
    }
}
