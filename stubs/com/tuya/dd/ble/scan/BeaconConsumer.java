/*
 * Stand-in for the device-cloud SDK's beacon consumer: told once the scan service is ready.
 */
package com.tuya.dd.ble.scan;

public interface BeaconConsumer {
    void onBeaconServiceConnect();
}
