/*
 * Exposes build facts read from the app's own package: a debuggable flag computed once when the
 * class loads, which needs StencilApp.context to be set by then; a fixed React Native debug
 * switch; and the installed version name.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.syteno.stencil.app.StencilApp;

/**
 * Facts about the running build.
 */
public class DebugConfig {

    /** Whether this is a debug build (the app is debuggable). */
    public static final boolean debug =
            (StencilApp.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

    /**
     * Whether this build lets the panel debug screen's switch turn on React Native's developer
     * support.
     */
    public static final boolean rnDebugEnabled = true;

    /** The installed version name, e.g. "1.0.0". */
    public static String getVersion() {
        try {
            return StencilApp.context.getPackageManager()
                    .getPackageInfo(StencilApp.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup of the app's own package is not expected to fail; if it does, the checked
            // exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
