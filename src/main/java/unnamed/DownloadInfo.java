/*
 * Filled by DownloadManager.getDownloadInfo straight from the system's query cursor.
 */
package unnamed;

/**
 * A system download's state: a DownloadManager STATUS_ value and, on failure, its reason.
 */
public class DownloadInfo {
    public int status;
    public int reason;
}
