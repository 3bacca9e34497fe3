/*
 * Stand-in for the device-cloud SDK's answer to a login: the signed-in user, or the cloud's error.
 */
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

public interface ILoginCallback {
    void onSuccess(User user);

    void onError(String code, String error);
}
