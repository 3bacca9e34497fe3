/*
 * Stand-in for the device-cloud SDK's entry point: it keeps the application it is started with.
 */
package com.tuya.smart.sdk;

import android.app.Application;

public class TuyaSdk {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
