package unnamed;

import java.util.Locale;

/**
 * Assorted helpers of the app's screens: formats, the phone's settings and the status bar.
 */
public class AlarmUtils {

    /** Whether the phone is set to China (its locale's country), where the domestic services apply. */
    public static boolean isEnabled() {
        return "CN".equals(Locale.getDefault().getCountry());
    }
}
