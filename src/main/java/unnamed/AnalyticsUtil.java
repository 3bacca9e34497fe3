package unnamed;

import android.content.Context;

import com.syteno.stencil.app.StencilApp;

/**
 * App-wide values kept in the app's preferences, such as whether a new version was found.
 */
public class AnalyticsUtil {
    private static final String PREFS = "analytics";

    public static void put(String key, Object value) {
        StencilApp.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(key, String.valueOf(value)).apply();
    }
}
