/*
 * Passes the region to the network SDK and holds the chosen environment in a static field, which
 * initEnvironment fills from the preferences.
 */
package unnamed;

import android.text.TextUtils;

import com.syteno.stencil.app.StencilApp;
import com.tuya.smart.android.network.TuyaSmartNetWork;

/**
 * The cloud region and environment the app's requests go to.
 */
public class ApiRegionUtil {

    /** @param region a TuyaSmartNetWork.RegionConfig name */
    public static void setRegion(String region) {
        // Enum.valueOf throws IllegalArgumentException for a name that matches no constant.
        TuyaSmartNetWork.setRegion(TuyaSmartNetWork.RegionConfig.valueOf(region));
    }

    /**
     * ONLINE until initEnvironment runs.
     */
    private static StencilApp.EnvConfig sEnvironment = StencilApp.EnvConfig.ONLINE;

    /** Takes the environment chosen last ("GLOBAL_ENV"), which holds from the app's start on. */
    public static void initEnvironment() {
        String env = AnalyticsUtil.getValue("GLOBAL_ENV");
        // An empty or missing stored value keeps ONLINE; a stored name that matches no constant
        // throws.
        sEnvironment = TextUtils.isEmpty(env) ? StencilApp.EnvConfig.ONLINE : StencilApp.EnvConfig.valueOf(env);
    }

    public static StencilApp.EnvConfig getEnvironment() {
        return sEnvironment;
    }
}
