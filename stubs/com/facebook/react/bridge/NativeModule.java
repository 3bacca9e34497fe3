/*
 * Stand-in for React Native's native module: a named object that the panel's JavaScript may call.
 */
package com.facebook.react.bridge;

public interface NativeModule {

    String getName();
}
