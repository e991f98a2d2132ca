/*
 * Carries the fields sent to the server when authenticating with a Facebook access token: the
 * token and the sets of granted and denied permissions. The device UUID, language and country
 * fields are inherited from AbstractTokenRequest. The setters return this, so
 * makeTokenAuthenticationRequest can chain them.
 */
package veltarex.sollania.SharedComponents.Authentication;

import veltarex.sollania.Networking.AbstractTokenRequest;

import java.util.Set;

public class FacebookTokenAuthenticationRequest extends AbstractTokenRequest {

    /**
     * Package-private, so other code in this package can read the fields directly; only the token
     * has a getter here.
     */
    String facebookToken;
    Set<String> grantedPermissions;
    Set<String> deniedPermissions;

    public FacebookTokenAuthenticationRequest() {
    }

    /**
     * Fills every field at once, including deviceUuid, deviceLanguage and countryIso3 declared in
     * the parent class. The sets are stored by reference as passed.
     */
    public FacebookTokenAuthenticationRequest(String facebookToken, String deviceUuid,
                                              String deviceLanguage, String countryIso3,
                                              Set<String> grantedPermissions, Set<String> deniedPermissions) {
        this.facebookToken = facebookToken;
        this.grantedPermissions = grantedPermissions;
        this.deniedPermissions = deniedPermissions;
        this.deviceUuid = deviceUuid;
        this.deviceLanguage = deviceLanguage;
        this.countryIso3 = countryIso3;
    }

    public String getFacebookToken() {
        return facebookToken;
    }

    public FacebookTokenAuthenticationRequest setFacebookToken(final String facebookToken) {
        this.facebookToken = facebookToken;
        return this;
    }

    public FacebookTokenAuthenticationRequest setGrantedPermissions(final Set<String> grantedPermissions) {
        this.grantedPermissions = grantedPermissions;
        return this;
    }

    public FacebookTokenAuthenticationRequest setDeniedPermissions(final Set<String> deniedPermissions) {
        this.deniedPermissions = deniedPermissions;
        return this;
    }
}
