/*
 * Stand-in for AMap's location SDK (the phone's positioning, a device): a location client.
 */
package com.amap.api.location;

public interface LocationManagerBase {
    void setLocationListener(AMapLocationListener listener);

    void setLocationOption(AMapLocationClientOption option);

    void startLocation();

    void stopLocation();

    void unRegisterLocationListener(AMapLocationListener listener);

    void onDestroy();
}
