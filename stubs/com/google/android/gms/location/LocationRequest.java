/*
 * Stand-in for Google's location client (the phone's positioning, a device): how often fixes are
 * wanted. The stand-in reports each fix it is given, whatever the request.
 */
package com.google.android.gms.location;

public class LocationRequest {

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        return this;
    }
}
