/*
 * Stand-in for the device-cloud SDK's answer to a check of the account (a code or a password).
 */
package com.tuya.smart.android.user.api;

public interface ICheckAccountCallback {
    void onSuccess();

    void onError(String code, String error);
}
