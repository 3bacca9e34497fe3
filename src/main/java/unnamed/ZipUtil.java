/*
 * Extracts a zip archive entry by entry from one stream into a destination directory and reports
 * the outcome as a boolean instead of throwing.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks zip archives.
 */
public class ZipUtil {

    /** Unpacks the archive into destDir; false when it is unreadable or an entry leaves destDir. */
    public static boolean unzip(String zipPath, String destDir) {
        File dest = new File(destDir);
        // try-with-resources closes the archive on every exit, including the early false return.
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(dest, entry.getName());
                // Each entry's canonical path must lie under the destination plus a separator,
                // e.g. an entry named ../x resolves outside and stops extraction with false; files
                // already written stay on disk.
                if (!file.getCanonicalPath().startsWith(dest.getCanonicalPath() + File.separator)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are created for files whose directories have no entry of their
                // own in the archive.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // Copies the current entry in 8 KB chunks until read reports its end.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            // An archive with no entries still gives false unless destDir already exists.
            return dest.isDirectory();
        } catch (IOException e) {
            return false;
        }
    }
}
