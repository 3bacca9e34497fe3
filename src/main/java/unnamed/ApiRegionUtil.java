package unnamed;

import com.tuya.smart.android.network.TuyaSmartNetWork;

/**
 * The cloud region the app's requests go to.
 */
public class ApiRegionUtil {

    /** @param region a TuyaSmartNetWork.RegionConfig name */
    public static void setRegion(String region) {
        TuyaSmartNetWork.setRegion(TuyaSmartNetWork.RegionConfig.valueOf(region));
    }
}
