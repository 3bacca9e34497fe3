/*
 * Stand-in for the device-cloud SDK's kinds of data point statistics.
 */
package com.tuya.smart.android.device.enums;

public enum DataPointTypeEnum {
}
