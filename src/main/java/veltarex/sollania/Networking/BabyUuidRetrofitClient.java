/*
 * Builds a RestAdapter whose requests carry a bearer token for one baby. build first checks that
 * the baby id, preferences helper, baby DAO, HTTP client, context and gender were set. It then
 * installs an OAuthHandler as request interceptor, adds an error handler and delegates to the base
 * builder. On the first request the interceptor takes its token from setAccessToken, else from the
 * token stored on the baby, else from getNewToken. A 401 response fetches and stores a new token
 * for the interceptor, and a 412 response starts a service that uploads the baby.
 */
package veltarex.sollania.Networking;

import android.content.ContextWrapper;

import veltarex.sollania.Baby.Baby;
import veltarex.sollania.Baby.BabyDao;
import veltarex.sollania.Baby.BabyService;
import veltarex.sollania.Networking.POJOs.TokenResponse;
import veltarex.sollania.Utilities.HardwareUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.SharedPreferencesUtilities;

import java.util.concurrent.Executor;

import retrofit.Endpoint;
import retrofit.ErrorHandler;
import retrofit.Profiler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.converter.Converter;

public class BabyUuidRetrofitClient extends BaseRetrofitClient {

    private String accessToken;
    private String loginUrl;
    private BabyUuidRetrofitClient babyUuidRetrofitClient;

    private String babyUuid;
    private SharedPreferencesUtilities sharedPreferencesUtilities;

    private String clientId;
    private String clientSecret = "";
    private Client client;
    private BabyDao babyDao;
    private ContextWrapper context;
    /**
     * Boxed so that build can tell an unset gender (null) apart from false.
     */
    private Boolean babyIsFemale;

    @Override
    public RestAdapter build() {
        // The checks run in this order and the first missing value throws; the access token and
        // the login endpoint are optional.
        if (babyUuid == null) {
            throw new SecuredRestException("You must specify a babyUuid for BabyUuidRetrofitClient before calling the build() method.");
        } else if (sharedPreferencesUtilities == null) {
            throw new SecuredRestException("You must specify a sharedPreferencesUtilities for BabyUuidRetrofitClient before calling the build() method.");
        } else if (babyDao == null) {
            throw new SecuredRestException("You must provide a baby DAO.");
        } else if (client == null) {
            throw new SecuredRestException("You must provide an HTTP client.");
        } else if (context == null) {
            throw new SecuredRestException("You must provide a context.");
        } else if (babyIsFemale == null) {
            throw new SecuredRestException("You must provide a baby gender.");
        }

        // The handler is created here, after validation, and copies the current values, so setters
        // called after build do not reach it.
        OAuthHandler oAuthHandler = new OAuthHandler(client, loginUrl, babyUuid, accessToken, sharedPreferencesUtilities, babyDao, context, babyIsFemale);
        // Set inside build, so this interceptor and the error handler below replace any the caller
        // set beforehand.
        this.setRequestInterceptor(oAuthHandler);
        this.babyUuidRetrofitClient = this;

        setErrorHandler(new ErrorHandler() {
            @Override
            public Throwable handleError(RetrofitError cause) {
                // On a 401, a new token is fetched, saved on the baby and placed into the
                // interceptor. The cause is still returned, so the failed call fails and only
                // later requests send the new token. If no new token comes back, the old one stays
                // in place.
                if (cause != null && cause.getResponse() != null && cause.getResponse().getStatus() == 401) {
                    LoggingUtilities.DiscreteLog("babyUuidRetrofitClient", "Received 401 unauthorized status.  Attempting to get a new token");

                    String newToken = getNewToken();
                    if (newToken != null) {
                        babyDao.saveAccessTokenToBaby(newToken, babyUuid);
                        oAuthHandler.accessToken = newToken;
                    }
                } else if (cause != null && cause.getResponse() != null && cause.getResponse().getStatus() == 412) {
                    LoggingUtilities.DiscreteLog("babyUuidRetrofitClient", "Received 412 baby doesn't exist response status.  Attempting to upload the baby");

                    // A 412 starts the baby upload service with the stored baby, and the failed
                    // call still fails.
                    Baby baby = babyDao.getBaby(babyUuid);
                    context.startService(BabyService.makeIntentUploadThisBaby(context, baby));
                }

                return cause;
            }
        });

        return super.build();
    }

