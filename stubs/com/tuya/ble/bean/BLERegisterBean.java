/*
 * Stand-in for the device-cloud SDK's answer to a BLE device's registration: its device id.
 */
package com.tuya.ble.bean;

public class BLERegisterBean {
    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
