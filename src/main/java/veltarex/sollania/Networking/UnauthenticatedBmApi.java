/*
 * Makes token-free API calls, chiefly exchanging a baby UUID for an access token.
 * makeUnauthenticatedClient builds an OkHttp client with only the base-headers interceptor and a
 * Retrofit adapter on OkHttpClientFactory.ENDPOINT with Gson and the synchronous call adapter, and
 * returns an UnauthenticatedApi proxy; fetchBabyUuidToken posts baby, device, language and country
 * details through a fresh proxy and returns the reply's token.
 */
package veltarex.sollania.Networking;

import android.content.ContextWrapper;

import veltarex.sollania.Networking.Interceptors.BaseHeadersInterceptor;
import veltarex.sollania.Networking.POJOs.TokenResponse;
import veltarex.sollania.Utilities.HardwareUtilities;
import veltarex.sollania.Utilities.SharedPreferencesUtilities;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UnauthenticatedBmApi {
    public String fetchBabyUuidToken(final String babyUuid, final SharedPreferencesUtilities sharedPreferencesUtilities, final ContextWrapper contextWrapper, boolean babyIsFemale) {
        // A new OkHttp client and Retrofit adapter are built on every call; none is reused.
        final UnauthenticatedApi unauthenticatedApi = makeUnauthenticatedClient();
        final BabyIdTokenRequest babyIdTokenRequest = new BabyIdTokenRequest(babyUuid, sharedPreferencesUtilities.getDeviceUuid(), HardwareUtilities.getIso3Language(contextWrapper), babyIsFemale, HardwareUtilities.getCountryCode(contextWrapper));
        // The parsed response is returned directly, so the network round trip has finished before
        // this line completes.
        final TokenResponse tokenResponse = unauthenticatedApi.authenticateWithBabyId(babyIdTokenRequest);
        return tokenResponse.getToken();
    }

    public UnauthenticatedApi makeUnauthenticatedClient() {
        final OkHttpClient.Builder okHttpClient = new OkHttpClient().newBuilder();
        okHttpClient.addInterceptor(new BaseHeadersInterceptor());
        final Retrofit retrofitAdapter = new Retrofit.Builder()
                .baseUrl(OkHttpClientFactory.ENDPOINT)
                .client(okHttpClient.build())
                .addCallAdapterFactory(new SynchronousCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofitAdapter.create(UnauthenticatedApi.class);
    }
}
