/*
 * Stand-in for the device-cloud SDK's location module: a source of the phone's position.
 */
package com.tuya.smart.location;

public interface ILocation {
    void startLocation();

    void stopLocation();
}
