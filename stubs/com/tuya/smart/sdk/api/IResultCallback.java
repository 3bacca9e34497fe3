/*
 * Stand-in for the device-cloud SDK's callback of a request that answers nothing but success or
 * an error code and message.
 */
package com.tuya.smart.sdk.api;

public interface IResultCallback {
    void onError(String code, String error);

    void onSuccess();
}
