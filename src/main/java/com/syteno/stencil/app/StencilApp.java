/*
 * Starts the app: after the base class's own start it fills the static context, app name and
 * package name, sets the API environment, starts TuyaSdk and sends push messages to
 * TuyaNotifyService. These statics are null until onCreate runs.
 */
package com.syteno.stencil.app;

import android.content.Context;

import com.syteno.stencil.R;
import com.syteno.stencil.component.notify.TuyaNotifyService;
import com.tuya.smart.sdk.TuyaSdk;
import com.umeng.message.PushAgent;

import unnamed.ApiRegionUtil;

/**
 * The app's Application: starts the device-cloud SDK and keeps the application context for the
 * helpers that have none of their own.
 */
public class StencilApp extends SmartApplication {

    /**
     * Null until onCreate runs.
     */
    public static Context context;
    /** The app's name, as its texts name it. */
    public static String appName;
    /** The app's package name, known from the start. */
    public static String PACKAGE_NAME;

    /** The cloud environments: the one users are served by, and the one before a release. */
    public enum EnvConfig {
        ONLINE, PREVIEW
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the steps below, so anything they call that reads this static finds it
        // filled.
        context = this;
        appName = getString(R.string.app_name);
        PACKAGE_NAME = getPackageName();
        // The environment is set before TuyaSdk.init runs.
        ApiRegionUtil.initEnvironment();
        TuyaSdk.init(this);
        // Push messages are delivered to TuyaNotifyService.
        PushAgent.getInstance(this).setPushIntentServiceClass(TuyaNotifyService.class);
    }

    /** The small icon of the app's notifications. */
    public int getPushIconResId() {
        return R.drawable.ic_launcher;
    }
}
