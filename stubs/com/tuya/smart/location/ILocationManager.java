/*
 * Stand-in for the device-cloud SDK's location module: what takes the positions an ILocation finds.
 */
package com.tuya.smart.location;

import com.tuya.smart.location.bean.LocationBean;

public interface ILocationManager {
    void updateLocation(LocationBean location);
}
