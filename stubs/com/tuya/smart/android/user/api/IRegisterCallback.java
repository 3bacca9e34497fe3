/*
 * Stand-in for the device-cloud SDK's answer to registering an account.
 */
package com.tuya.smart.android.user.api;

public interface IRegisterCallback {
    void onSuccess();

    void onError(String code, String error);
}
