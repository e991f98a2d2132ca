/*
 * Retrofit 1 adapter builder base whose addDefaultHeaders stamps a request with Platform "Android"
 * and an AppVersion header holding the Android OS release string.
 */
package veltarex.sollania.Networking;

import android.os.Build;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public class BaseRetrofitClient extends RestAdapter.Builder {

    protected RequestInterceptor.RequestFacade addDefaultHeaders(final RequestInterceptor.RequestFacade facade) {
        facade.addHeader("Platform", "Android");
        facade.addHeader("AppVersion", Build.VERSION.RELEASE);
        return facade;
    }

}
