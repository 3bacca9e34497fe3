/*
 * Stand-in for the device-cloud SDK's answer to a firmware upgrade information request.
 */
package com.tuya.smart.android.device.api;

public interface IHardwareUpdateInfo {
    void onError(String errorCode, String errorMsg);
}
