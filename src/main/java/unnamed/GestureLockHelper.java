/*
 * Manages the gesture lock across two stores: the pattern digest, written through
 * LoginStatsReporter under gesture_password, and a private gesture_lock preferences file holding
 * the wrong-drawing count and the time a limit began. The pattern is hashed by encryptPassword
 * before savePassword stores it. increaseErrorCount stamps the limit start when the count reaches
 * MAX_ERRORS, and isInputLimited needs both a full count and a stamp younger than LIMIT_TIME.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.gesturePassword.GesturePasswordActivity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The gesture lock: the pattern, kept encrypted under "gesture_password" in LoginStatsReporter's
 * store, and the count of wrong drawings, which past MAX_ERRORS limits input for an hour.
 */
public class GestureLockHelper {
    private static final String KEY_PASSWORD = "gesture_password";
    private static final String PREFS = "gesture_lock";
    private static final String KEY_ERRORS = "error_count";
    private static final String KEY_LIMIT_START = "limit_start";
    /** Wrong drawings in a row that limit input. */
    private static final int MAX_ERRORS = 5;
    /** How long input stays limited (GesturePasswordActivity counts the minutes left from 60). */
    private static final long LIMIT_TIME = 60 * 60 * 1000L;

    private static SharedPreferences prefs() {
        return StencilApp.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Opens the screen that sets a new pattern. */
    public static void open(Activity activity) {
        ActivityNavigator.startActivity(activity,
                intent(activity, GesturePasswordActivity.MODE_SET_PASSWORD), 0, false);
    }

    /** Asks for the pattern; the caller's onActivityResult gets RESULT_OK once it is drawn. */
    public static void startGestureVerify(Activity activity, int requestCode) {
        ActivityNavigator.startForResult(activity,
                intent(activity, GesturePasswordActivity.MODE_CHECK_PASSWORD), requestCode, false);
    }

    /** The gesture screen in the mode given (GesturePasswordActivity.MODE_*). */
    static Intent intent(Activity activity, String mode) {
        return new Intent(activity, GesturePasswordActivity.class)
                .putExtra(GesturePasswordActivity.MODE_TYPE, mode);
    }

    /** Stores the pattern as encryptPassword gave it. */
    public static void savePassword(String encrypted) {
        LoginStatsReporter.save(KEY_PASSWORD, encrypted);
    }

    public static void clearPassword() {
        LoginStatsReporter.save(KEY_PASSWORD, "");
    }

    public static boolean isGestureLockSet() {
        // Read through TextUtils.isEmpty, so a missing key and the value clearPassword writes both
        // count as no pattern.
        return !TextUtils.isEmpty(LoginStatsReporter.read(KEY_PASSWORD, ""));
    }

    /** The pattern's SHA-256 digest in hex, the form it is stored and compared in. */
    public static String encryptPassword(String password) {
        try {
            StringBuilder hex = new StringBuilder();
            // SHA-256 always gives 32 bytes, so the hex string is 64 characters long.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
                // %02x on a byte formats it unsigned with a leading zero: -1 gives ff and 10 gives
                // 0a.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    public static boolean isInputLimited() {
        // Both conditions must hold. A count of 5 with a stamp 30 minutes old limits input; after
        // 60 minutes it no longer does, even though the count stays at 5.
        return prefs().getInt(KEY_ERRORS, 0) >= MAX_ERRORS && getLimitElapsedTime() < LIMIT_TIME;
    }

    /** Milliseconds since input was last limited. */
    public static long getLimitElapsedTime() {
        // With no stamp stored, the start reads as 0, so the elapsed time is the whole clock value
        // and far past LIMIT_TIME.
        return System.currentTimeMillis() - prefs().getLong(KEY_LIMIT_START, 0);
    }

    public static void resetErrorCount() {
        prefs().edit().remove(KEY_ERRORS).apply();
    }

    /**
     * Counts a wrong drawing; the MAX_ERRORS-th limits input from now. A count left full by a
     * limit that has run out starts again at one.
     */
    public static void increaseErrorCount() {
        // The modulo restarts a full count: a stored 4 gives 5 and stamps the limit, a stored 5
        // gives 1, and 0 gives 1.
        int count = prefs().getInt(KEY_ERRORS, 0) % MAX_ERRORS + 1;
        SharedPreferences.Editor editor = prefs().edit().putInt(KEY_ERRORS, count);
        if (count == MAX_ERRORS) {
            editor.putLong(KEY_LIMIT_START, System.currentTimeMillis());
        }
        editor.apply();
    }
}
