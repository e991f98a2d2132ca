/*
 * A device binding that adds the baby id; DeviceBindingService fills this from the baby's unique
 * identifier.
 */
package veltarex.sollania.DeviceBinding;

public class BabyDeviceBinding extends BaseDeviceBinding {
    String babyIdDeviceIsTiedTo;

    public String getBabyIdDeviceIsTiedTo() {
        return babyIdDeviceIsTiedTo;
    }

    public void setBabyIdDeviceIsTiedTo(String babyIdDeviceIsTiedTo) {
        this.babyIdDeviceIsTiedTo = babyIdDeviceIsTiedTo;
    }
}
