/*
 * Stand-in for the device-cloud SDK's ranging callback: the devices seen in a region in one scan.
 */
package com.tuya.dd.ble.scan;

import com.tuya.dd.ble.Beacon;
import com.tuya.dd.ble.Region;

import java.util.Collection;

public interface RangeNotifier {
    void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region);
}
