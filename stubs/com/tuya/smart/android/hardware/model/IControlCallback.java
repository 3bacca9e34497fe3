/*
 * Stand-in for the device-cloud SDK's answer to a device command.
 */
package com.tuya.smart.android.hardware.model;

public interface IControlCallback {
    void onError(String errorCode, String errorMsg);

    void onSuccess();
}
