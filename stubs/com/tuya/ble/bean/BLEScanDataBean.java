/*
 * Stand-in for the device-cloud SDK's advertised data of a BLE device: its uuid and product id.
 */
package com.tuya.ble.bean;

import java.nio.charset.StandardCharsets;

public class BLEScanDataBean {
    private final byte[] mDevUuId;
    private final byte[] mProductId;

    public BLEScanDataBean(byte[] devUuId, byte[] productId) {
        mDevUuId = devUuId;
        mProductId = productId;
    }

    public String getDevUuIdString() {
        return new String(mDevUuId, StandardCharsets.US_ASCII);
    }

    public String getProductIdString() {
        return new String(mProductId, StandardCharsets.US_ASCII);
    }
}
