/*
 * Holds this device's identity and cloud messaging registration, filled through setters; only the
 * unique id and the messaging identifier can be read back through getters. The fields have package
 * access, so classes in this package can also read and write them directly.
 */
package veltarex.sollania.DeviceBinding;

/**
 * What the server needs to reach this device through cloud messaging; the subclasses add the baby
 * or the user the device is tied to.
 */
public class BaseDeviceBinding {
    String deviceUniqueId;
    /**
     * Kept apart from deviceUniqueId: one names the device, the other is the address the server
     * sends messages to.
     */
    String deviceCloudMessagingIdentifier;
    String deviceType;
    String deviceName;
    String deviceLanguage;
    String osVersion;
    SupportedApplication application;

    public String getDeviceUniqueId() {
        return deviceUniqueId;
    }

    public void setDeviceUniqueId(String deviceUniqueId) {
        this.deviceUniqueId = deviceUniqueId;
    }

    public String getDeviceCloudMessagingIdentifier() {
        return deviceCloudMessagingIdentifier;
    }

    public void setDeviceCloudMessagingIdentifier(String deviceCloudMessagingIdentifier) {
        this.deviceCloudMessagingIdentifier = deviceCloudMessagingIdentifier;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceLanguage(String deviceLanguage) {
        this.deviceLanguage = deviceLanguage;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setApplication(SupportedApplication application) {
        this.application = application;
    }
}
