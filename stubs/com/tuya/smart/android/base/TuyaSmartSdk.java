/*
 * Stand-in for the device-cloud SDK's base: the application context it was started with.
 */
package com.tuya.smart.android.base;

import android.content.Context;

import com.tuya.smart.sdk.TuyaSdk;

public class TuyaSmartSdk {

    public static Context getContext() {
        return TuyaSdk.getApplication();
    }
}
