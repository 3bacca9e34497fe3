/*
 * Stand-in for the Facebook SDK's set-up (a sign-in service's SDK): the SDK must be initialised
 * before a login.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context sContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static synchronized boolean isInitialized() {
        return sContext != null;
    }
}
