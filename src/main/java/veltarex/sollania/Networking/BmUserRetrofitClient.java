/*
 * Builds a Retrofit 1 RestAdapter for calls made as a signed-in user. Callers chain setUser and
 * setClient, plus any other settings, then call build. build refuses to go on without a user, a
 * user token and a client, then installs a request interceptor that adds the default headers and a
 * bearer Authorization header, and an error handler that hands errors back unchanged. Each
 * overridden setter narrows the return type to this class, so a chain keeps access to setUser and
 * setUserDao.
 */
package veltarex.sollania.Networking;

import veltarex.sollania.User.SollaNiaUser;
import veltarex.sollania.User.UserDao;

import java.util.concurrent.Executor;

import retrofit.Endpoint;
import retrofit.ErrorHandler;
import retrofit.Profiler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Client;
import retrofit.converter.Converter;

public class BmUserRetrofitClient extends BaseRetrofitClient {

    private UserDao userDao;
    private SollaNiaUser sollaNiaUser;
    private String accessToken;
    private String babyUuid;
    private Client client;

    public BmUserRetrofitClient() {
    }

    @Override
    public RestAdapter build() {
        // The checks run in this order, so a missing user is reported before a missing client;
        // each throws SecuredRestException and nothing is built.
        if (this.sollaNiaUser == null) {
            throw new SecuredRestException("You must provide a Baby Manager user .");
        }
        if (this.sollaNiaUser.getToken() == null) {
            throw new SecuredRestException("You must provide a Baby Manager user with a non-null token.");
        }
        if (this.client == null) {
            throw new SecuredRestException("You must provide an HTTP client.");
        }

        // The token string is captured here, so giving the user a new token after build does not
        // change this adapter's requests.
        UserOAuthHandler oAuthHandler = new UserOAuthHandler(sollaNiaUser.getToken());
        // Because build sets the interceptor and error handler itself, any set earlier through
        // setRequestInterceptor or setErrorHandler is replaced.
        setRequestInterceptor(oAuthHandler);
        setErrorHandler(new ErrorHandler() {

            @Override
            public Throwable handleError(RetrofitError cause) {
                // The 401 branch is empty, so for every status, and for a null cause or response,
                // the returned error is the one passed in.
                if (cause != null && cause.getResponse() != null)
                    if (cause.getResponse().getStatus() == 401) {
                        // 401 Unauthorized: left unhandled, the error is returned as is

                    }
                return cause;
            }
        });
        return super.build();
    }

    @Override
    public BmUserRetrofitClient setEndpoint(String endpoint) {
        return (BmUserRetrofitClient) super.setEndpoint(endpoint);
    }

    @Override
    public BmUserRetrofitClient setEndpoint(Endpoint endpoint) {
        return (BmUserRetrofitClient) super.setEndpoint(endpoint);
    }

    /**
     * The HTTP client used for requests.
     */
    @Override
    public BmUserRetrofitClient setClient(Client client) {
        // Kept so build can check that a client was given; the superclass receives it too.
        this.client = client;
        return (BmUserRetrofitClient) super.setClient(client);
    }

    /**
     * The HTTP client used for requests.
     */
    @Override
    public BmUserRetrofitClient setClient(Client.Provider clientProvider) {
        // The provider is asked for a client once, here, only to record one for the check in
        // build; the superclass still receives the provider itself.
        client = clientProvider.get();
        return (BmUserRetrofitClient) super.setClient(clientProvider);
    }

    /**
     * The error handler allows you to customize the type of exception thrown for errors on synchronous requests.
     */
    @Override
    public BmUserRetrofitClient setErrorHandler(ErrorHandler errorHandler) {
        return (BmUserRetrofitClient) super.setErrorHandler(errorHandler);
    }

    /**
     * The executors used for asynchronous HTTP client downloads and callbacks.
     */
    @Override
    public BmUserRetrofitClient setExecutors(Executor httpExecutor, Executor callbackExecutor) {
        return (BmUserRetrofitClient) super.setExecutors(httpExecutor, callbackExecutor);
    }

    /**
     * The request interceptor applied to every request.
     */
    @Override
    public BmUserRetrofitClient setRequestInterceptor(RequestInterceptor requestInterceptor) {
        return (BmUserRetrofitClient) super.setRequestInterceptor(requestInterceptor);
    }

    /**
     * The converter used for serialization and deserialization of objects.
     */
    @Override
    public BmUserRetrofitClient setConverter(Converter converter) {
        return (BmUserRetrofitClient) super.setConverter(converter);
    }

    /**
     * Set the profiler which will be notified of every request.
     */
    @Override
    public BmUserRetrofitClient setProfiler(Profiler profiler) {
        return (BmUserRetrofitClient) super.setProfiler(profiler);
    }

    /**
     * Configure logging.
     */
    @Override
    public BmUserRetrofitClient setLog(RestAdapter.Log log) {
        return (BmUserRetrofitClient) super.setLog(log);
    }

    /**
     * Verbosity of request logging. Default is {@link retrofit.RestAdapter.LogLevel#NONE}.
     */
    @Override
    public BmUserRetrofitClient setLogLevel(RestAdapter.LogLevel logLevel) {
        return (BmUserRetrofitClient) super.setLogLevel(logLevel);
    }

    public BmUserRetrofitClient setUserDao(final UserDao userDao) {
        this.userDao = userDao;
        return this;
    }

    public BmUserRetrofitClient setUser(final SollaNiaUser sollaNiaUser) {
        this.sollaNiaUser = sollaNiaUser;
        return this;
    }

    /**
     * Interceptor bound to one access token; intercept is synchronized, so concurrent requests
     * read and set loggedIn one at a time.
     */
    private class UserOAuthHandler implements RequestInterceptor {
        public static final String BEARER_PREFIX = "Bearer ";
        private String accessToken;
        private boolean loggedIn;

        public UserOAuthHandler(final String accessToken) {
            this.accessToken = accessToken;
        }

        @Override
        public synchronized void intercept(RequestFacade request) {
            // Default Platform and AppVersion headers go on first, then Authorization, for example
            // "Bearer abc" for token "abc".
            RequestFacade requestFacade = addDefaultHeaders(request);
            // Both branches add the same header; the first request also sets loggedIn, and an
            // exception while adding it is rethrown wrapped in SecuredRestException.
            if (!loggedIn) {
                try {
                    requestFacade.addHeader("Authorization", BEARER_PREFIX + accessToken);
                    loggedIn = true;
                } catch (Exception e) {
                    throw new SecuredRestException(e);
                }
            } else {
                requestFacade.addHeader("Authorization", BEARER_PREFIX + accessToken);
            }
        }
    }
}
