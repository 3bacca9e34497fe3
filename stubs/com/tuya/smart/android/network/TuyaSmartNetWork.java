/*
 * Stand-in for the device-cloud SDK's network settings: the region whose servers take the app's
 * requests. Here the one in-process DeviceCloud serves every region.
 */
package com.tuya.smart.android.network;

public class TuyaSmartNetWork {

    /** The cloud's regions: AY serves China, AZ the rest of the world. */
    public enum RegionConfig {
        AY, AZ
    }

    private static RegionConfig sRegion = RegionConfig.AY;

    public static void setRegion(RegionConfig region) {
        sRegion = region;
    }

    public static RegionConfig getRegion() {
        return sRegion;
    }
}
