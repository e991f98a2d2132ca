/*
 * Supplies the bearer token for one baby's requests to the base interceptor through fetchToken. A
 * token stored in BabyDao is used if present; otherwise one is requested from the server using the
 * baby's sex and the device details.
 */
package veltarex.sollania.Networking.Interceptors;

import android.util.Log;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Baby.BabyDao;
import veltarex.sollania.Networking.UnauthenticatedBmApi;

public class BabyUuidInterceptor extends BaseAuthenticatedInterceptor {

    private BabyDao babyDao;
    private SollaNiaApplication application;
    private String babyUuid;

    public BabyUuidInterceptor(final BabyDao babyDao, final String babyUuid, final SollaNiaApplication application) {
        this.babyDao = babyDao;
        this.babyUuid = babyUuid;
        this.application = application;
    }

    @Override
    protected String fetchToken() {
        // Looked up on every call, since this object does not cache the token.
        String accessToken = babyDao.getBabyOAuthToken(babyUuid);
        if (accessToken == null) {
            // No stored token for this baby yet: request one from the server
            accessToken = new UnauthenticatedBmApi().fetchBabyUuidToken(babyUuid, application.getSharedPreferencesUtilities(), application, babyDao.getBaby(babyUuid).isBabyFemale());
            // A null token is logged and still returned; this method does not store a server
            // token, so the next call repeats the request.
            if (accessToken == null) {
                Log.e(getClass().getSimpleName(), "Access token is null still!!!");
            }
        }
        return accessToken;
    }
}
