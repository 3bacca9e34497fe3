/*
 * Stand-in for the device-cloud SDK's answer to a new group timer: the id the cloud gave it.
 */
package com.tuya.smart.sdk.api;

public interface ICreateGroupAlarmCallback {
    void onError(String errorCode, String errorMsg);

    void onSuccess(int id);
}
