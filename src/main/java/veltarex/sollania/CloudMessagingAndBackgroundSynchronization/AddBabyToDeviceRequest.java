/*
 * Request body carrying one baby UUID, with a no-argument constructor and a setter so the field
 * can also be filled after construction.
 */
package veltarex.sollania.CloudMessagingAndBackgroundSynchronization;

public class AddBabyToDeviceRequest {

    String babyUuid;

    public AddBabyToDeviceRequest(String babyUuid) {
        this.babyUuid = babyUuid;
    }

    //No-argument constructor for deserialization
    public AddBabyToDeviceRequest() {

    }

    public String getBabyUuid() {
        return babyUuid;
    }

    public void setBabyUuid(String babyUuid) {
        this.babyUuid = babyUuid;
    }
}
