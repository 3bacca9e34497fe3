/*
 * Static accessors over a private SharedPreferences file named "login_stats", opened from the app
 * context. A key must be read with the type it was saved with, or SharedPreferences throws
 * ClassCastException. Writes use apply, which queues the disk write and returns at once.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.syteno.stencil.app.StencilApp;

/**
 * A preference store for the user's settings and sign-in facts (how the user logged in, the
 * gesture password, the panel debug values...). Each key keeps one type.
 */
public class LoginStatsReporter {
    private static final String PREFS = "login_stats";

    private static SharedPreferences prefs() {
        return StencilApp.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void save(String key, String value) {
        // apply updates memory at once, so a read right after already sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public static void save(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void save(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static String read(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static boolean read(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }
}
