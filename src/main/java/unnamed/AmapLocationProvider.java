/*
 * Adapts the map SDK's location client to the ILocation interface. startLocation creates or reuses
 * one client, registers this object as its listener and asks for repeated high-accuracy fixes.
 * stopLocation tears the client down, so the next start builds a fresh one. Each accepted fix
 * becomes a LocationBean with city code, city name, address and converted coordinates, which is
 * handed to the ILocationManager given at construction.
 */
package unnamed;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerBase;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.location.ILocation;
import com.tuya.smart.location.ILocationManager;
import com.tuya.smart.location.bean.LocationBean;

/**
 * Location 模块 Amap 实现，附带城市信息
 */
public class AmapLocationProvider implements AMapLocationListener, ILocation {
    private Context context;
    /**
     * Created lazily by startLocation and set back to null by stopLocation, so null means no
     * client is running.
     */
    private LocationManagerBase locationClient;
    private ILocationManager locationManager;

    public AmapLocationProvider(Context context, ILocationManager iLocationManager) {
        this.context = context;
        this.locationManager = iLocationManager;
    }

    @Override
    public void startLocation() {
        L.d("AmapLocation", "start Locate");
        if (locationClient == null) {
            locationClient = new AMapLocationClient(context);
        }

        // A new option object is built on every start, and it is applied to the existing client if
        // there is one.
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationClient.setLocationListener(this);
        //交换成高精度定位模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 2h 循环刷新地址位置
        locationOption.setInterval(2 * 60 * 60 * 1000);
        locationOption.setGpsFirst(false);
        // The listener and the options are set before startLocation so the first fix already uses
        // them. The interval works out to 2 × 60 × 60 × 1000 = 7,200,000 ms.
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    @Override
    public void stopLocation() {
        L.d("AmapLocation", "stop Locate");

        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.unRegisterLocationListener(this);
            locationClient.onDestroy();
        }
        // Cleared even when it was already null, so the next startLocation after a stop creates a
        // new client.
        locationClient = null;
    }

    // 上传位置信息
    @Override
    public void onLocationChanged(AMapLocation loc) {
        L.logInLocal("TuyaLocationManager", "TuyaLocationManager status:" +
                (loc == null ? "-1" : loc.getErrorCode() + "; msg: " + loc.getErrorInfo()));

        // A fix passes only with error code 0 and with both latitude and longitude above 0.05. A
        // null fix, an error, or a point such as (0, 0) or one with a negative coordinate is
        // logged above and then dropped.
        if (loc != null && loc.getErrorCode() == 0 && loc.getLatitude() > 0.05 && loc.getLongitude() > 0.05) {

            L.logInLocal("TuyaLocationManager", "TuyaLocationManager >> loc: " +
                    loc.getLongitude() + "," + loc.getLatitude());

            LocationBean locationInfo = new LocationBean();
            locationInfo.setCityCode(loc.getCityCode());
            locationInfo.setCityName(loc.getCity());
            locationInfo.setAddress(loc.getAddress());
            // 高德定位的为 GCJ02
            CoordinateConverter.CoordinatePair pair = CoordinateConverter.toGps(loc.getLatitude(), loc.getLongitude());
            // Latitude and longitude come from CoordinateConverter.toGps, not straight from the
            // fix.
            locationInfo.setLat(pair.getLat());
            locationInfo.setLon(pair.getLon());
            this.locationManager.updateLocation(locationInfo);

        }

    }

}
