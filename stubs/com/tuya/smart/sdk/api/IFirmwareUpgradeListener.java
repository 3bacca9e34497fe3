/*
 * Stand-in for the device-cloud SDK's firmware upgrade progress listener.
 */
package com.tuya.smart.sdk.api;

public interface IFirmwareUpgradeListener {
}
