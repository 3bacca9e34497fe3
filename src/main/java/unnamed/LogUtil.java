/*
 * Thin wrappers over android.util.Log; the one-argument d uses the "Stencil" tag.
 */
package unnamed;

import android.util.Log;

/**
 * The app's log: debug, info and error lines under a tag.
 */
public class LogUtil {
    private static final String DEFAULT_TAG = "Stencil";

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, Throwable throwable) {
        // String.valueOf turns a null message into "null" so Log.e always gets text; the
        // throwable's stack trace is logged with it.
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }
}
