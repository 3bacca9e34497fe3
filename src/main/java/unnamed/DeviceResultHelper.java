/*
 * Decides, at the end of an add-device screen, whether that screen closes as the flow's first
 * screen or passes its result back to the screen that started it. Both overloads read the same
 * boolean extra, and the sharing overload also opens the device-sharing list before reporting.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.syteno.stencil.activity.personalCenter.shared.SelectShareDevsActivity;

/**
 * Where an add-device flow ends. Each of its screens hands the flow's result (1012 a device was
 * added, 1013 share it) to the screen that started it, up to the flow's first screen. A screen
 * started as the flow's entry ("extra_is_entry") is that first screen: it closes and hands
 * nothing on.
 */
public class DeviceResultHelper {
    public static final String EXTRA_IS_ENTRY = "extra_is_entry";

    /**
     * @param intent the intent that started the screen
     * @param devId  the device added
     * @return whether the screen just closes, instead of handing the result on
     */
    public static boolean shouldFinish(Intent intent, String devId) {
        // A missing extra reads as false, so any screen started without it passes the result on.
        return intent.getBooleanExtra(EXTRA_IS_ENTRY, false);
    }

    /**
     * The same for a device to share: where the flow ends, the screen given opens the sharing of
     * the user's devices, where the new device is chosen.
     */
    public static boolean shouldFinish(Intent intent, Activity activity) {
        boolean entry = intent.getBooleanExtra(EXTRA_IS_ENTRY, false);
        // The sharing screen is started here, before the caller finishes on a true return.
        if (entry) {
            ActivityNavigator.startActivity(activity, SelectShareDevsActivity.class, 0, false);
        }
        return entry;
    }
}
