/*
 * Stand-in for the device-cloud SDK's MQTT link to the devices. The cloud stand-in answers in
 * process, so there is no link to bring back.
 */
package com.tuya.smart.android.device.model;

public class MqttManager {

    /** Reconnects the device link when a panel comes to the foreground. */
    public static void reConnectMqtt() {
    }
}
