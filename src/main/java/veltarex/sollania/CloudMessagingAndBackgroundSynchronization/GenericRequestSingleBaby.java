/*
 * Plain holder for the UUID of one baby, with a no-argument constructor and a setter in addition
 * to the one-argument constructor.
 */
package veltarex.sollania.CloudMessagingAndBackgroundSynchronization;

public class GenericRequestSingleBaby {
    String babyUuid;

    public GenericRequestSingleBaby() { }

    public GenericRequestSingleBaby(String babyUuid) {
        this.babyUuid = babyUuid;
    }

    public String getBabyUuid() {
        return babyUuid;
    }

    public void setBabyUuid(String babyUuid) {
        this.babyUuid = babyUuid;
    }
}
