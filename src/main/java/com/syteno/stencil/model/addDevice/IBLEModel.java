/*
 * Contract for a Bluetooth LE model: start a scan, add a device, list devices.
 */
package com.syteno.stencil.model.addDevice;

import com.tuya.ble.bean.BLEDevBean;

import java.util.List;

public interface IBLEModel {

    void startScan();

    void addDevice(BLEDevBean device);

    List<BLEDevBean> getDevices();
}
