/*
 * Stand-in for the device-cloud SDK's answer to a data point statistics request.
 */
package com.tuya.smart.android.device.api;

public interface IGetDataPointStatCallback {
    void onError(String errorCode, String errorMsg);
}
