package unnamed;

import android.content.pm.PackageManager;

import com.syteno.stencil.app.StencilApp;

/**
 * Facts about the running build.
 */
public class DebugConfig {

    /** The installed version name, e.g. "1.0.0". */
    public static String getVersion() {
        try {
            return StencilApp.context.getPackageManager()
                    .getPackageInfo(StencilApp.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
