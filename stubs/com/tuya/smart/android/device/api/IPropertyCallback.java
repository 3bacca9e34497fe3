/*
 * Stand-in for the device-cloud SDK's answer to a device property request.
 */
package com.tuya.smart.android.device.api;

public interface IPropertyCallback<T> {
    void onError(String errorCode, String errorMsg);
}
