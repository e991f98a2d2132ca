package veltarex.sollania.Networking.Requests;

/**
 * Asks the server to e-mail a link that gives access to the baby.
 */
public class ShareBabyByEmailRequest {
    /**
     * Only sent to the server, so the class has no getters.
     */
    private String babyUuid;
    private String email;

    public ShareBabyByEmailRequest(String babyUuid, String email) {
        this.babyUuid = babyUuid;
        this.email = email;
    }
}
