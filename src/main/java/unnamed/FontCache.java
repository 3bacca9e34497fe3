/*
 * Deletes the font file at FilePaths.getFontPath(); an absent file is left as is.
 */
package unnamed;

import java.io.File;

/**
 * The icon font kept for the panels.
 */
public class FontCache {

    /** Drops the kept font, so that no panel reads a bad one. */
    public static void clear() {
        FileUtil.deleteFile(new File(FilePaths.getFontPath()));
    }
}
