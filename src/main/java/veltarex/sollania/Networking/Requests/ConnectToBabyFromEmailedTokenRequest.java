package veltarex.sollania.Networking.Requests;

/**
 * Redeems the token of a link e-mailed by ShareBabyByEmailRequest for access to that baby.
 */
public class ConnectToBabyFromEmailedTokenRequest {
    /**
     * Only sent to the server, so the class has no getter.
     */
    private String token;

    public ConnectToBabyFromEmailedTokenRequest(String token) {
        this.token = token;
    }
}
