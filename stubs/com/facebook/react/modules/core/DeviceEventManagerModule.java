/*
 * Stand-in for React Native's device event module: the JavaScript side's event emitter.
 */
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
