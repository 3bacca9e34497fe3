/*
 * Stand-in for the device-cloud SDK's Bluetooth LE entry (the phone's radio is hardware): the one
 * presenter that the BLE screens share, and whether a BLE pairing is under way.
 */
package com.tuya.ble;

public class BLEPresenter {
    private static final BLEPresenter INSTANCE = new BLEPresenter();
    private boolean mActive;

    public static BLEPresenter getInstance() {
        return INSTANCE;
    }

    public void setActive(boolean active) {
        mActive = active;
    }
}
