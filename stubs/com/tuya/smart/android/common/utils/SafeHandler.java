/*
 * Stand-in for the device-cloud SDK's SafeHandler: a main-thread Handler whose callback is held
 * weakly by owner, so that a message arriving after its screen is gone is dropped.
 */
package com.tuya.smart.android.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class SafeHandler extends Handler {
    private final WeakReference<Object> mOwner;
    private final Callback mCallback;

    /** A handler whose owner is its own callback. */
    public SafeHandler(Callback callback) {
        this(callback, callback);
    }

    public SafeHandler(Object owner, Callback callback) {
        super(Looper.getMainLooper());
        mOwner = new WeakReference<>(owner);
        mCallback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (mOwner.get() != null && mCallback != null) {
            mCallback.handleMessage(msg);
        }
    }

    /** Drops every pending message. */
    public void destroy() {
        removeCallbacksAndMessages(null);
    }
}
