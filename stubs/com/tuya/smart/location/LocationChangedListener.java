/*
 * Stand-in for the device-cloud SDK's location module: told each fix of a location service.
 */
package com.tuya.smart.location;

import android.location.Location;

public interface LocationChangedListener {
    void onLocationChanged(Location location);
}
