/*
 * Stand-in for the device-cloud SDK's background task runner. Its tasks run on their own
 * threads, so init() has nothing to prepare.
 */
package com.tuya.smart.android.common.task;

public class SafeAsyncTask {

    public static void init() {
    }
}
