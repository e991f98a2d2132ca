/*
 * Signs a user in through a Google or Facebook token and then rebuilds local state from the
 * server's login response. Each public sign-in method builds a token request, calls the
 * unauthenticated client and passes the response to synchronizeUser. That method saves the user
 * and babies, syncs purchases and relationships, and claims babies that no user owns. It then
 * starts background services for each baby. Ownership claiming is also public, so it can run for a
 * known user UUID without a login response.
 */
package veltarex.sollania.User;

import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.CloudMessagingAndBackgroundSynchronization.DownwardsSynchronizationService;
import veltarex.sollania.DeviceBinding.DeviceBindingService;
import veltarex.sollania.Purchase.AchatService;
import veltarex.sollania.SharedComponents.Authentication.FacebookConnectUtilities;
import veltarex.sollania.SharedComponents.Authentication.FacebookTokenAuthenticationRequest;
import veltarex.sollania.SharedComponents.Authentication.GoogleConnectUtilities;
import veltarex.sollania.SharedComponents.Authentication.GoogleLoginRequest;
import veltarex.sollania.SharedComponents.Authentication.SocialNetwork;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.util.List;

public class UserUtilities {

    /**
     * Turns the Google sign-in result into a token request and authenticates without a user
     * session. The returned user and babies are then stored locally through the shared
     * synchronization path.
     */
    public static boolean googleConnectAndSynchronizeUser(SollaNiaApplication baseApplication, GoogleSignInResult signInResult) {
        GoogleLoginRequest authenticationRequest = GoogleConnectUtilities.makeTokenAuthenticationRequest(signInResult, baseApplication);
        SocialNetworkLoginResponse response = baseApplication.getUnauthenticatedRetrofitClient().authenticateWithGoogleToken(authenticationRequest);
        return synchronizeUser(baseApplication, response, SocialNetwork.Google);
    }

    /**
     * Mirrors the Google path with a Facebook login result. The Facebook flag is then set on the
     * stored user.
     */
    public static boolean facebookConnectAndSynchronizeUser(SollaNiaApplication baseApplication, LoginResult loginResult) {
        FacebookTokenAuthenticationRequest authenticationRequest = FacebookConnectUtilities.makeTokenAuthenticationRequest(loginResult, baseApplication);
        SocialNetworkLoginResponse response = baseApplication.getUnauthenticatedRetrofitClient().authenticateWithFacebookToken(authenticationRequest);
        return synchronizeUser(baseApplication, response, SocialNetwork.Facebook);
    }

    /**
     * Always returns true once every step finishes. A failure in any step other than ownership
     * claiming is not caught here and reaches the caller.
     */
    private static boolean synchronizeUser(SollaNiaApplication baseApplication, SocialNetworkLoginResponse response, SocialNetwork socialNetwork) {
        SollaNiaUser user = response.getSollaNiaUserDTO();
        user.setSocialNetworkUsedForLogin(socialNetwork);
        user.setRequiresSyncing(true);

        // The flag is reset explicitly for Google, so a user who switches sign-in networks never
        // keeps a stale Facebook flag.
        if (socialNetwork == SocialNetwork.Facebook) {
            user.setFacebookConnected(true);
        } else {
            user.setFacebookConnected(false);
        }

        baseApplication.getUserDao().saveOrUpdateUserAndMakeItOnlyActiveUser(user);

        // Babies from the server already exist there, so they are marked as known, not needing
        // upload and not yet bound to this device, before they are stored.
        for (Baby baby : response.getBabies()) {
            baby.setIsServerAwareOfThisBabysExistence(true);
            baby.setBabyRequiresUploading(false);
            baby.setIsDeviceBoundToThisBaby(false);
        }

        baseApplication.getBabyDao().saveOrUpdateBabyToDatabaseWhilePreservingActiveFlag(response.getBabies());
        // Runs after the save, so at least one of the freshly merged babies ends up active.
        baseApplication.getBabyDao().safelyEnsureOneBabyIsActive();

        AchatService.synchronizePurchasesForAllBabies(baseApplication);

        baseApplication.getUserToBabyRelationshipDao().createOrUpdate(response.getRelationships());

        // Runs after the server relationships are stored, so babies already owned in the response
        // are not found as unowned.
        claimOwnershipOverAllUnclaimedBabies(baseApplication, response);

        // Deleted babies are skipped. The device-binding upload intent is started once for each
        // remaining baby, not just once.
        for (Baby baby : response.getBabies()) {
            if (baby.isBabyIsDeleted()) {
                continue;
            }
            baseApplication.startService(DownwardsSynchronizationService.makeIntentSynchronizeAllAboutThisBaby(baseApplication, baby.getBabyUniqueIdentifier(), UserUtilities.class.getSimpleName()));
            baseApplication.startService(DeviceBindingService.makeIntentUploadNewDeviceBindings(baseApplication));
        }
        return true;
    }

    private static void claimOwnershipOverAllUnclaimedBabies(SollaNiaApplication baseApplication, SocialNetworkLoginResponse response) {
        String userUuid = response.getSollaNiaUserDTO().getUserUuid();
        claimOwnershipOverAllUnclaimedBabies(baseApplication, userUuid);
    }

    /**
     * Each unowned local baby gets its own ownership request through the client for this user. A
     * failure is logged and the loop moves on, so one rejected request does not block the others.
     */
    public static void claimOwnershipOverAllUnclaimedBabies(SollaNiaApplication baseApplication, String userUuid) {
        List<Baby> unclaimedBabies = baseApplication.getUserToBabyRelationshipDao().findAllBabiesWithNoRelationship();
        for (Baby baby : unclaimedBabies) {
            try {
                BabyOwnershipRequest babyOwnershipRequest = new BabyOwnershipRequest(baby.getBabyUniqueIdentifier());
                baseApplication.getUserRetrofitClient(userUuid).requestBabyOwnership(babyOwnershipRequest);
            } catch (Exception e) {
                LoggingUtilities.LogError(e);
            }
        }
    }
}
