/*
 * Asks the subclass for the token on every request, so a changed token is used from the next call
 * on.
 */
package veltarex.sollania.Networking.Interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends every request with the bearer token given by the subclass.
 */
public abstract class BaseAuthenticatedInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any Authorization header already on the request rather than adding a
        // second one.
        Request request = chain.request().newBuilder()
                .header("Authorization", "Bearer " + fetchToken())
                .build();
        return chain.proceed(request);
    }

    protected abstract String fetchToken();
}