    /**
     * Requests a token through a separate adapter that has no interceptor, so the request carries
     * no bearer header and cannot re-enter intercept. It sends the baby id and gender along with
     * the device id, language and country. Any exception, including a missing response, yields
     * null.
     */
    public String getNewToken() {
        String accessToken = null;
        try {
            UnauthenticatedApi tokenApi = new RestAdapter.Builder().setEndpoint("https://app-backend.example/").setLogLevel(RestAdapter.LogLevel.NONE).setClient(new OkClient()).build().create(UnauthenticatedApi.class);
            TokenResponse token = tokenApi.authenticateWithBabyId(new BabyIdTokenRequest(babyUuid, sharedPreferencesUtilities.getDeviceUuid(), HardwareUtilities.getIso3Language(context), babyIsFemale, HardwareUtilities.getCountryCode(context)));
            accessToken = token.getToken();
        } catch (Exception ignored) {
        }

        return accessToken;
    }

    /**
     * Request interceptor that keeps its own copy of the token and settings; the outer error
     * handler writes its accessToken field directly.
     */
    private class OAuthHandler implements RequestInterceptor {

        /**
         * Becomes true once a request has resolved a token, and from then on the token is not
         * looked up again.
         */
        private boolean loggedIn;
        private Client client;
        private String tokenIssuingEndpoint;
        private String babyUuid;
        private String accessToken;

        SharedPreferencesUtilities sharedPreferencesUtilities;
        private BabyDao babyDao;
        private ContextWrapper context;
        private Boolean babyIsFemale;

        public OAuthHandler(
                Client client,
                String tokenIssuingEndpoint,
                String babyUuid,
                String accessToken,
                SharedPreferencesUtilities sharedPreferencesUtilities,
                BabyDao babyDao,
                ContextWrapper context,
                boolean babyIsFemale) {
            this.client = client;
            this.tokenIssuingEndpoint = tokenIssuingEndpoint;
            this.babyUuid = babyUuid;
            this.sharedPreferencesUtilities = sharedPreferencesUtilities;
            this.accessToken = accessToken;
            this.babyDao = babyDao;
            this.context = context;
            this.babyIsFemale = babyIsFemale;
        }

        /**
         * Synchronized so that concurrent first requests do not resolve the token at the same
         * time. A failure while resolving is rethrown as SecuredRestException, and loggedIn stays
         * false, so the next request tries again.
         */
        public synchronized void intercept(RequestInterceptor.RequestFacade request) {
            if (!loggedIn) {
                try {
                    if (accessToken != null) {
                        addHeaders(request);
                        loggedIn = true;
                    } else {
                        // Prefers the token stored on the baby; a new token is fetched and saved
                        // back to the baby only when none is stored.
                        String babyToken = babyDao.getBabyOAuthToken(babyUuid);
                        if (babyToken == null) {
                            this.accessToken = getNewToken();
                            babyDao.saveAccessTokenToBaby(accessToken, babyUuid);
                        } else {
                            this.accessToken = babyToken;
                        }
                        addHeaders(request);
                        loggedIn = true;
                    }
                } catch (Exception e) {
                    throw new SecuredRestException(e);
                }
            } else {
                addHeaders(request);
            }
        }

        /**
         * Adds the bearer header first, then whatever addDefaultHeaders adds.
         */
        public void addHeaders(RequestFacade request) {
            request.addHeader("Authorization", "Bearer " + accessToken);
            addDefaultHeaders(request);
        }
    }

