/*
 * Stand-in for the device-cloud SDK's entry point: it keeps the application it is started with
 * and hands out the SDK's event bus (greenrobot's EventBus, whose subscribers have onEvent(T)).
 */
package com.tuya.smart.sdk;

import android.app.Application;

import de.greenrobot.event.EventBus;

public class TuyaSdk {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }
}
