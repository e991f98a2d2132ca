/*
 * Callback that a baby-switch row fires with the chosen baby's UUID.
 */
package veltarex.sollania.SharedComponents.SwitchBabyList;

public interface BabyListClickHandler {
    void onBabySwitch(String babyUuidToSwitchTo);
}
