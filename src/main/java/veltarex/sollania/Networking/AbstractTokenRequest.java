/*
 * Holds the device fields shared by token requests. Each setter returns this for chaining, typed
 * as AbstractTokenRequest, so a chain started on a subclass ends with the base type.
 */
package veltarex.sollania.Networking;

public class AbstractTokenRequest {
    protected String deviceUuid;
    protected String deviceLanguage;
    protected String countryIso3;

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public AbstractTokenRequest setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
        return this;
    }

    public String getDeviceLanguage() {
        return deviceLanguage;
    }

    public AbstractTokenRequest setDeviceLanguage(String deviceLanguage) {
        this.deviceLanguage = deviceLanguage;
        return this;
    }

    public String getCountryIso3() {
        return countryIso3;
    }

    public AbstractTokenRequest setCountryIso3(String countryIso3) {
        this.countryIso3 = countryIso3;
        return this;
    }
}
