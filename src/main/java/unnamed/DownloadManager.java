/*
 * Wraps the system download service behind one shared instance. enqueue builds a request for a
 * url, file and title and returns the system's id, and getDownloadInfo later reads that id's
 * status and reason back into a DownloadInfo.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.syteno.stencil.app.StencilApp;

import java.io.File;

/**
 * Fetches files through Android's DownloadManager.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    private android.app.DownloadManager system() {
        // Looked up on each call through the application context, so the instance holds no service
        // reference.
        return (android.app.DownloadManager) StencilApp.context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /** Starts fetching url into file; returns the download's id. */
    public long enqueue(String url, File file, String title, boolean visible) {
        android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(Uri.parse(url))
                .setDestinationUri(Uri.fromFile(file))
                .setTitle(title)
                .setNotificationVisibility(visible
                        ? android.app.DownloadManager.Request.VISIBILITY_VISIBLE
                        : android.app.DownloadManager.Request.VISIBILITY_HIDDEN);
        return system().enqueue(request);
    }

    /** The download's state, or null when the system knows no such download. */
    public DownloadInfo getDownloadInfo(long downloadId) {
        // The cursor is closed when the block ends on every path, including the early null return.
        try (Cursor cursor = system().query(new android.app.DownloadManager.Query().setFilterById(downloadId))) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            DownloadInfo info = new DownloadInfo();
            info.status = cursor.getInt(cursor.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_STATUS));
            // The reason is copied whatever the status is.
            info.reason = cursor.getInt(cursor.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_REASON));
            return info;
        }
    }
}
