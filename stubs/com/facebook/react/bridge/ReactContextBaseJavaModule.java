/*
 * Stand-in for React Native's base of native modules: the module's context and the constants it
 * exports to JavaScript.
 */
package com.facebook.react.bridge;

import java.util.Map;

public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext mReactContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        mReactContext = reactContext;
    }

    public ReactApplicationContext getReactApplicationContext() {
        return mReactContext;
    }

    /** The values JavaScript sees as this module's constants; none by default. */
    public Map<String, Object> getConstants() {
        return null;
    }
}
