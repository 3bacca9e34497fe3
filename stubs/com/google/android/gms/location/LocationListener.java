/*
 * Stand-in for Google's location client (the phone's positioning, a device): told each fix.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
