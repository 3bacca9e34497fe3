/*
 * Stand-in for the device-cloud SDK's preference store, kept in the app's preferences.
 */
package com.tuya.smart.android.device.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * Keeps boolean flags in the app's private SharedPreferences file, writing asynchronously.
 */
public class PreferencesUtil {
    private static final String PREFS = "tuya_preferences";

    private static SharedPreferences prefs() {
        return TuyaSdk.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void set(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
