/*
 * Stand-in for the device-cloud SDK's monitoring callback: a region entered, left, or its state.
 */
package com.tuya.dd.ble.scan;

import com.tuya.dd.ble.Region;

public interface MonitorNotifier {
    void didEnterRegion(Region region);

    void didExitRegion(Region region);

    void didDetermineStateForRegion(int state, Region region);
}
