/*
 * A device binding that adds the user id; DeviceBindingService fills this from the user's uuid.
 */
package veltarex.sollania.DeviceBinding;

public class UserDeviceBinding extends BaseDeviceBinding {
    String userIdDeviceIsTiedTo;

    public String getUserIdDeviceIsTiedTo() {
        return userIdDeviceIsTiedTo;
    }

    public void setUserIdDeviceIsTiedTo(String userIdDeviceIsTiedTo) {
        this.userIdDeviceIsTiedTo = userIdDeviceIsTiedTo;
    }
}
