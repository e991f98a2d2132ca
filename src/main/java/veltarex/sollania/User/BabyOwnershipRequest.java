/*
 * Carries one baby UUID for requestBabyOwnership; the empty constructor leaves it null.
 */
package veltarex.sollania.User;

public class BabyOwnershipRequest {
    private String babyUuid;

    public BabyOwnershipRequest() {
    }

    public BabyOwnershipRequest(String babyUuid) {
        this.babyUuid = babyUuid;
    }

    public String getBabyUuid() {
        return babyUuid;
    }
}
