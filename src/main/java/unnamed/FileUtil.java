/*
 * deleteFile empties a folder depth-first before removing it, rename uses it to clear the target,
 * and writeFile creates the parent folders before writing.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers of the downloads.
 */
public class FileUtil {

    /** Deletes the file, or the folder with all it holds; true when nothing is left. */
    public static boolean deleteFile(File file) {
        // listFiles gives null for a plain or missing file, so only folders recurse.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // A file that is already gone counts as deleted.
        return file.delete() || !file.exists();
    }

    /** Moves from into to's place, replacing what was there. */
    public static boolean rename(String from, String to) {
        File target = new File(to);
        deleteFile(target);
        return new File(from).renameTo(target);
    }

    /** Writes the bytes to the file, making its folder; false when it could not. */
    public static boolean writeFile(byte[] data, String path) {
        File file = new File(path);
        // The folders are created first, so a path in a new folder can be written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
