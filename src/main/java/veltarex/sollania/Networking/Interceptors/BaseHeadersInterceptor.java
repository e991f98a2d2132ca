package veltarex.sollania.Networking.Interceptors;

import android.os.Build;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the headers every request to the server carries: the platform and the Android release.
 */
public class BaseHeadersInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header replaces any value a call set for these names, so every request carries exactly
        // these.
        Request request = chain.request().newBuilder()
                .header("Platform", "Android")
                .header("AppVersion", Build.VERSION.RELEASE)
                .build();
        return chain.proceed(request);
    }
}
