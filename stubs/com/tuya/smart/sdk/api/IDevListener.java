/*
 * Stand-in for the device-cloud SDK's listener to one device: its data points and its link.
 */
package com.tuya.smart.sdk.api;

public interface IDevListener {
    /** The device reports data points (JSON, data point id to value). */
    void onDpUpdate(String devId, String dps);

    void onNetworkStatusChanged(String devId, boolean online);
}
