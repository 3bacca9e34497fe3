/*
 * Stand-in for the device-cloud SDK's answer to a request for a verification code.
 */
package com.tuya.smart.android.user.api;

public interface IValidateCallback {
    void onSuccess();

    void onError(String code, String error);
}
