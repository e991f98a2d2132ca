package veltarex.sollania.Networking.POJOs;

/**
 * Body of the server's answer to a token request.
 */
public class TokenResponse {
    /**
     * Has no setter, so only deserialisation fills it; stays null when the body lacks it.
     */
    private String token;

    public String getToken() {
        return token;
    }
}
