/*
 * Stand-in for the device-cloud SDK's log: lines go to Android's log; what the SDK would send to
 * its server is logged locally.
 */
package com.tuya.smart.android.common.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;

public class L {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logInLocal(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logObjectToServer(String event, Object value) {
        Log.i(event, JSON.toJSONString(value));
    }
}
