/*
 * Stand-in for React Native's application context. The JavaScript is not run: a call on one of
 * its modules (getJSModule) goes to the handler that stands for it, the root view.
 */
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class ReactApplicationContext extends ContextWrapper {
    private final InvocationHandler mJavaScript;

    public ReactApplicationContext(Context base, InvocationHandler javaScript) {
        super(base);
        mJavaScript = javaScript;
    }

    public <T> T getJSModule(Class<T> type) {
        // Makes a new proxy on every call, while React Native caches one per interface.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, mJavaScript));
    }
}
