/*
 * Stand-in for the device-cloud SDK's answer to setting a new password for an account.
 */
package com.tuya.smart.android.user.api;

public interface IResetPasswordCallback {
    void onSuccess();

    void onError(String code, String error);
}
