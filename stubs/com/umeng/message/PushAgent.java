/*
 * Stand-in for the push service's client: the app registers the service that gets its messages,
 * and a message that arrives from the push channel (receive) starts that service with the body.
 */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

/**
 * Opens no connection to the push server and never gets a device token, unlike Umeng's client; a
 * message arrives only when app code calls receive.
 */
public class PushAgent {
    private static PushAgent sInstance;

    private final Context mContext;
    private Class<? extends UmengMessageService> mServiceClass;

    private PushAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new PushAgent(context);
        }
        return sInstance;
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
        mServiceClass = serviceClass;
    }

    /** Delivers a message body from the push channel; dropped when no service is registered. */
    public void receive(String body) {
        if (mServiceClass != null) {
            mContext.startService(new Intent(mContext, mServiceClass).putExtra("body", body));
        }
    }
}
