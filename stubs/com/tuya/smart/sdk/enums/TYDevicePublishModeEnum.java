/*
 * Stand-in for the device-cloud SDK's ways of sending data points (over the cloud or the LAN).
 */
package com.tuya.smart.sdk.enums;

public enum TYDevicePublishModeEnum {
}