    /**
     * Stored as loginUrl and passed to OAuthHandler as its token endpoint.
     */
    public BabyUuidRetrofitClient setLoginEndpoint(String tokenIssuingEndpoint) {
        this.loginUrl = tokenIssuingEndpoint;
        return this;
    }

    /**
     * These overrides only narrow the return type, so chained calls stay on
     * BabyUuidRetrofitClient.
     */
    @Override
    public BabyUuidRetrofitClient setEndpoint(String endpoint) {
        return (BabyUuidRetrofitClient) super.setEndpoint(endpoint);
    }

    @Override
    public BabyUuidRetrofitClient setEndpoint(Endpoint endpoint) {
        return (BabyUuidRetrofitClient) super.setEndpoint(endpoint);
    }

    /**
     * Keeps the client so build can check that it is set and hand it to OAuthHandler.
     */
    @Override
    public BabyUuidRetrofitClient setClient(Client client) {
        this.client = client;
        return (BabyUuidRetrofitClient) super.setClient(client);
    }

    @Override
    public BabyUuidRetrofitClient setClient(Client.Provider clientProvider) {
        // The provider is asked for a client once, right now, for OAuthHandler, while the base
        // builder receives the provider itself.
        client = clientProvider.get();
        return (BabyUuidRetrofitClient) super.setClient(clientProvider);
    }

    @Override
    public BabyUuidRetrofitClient setErrorHandler(ErrorHandler errorHandler) {
        return (BabyUuidRetrofitClient) super.setErrorHandler(errorHandler);
    }

    @Override
    public BabyUuidRetrofitClient setExecutors(Executor httpExecutor, Executor callbackExecutor) {
        return (BabyUuidRetrofitClient) super.setExecutors(httpExecutor, callbackExecutor);
    }

    @Override
    public BabyUuidRetrofitClient setRequestInterceptor(RequestInterceptor requestInterceptor) {
        return (BabyUuidRetrofitClient) super.setRequestInterceptor(requestInterceptor);
    }

    @Override
    public BabyUuidRetrofitClient setConverter(Converter converter) {
        return (BabyUuidRetrofitClient) super.setConverter(converter);
    }

    @Override
    public BabyUuidRetrofitClient setProfiler(Profiler profiler) {
        return (BabyUuidRetrofitClient) super.setProfiler(profiler);
    }

    @Override
    public BabyUuidRetrofitClient setLog(RestAdapter.Log log) {
        return (BabyUuidRetrofitClient) super.setLog(log);
    }

    @Override
    public BabyUuidRetrofitClient setLogLevel(RestAdapter.LogLevel logLevel) {
        return (BabyUuidRetrofitClient) super.setLogLevel(logLevel);
    }

    public BabyUuidRetrofitClient setBabyUuid(String babyUuid) {
        this.babyUuid = babyUuid;
        return this;
    }

    public BabyUuidRetrofitClient setSharedPreferencesUtilities(SharedPreferencesUtilities sharedPreferencesUtilities) {
        this.sharedPreferencesUtilities = sharedPreferencesUtilities;
        return this;
    }

    public BabyUuidRetrofitClient setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public BabyUuidRetrofitClient setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
        return this;
    }

    /**
     * A token set here is used as-is on the first request, which skips both the stored token and
     * the fetch.
     */
    public BabyUuidRetrofitClient setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public BabyUuidRetrofitClient setBabyDao(BabyDao babyDao) {
        this.babyDao = babyDao;
        return this;
    }

    /**
     * The context is used for the language and country lookups and to start the baby upload
     * service.
     */
    public BabyUuidRetrofitClient setContext(ContextWrapper context) {
        this.context = context;
        return this;
    }

    public BabyUuidRetrofitClient setBabyIsFemale(Boolean babyIsFemale) {
        this.babyIsFemale = babyIsFemale;
        return this;
    }
}
