/*
 * Stores every value as a string in one private preferences file; readers parse the value back.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.syteno.stencil.app.StencilApp;

/**
 * App-wide values kept in the app's preferences, such as whether a new version was found.
 */
public class AnalyticsUtil {
    private static final String PREFS = "analytics";

    private static SharedPreferences prefs() {
        return StencilApp.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Keeps the value as its text. */
    public static void put(String key, Object value) {
        // apply writes in the background; put(key, true) stores "true".
        prefs().edit().putString(key, String.valueOf(value)).apply();
    }

    /** The kept text, or null when the key was never put. */
    public static String getValue(String key) {
        return prefs().getString(key, null);
    }

    /** Whether the key was put as true. */
    public static boolean getBoolean(String key) {
        // Parsing ignores case, and a missing key gives null, which parses as false.
        return Boolean.parseBoolean(getValue(key));
    }
}
