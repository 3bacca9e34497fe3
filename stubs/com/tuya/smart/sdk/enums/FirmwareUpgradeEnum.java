/*
 * Stand-in for the device-cloud SDK's firmware kinds of a device.
 */
package com.tuya.smart.sdk.enums;

public enum FirmwareUpgradeEnum {
}
