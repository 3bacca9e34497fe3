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

    /** A country calling code as the cloud takes it: digits only ("+86" gives "86"). */
    public static String formatPhoneCode(String phoneCode) {
        return phoneCode == null ? "" : phoneCode.replaceAll("\\D", "");
    }

    /** A mobile number as the cloud takes it: digits only, without a "code-" prefix. */
    public static String formatMobile(String mobile) {
        return mobile == null ? "" : mobile.substring(mobile.lastIndexOf('-') + 1).replaceAll("\\D", "");
    }
}
