/*
 * Carries the fields sent to the server for a Google sign-in: the ID token plus a debug flag, a
 * package name and a device type. The device fields are inherited from AbstractTokenRequest. Each
 * setter returns this, so calls can be chained.
 */
package veltarex.sollania.SharedComponents.Authentication;

import veltarex.sollania.Networking.AbstractTokenRequest;

public class GoogleLoginRequest extends AbstractTokenRequest {
    String token;
    /**
     * Stays false unless setDebugMode is called; makeTokenAuthenticationRequest does not set it.
     */
    boolean debugMode;
    String packageName;
    String deviceType;

    public String getToken() {
        return token;
    }

    public GoogleLoginRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public GoogleLoginRequest setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    public String getPackageName() {
        return packageName;
    }

    public GoogleLoginRequest setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public GoogleLoginRequest setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
    }
}
