/*
 * Token request that adds a baby id and the baby's gender to the shared device fields.
 */
package veltarex.sollania.Networking;

public class BabyIdTokenRequest extends AbstractTokenRequest{
    String babyId;
    boolean babyIsFemale;

    public BabyIdTokenRequest(){

    }

    /**
     * Arguments come in the order babyId, deviceUuid, deviceLanguage, babyIsFemale, countryIso3,
     * and getNewToken in BabyUuidRetrofitClient follows that order.
     */
    public BabyIdTokenRequest(String babyId, String deviceUuid, String deviceLanguage, boolean babyIsFemale, String countryIso3) {
        this.babyId = babyId;
        this.babyIsFemale = babyIsFemale;
        this.deviceUuid = deviceUuid;
        this.deviceLanguage = deviceLanguage;
        this.countryIso3 = countryIso3;
    }

    public String getBabyId() {
        return babyId;
    }

    /**
     * Unlike the inherited setters, these setters return void, so they cannot be chained.
     */
    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public boolean isBabyIsFemale() {
        return babyIsFemale;
    }

    public void setBabyIsFemale(boolean babyIsFemale) {
        this.babyIsFemale = babyIsFemale;
    }
}
