/*
 * Toggles the window's full-screen flag and gives web package paths under h5/, built with
 * FilePaths.dir like the React Native ones under rn/.
 */
package unnamed;

import android.app.Activity;
import android.view.WindowManager;

import java.io.File;

/**
 * The web panels' full screen mode and where their UI packages live.
 */
public class FullScreenUtil {

    public static void setFullScreen(Activity activity, boolean full) {
        if (full) {
            // Takes effect on this activity's window only.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Where web packages are downloaded to, under the given name. */
    public static String getDownloadPath(String name) {
        return FilePaths.dir("h5/download") + File.separator + name;
    }

    /** The folder of the unpacked web packages, one folder each (uiId_version). */
    public static String getUnzipPath() {
        return FilePaths.dir("h5/ui");
    }
}
