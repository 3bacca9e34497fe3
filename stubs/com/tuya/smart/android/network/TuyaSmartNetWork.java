/*
 * Stand-in for the device-cloud SDK's network settings: the region whose servers take the app's
 * requests. Here the one in-process DeviceCloud serves every region.
 */
package com.tuya.smart.android.network;

import okhttp3.OkHttpClient;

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

    private static OkHttpClient sOkHttpClient;

    /** The one HTTP client of the SDK's own transfers (uploads to the cloud's storage). */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (sOkHttpClient == null) {
            sOkHttpClient = new OkHttpClient();
        }
        return sOkHttpClient;
    }
}
