/*
 * Retrofit 2 declarations of server calls made without a prior token: creating a baby, fetching an
 * experiment bucket, sending reports, and authenticating by baby identifier, emailed token, Google
 * or Facebook token. Each is a POST whose argument is the JSON body and returns the parsed result
 * directly instead of a Call, so it needs a call adapter such as the synchronous one installed by
 * UnauthenticatedBmApi. Paths have no leading slash, so they resolve under the base URL's path.
 */
package veltarex.sollania.Networking;

import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BroadcastReceivers.DebugMessage;
import veltarex.sollania.BroadcastReceivers.InstallationReferral;
import veltarex.sollania.CrashOrBug.CrashOrBug;
import veltarex.sollania.Networking.POJOs.TokenResponse;
import veltarex.sollania.Networking.Requests.ConnectToBabyFromEmailedTokenRequest;
import veltarex.sollania.SharedComponents.Authentication.FacebookTokenAuthenticationRequest;
import veltarex.sollania.SharedComponents.Authentication.GoogleLoginRequest;
import veltarex.sollania.Tracking.ExperimentBucket;
import veltarex.sollania.User.SocialNetworkLoginResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UnauthenticatedApi {

    @POST("CreateNewBaby")
    boolean createNewBaby(@Body Baby baby);

    /**
     * With the Gson converter the String body is sent as a JSON string literal, so deviceUuid abc
     * goes out as "abc" with quotes.
     */
    @POST("getExperimentCase")
    ExperimentBucket getExperimentCase(@Body String deviceUuid);

    @POST("debugMessage")
    boolean sendDebugMessage(@Body DebugMessage debugMessage);

    @POST("installationReferral")
    boolean sendInstallationReferral(@Body InstallationReferral installationReferral);

    @POST("sendCrashOrBug")
    boolean sendCrashOrBug(@Body CrashOrBug crashOrBug);

    @POST("authentication/babyUniqueIdentifier/ios")
    TokenResponse authenticateWithBabyId(@Body BabyIdTokenRequest babyIdTokenRequest);

    @POST("authentication/gainAccessToBabyFromEmailToken")
    Baby getBabyAccessFromEmail(@Body ConnectToBabyFromEmailedTokenRequest connectToBabyFromEmailedTokenRequest);

    @POST("authentication/googleToken")
    SocialNetworkLoginResponse authenticateWithGoogleToken(@Body GoogleLoginRequest googleLoginRequest);

    @POST("authentication/facebookToken")
    SocialNetworkLoginResponse authenticateWithFacebookToken(@Body FacebookTokenAuthenticationRequest facebookTokenAuthenticationRequest);
}
