/*
 * Sends the event name panel_font_error with the font's storage path, not its contents.
 */
package unnamed;

import com.tuya.smart.android.common.utils.L;

/**
 * Reports an icon font that a panel could not load.
 */
public class FontErrorReporter {

    public static void report() {
        L.logObjectToServer("panel_font_error", FilePaths.getFontPath());
    }
}
