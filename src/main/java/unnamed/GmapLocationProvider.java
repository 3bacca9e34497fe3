/*
 * Adapts a LocationService implementation (GmsLocationClient) to ILocation. startLocation creates,
 * initializes and connects one client, registers this object for updates and starts them.
 * stopLocation stops the updates, disconnects and clears the client. Each fix that is not (0, 0)
 * becomes a LocationBean with raw latitude and longitude and empty city and address fields, which
 * is passed to the ILocationManager given at construction.
 */
package unnamed;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.location.ILocation;
import com.tuya.smart.location.ILocationManager;
import com.tuya.smart.location.LocationChangedListener;
import com.tuya.smart.location.bean.LocationBean;

/**
 * Location 模块 Google 定位实现
 */
public class GmapLocationProvider implements ILocation, LocationChangedListener {
    private Context context;
    private LocationService gmsLocation;
    private ILocationManager locationManager;

    public GmapLocationProvider(Context context, ILocationManager iLocationManager) {
        this.context = context;
        this.locationManager = iLocationManager;
    }

    @Override
    public void startLocation() {
        GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        try {
            // Only the first start after construction or after a stop builds a client, and further
            // calls do nothing while one exists. If any step throws, the exception is logged and
            // gmsLocation keeps the client already assigned.
            if (gmsLocation == null) {
                gmsLocation = new GmsLocationClient();
                gmsLocation.init(context);
                gmsLocation.connect();
                gmsLocation.setLocationChangedListener(this);
                gmsLocation.startLocationUpdates();
            }
        } catch (SecurityException e) {
            L.i("GmapLocation", "fail to request location update, ignore" + e.getMessage());
        } catch (IllegalArgumentException e) {
            L.d("GmapLocation", "provider does not exist " + e.getMessage());
        } catch (Exception e) {
            L.d("GmapLocation", "Other exception " + e.getMessage());
        }
    }

    @Override
    public void stopLocation() {

        if (gmsLocation != null) {
            gmsLocation.stopLocationUpdates();
            gmsLocation.disconnect();
        }
        // Cleared so that the next startLocation builds a new client and onLocationChanged ignores
        // fixes that arrive after the stop.
        gmsLocation = null;
    }

    // 上传位置信息
    @Override
    public void onLocationChanged(Location loc) {
        if (gmsLocation != null) {
            L.d("GmapLocation", "onLocationChanged");

            // Only the exact point (0, 0) is rejected. A fix with just one zero coordinate still
            // passes.
            if (loc.getLatitude() != 0 || loc.getLongitude() != 0) {
                L.d("GmapLocation", loc.getLatitude() + "," + loc.getLongitude());

                LocationBean locationInfo = new LocationBean();
                // 城市信息暂时无法获得
                locationInfo.setCityCode("");
                locationInfo.setCityName("");
                locationInfo.setAddress("");
                // Coordinates are passed on unconverted, unlike the Amap provider, which converts
                // its GCJ02 fix.
                locationInfo.setLat(loc.getLatitude());
                locationInfo.setLon(loc.getLongitude());

                this.locationManager.updateLocation(locationInfo);

            }
        }

    }
}
