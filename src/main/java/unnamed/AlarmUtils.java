package unnamed;

import android.app.Activity;
import android.os.Build;

import java.util.Locale;

/**
 * Assorted helpers of the app's screens: formats, the phone's settings and the status bar.
 */
public class AlarmUtils {

    /** Colours the status bar (Android 5 and later). */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /** Whether the phone is set to China (its locale's country), where the domestic services apply. */
    public static boolean isEnabled() {
        return "CN".equals(Locale.getDefault().getCountry());
    }
}
