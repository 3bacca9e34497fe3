/*
 * Stand-in for the device-cloud SDK's answer to a BLE device's activation: its local key.
 */
package com.tuya.ble.bean;

public class BLEActiveBean {
    private String localKey;

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }
}
