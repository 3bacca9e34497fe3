/*
 * Stand-in for the device-cloud SDK's BLE device information, as the device sends it on request:
 * a random of this connection, its protocol and firmware versions, and its auth key.
 */
package com.tuya.ble.bean;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import unnamed.HexUtils;

public class BLEDevInfoBean {
    private final byte[] mRandom;
    private final byte[] mProtocalVersion;
    private final byte[] mDeviceVersion;
    private final byte[] mAuthKey;

    /** The device's answer: random (6 bytes), protocol version (2), firmware version (2), auth key. */
    public BLEDevInfoBean(byte[] info) {
        mRandom = Arrays.copyOfRange(info, 0, 6);
        mProtocalVersion = Arrays.copyOfRange(info, 6, 8);
        mDeviceVersion = Arrays.copyOfRange(info, 8, 10);
        mAuthKey = Arrays.copyOfRange(info, 10, info.length);
    }

    public byte[] getRandom() {
        return mRandom;
    }

    public String getAuthKeyString() {
        return new String(mAuthKey, StandardCharsets.US_ASCII);
    }

    public String getProtocalVersionString() {
        return HexUtils.toVersionString(mProtocalVersion);
    }

    public String getDeviceVersionString() {
        return HexUtils.toVersionString(mDeviceVersion);
    }
}
