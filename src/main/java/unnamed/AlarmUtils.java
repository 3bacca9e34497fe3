/*
 * Static helpers with no shared state: timer day names and repeat text, the phone's clock and
 * region settings, the status bar colour, and cleaning phone codes and numbers before they are
 * sent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.syteno.stencil.R;
import com.syteno.stencil.app.StencilApp;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaUser;

import java.util.Locale;

/**
 * Assorted helpers of the app's screens: formats, the phone's settings and the status bar.
 */
public class AlarmUtils {

    /** The days of a timer's loops, Sunday first, as their names. */
    public static final int[] DAYS = {R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday,
            R.string.thursday, R.string.friday, R.string.saturday};

    /** Whether the phone shows time in 12 hours with AM/PM. */
    public static boolean is12HourFormat(Context context) {
        // Inverts the system's 24-hour setting, so any phone not set to 24 hours counts as
        // 12-hour.
        return !android.text.format.DateFormat.is24HourFormat(context);
    }

    /** A timer's repeat days (seven 0/1 flags, Sunday first) in words. */
    public static String getRepeatText(Context context, String loops) {
        int[] presets = {R.string.everyday, R.string.weekday, R.string.weekend, R.string.nerver};
        String[] flags = {"1111111", "0111110", "1000001", "0000000"};
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < flags.length; i++) {
            // Whole presets are checked first: "0111110" gives the weekday text rather than five
            // day names.
            if (flags[i].equals(loops)) {
                return context.getString(presets[i]);
            }
        }
        // Any other pattern lists each day whose flag is '1', separated by spaces: "0100010" gives
        // Monday then Friday. A null loops gives an empty string, and only as many days are read
        // as the string has chars.
        for (int i = 0; loops != null && i < DAYS.length && i < loops.length(); i++) {
            if (loops.charAt(i) == '1') {
                text.append(text.length() > 0 ? " " : "").append(context.getString(DAYS[i]));
            }
        }
        return text.toString();
    }

    /** Colours the status bar (Android 5 and later). */
    public static void setStatusBarColor(Activity activity, int color) {
        // Window.setStatusBarColor exists only from API 21, so older phones keep their bar
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /** Whether the phone is set to China (its locale's country), where the domestic services apply. */
    public static boolean isChinaLocale() {
        return "CN".equals(Locale.getDefault().getCountry());
    }

    /**
     * The country or region the user is served in: the signed-in user's phone country code, or
     * when the account has none, the phone's region (its SIM's, else its language setting's).
     */
    public static String getCountryCode() {
        User user = TuyaUser.getUserInstance().getUser();
        if (user != null && !TextUtils.isEmpty(user.getPhoneCode())) {
            // A non-empty account phone code wins over any phone setting.
            return user.getPhoneCode();
        }
        TelephonyManager telephony = (TelephonyManager) StencilApp.context.getSystemService(Context.TELEPHONY_SERVICE);
        String region = telephony == null ? null : telephony.getSimCountryIso();
        // The result is upper-cased, so a SIM code "cn" becomes "CN"; an empty or missing SIM code
        // falls back to the locale's country.
        return (TextUtils.isEmpty(region) ? Locale.getDefault().getCountry() : region).toUpperCase(Locale.US);
    }

    /** A country calling code as the cloud takes it: digits only ("+86" gives "86"). */
    public static String formatPhoneCode(String phoneCode) {
        return phoneCode == null ? "" : phoneCode.replaceAll("\\D", "");
    }

    /** A mobile number as the cloud takes it: digits only, without a "code-" prefix. */
    public static String formatMobile(String mobile) {
        // Only the part after the last '-' is kept, then non-digits are dropped: "12-34 5" gives
        // "345", and null gives an empty string.
        return mobile == null ? "" : mobile.substring(mobile.lastIndexOf('-') + 1).replaceAll("\\D", "");
    }

    /** The text with its %s placeholders filled in, in order. */
    public static String format(String text, Object... args) {
        // String.format uses the default locale, so numeric placeholders follow the phone's
        // language.
        return String.format(text, args);
    }
}
