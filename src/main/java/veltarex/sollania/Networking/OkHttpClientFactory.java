/*
 * Builds OkHttp clients for a baby identified by UUID or for a signed-in user, each with a token
 * interceptor followed by the base-headers interceptor.
 */
package veltarex.sollania.Networking;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Networking.Interceptors.BabyUuidInterceptor;
import veltarex.sollania.Networking.Interceptors.BaseHeadersInterceptor;
import veltarex.sollania.Networking.Interceptors.UserTokenInterceptor;

import okhttp3.OkHttpClient;

public class OkHttpClientFactory {
    /**
     * Base URL read once at class load; the JVM system property sollania.endpoint overrides the
     * default, and Retrofit 2 requires it to end with "/".
     */
    public static final String ENDPOINT = System.getProperty("sollania.endpoint", "https://api.example/");

    public OkHttpClient makeBabyUuidClient(final String babyUuid, final SollaNiaApplication application) {
        OkHttpClient.Builder okHttpClient = new OkHttpClient().newBuilder();
        // OkHttp runs application interceptors in the order added, so the token interceptor sees
        // the request before BaseHeadersInterceptor.
        okHttpClient.addInterceptor(new BabyUuidInterceptor(application.getBabyDao(), babyUuid, application));
        okHttpClient.addInterceptor(new BaseHeadersInterceptor());
        return okHttpClient.build();
    }

    public OkHttpClient makeUserClient(final String userToken) {
        OkHttpClient.Builder okHttpClient = new OkHttpClient().newBuilder();
        okHttpClient.addInterceptor(new UserTokenInterceptor(userToken));
        okHttpClient.addInterceptor(new BaseHeadersInterceptor());
        return okHttpClient.build();
    }
}
