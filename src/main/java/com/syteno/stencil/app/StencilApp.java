package com.syteno.stencil.app;

import android.content.Context;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * The app's Application: starts the device-cloud SDK and keeps the application context for the
 * helpers that have none of their own.
 */
public class StencilApp extends SmartApplication {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        TuyaSdk.init(this);
    }
}
