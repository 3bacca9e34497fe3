/*
 * Stand-in for the device-cloud SDK's answer to a request that succeeds or fails.
 */
package com.tuya.smart.sdk.api;

public interface IResultStatusCallback {
    void onError(String errorCode, String errorMsg);

    void onSuccess();
}
