/*
 * Stand-in for the device-cloud SDK's BLE device found by a scan: its address, its advertised data,
 * and the name and configuration the cloud gives it.
 */
package com.tuya.ble.bean;

import com.syteno.stencil.bean.BLEConfigBean;

public class BLEDevBean {
    private final String mAddress;
    private final BLEScanDataBean mScanDataBean;
    private String mDeviceName;
    private BLEConfigBean mBleConfigBean;

    public BLEDevBean(String address, String deviceName, BLEScanDataBean scanDataBean) {
        mAddress = address;
        mDeviceName = deviceName;
        mScanDataBean = scanDataBean;
    }

    public String getAddress() {
        return mAddress;
    }

    public BLEScanDataBean getScanDataBean() {
        return mScanDataBean;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public void setBleConfigBean(BLEConfigBean bleConfigBean) {
        mBleConfigBean = bleConfigBean;
    }
}
