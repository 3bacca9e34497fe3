/*
 * Downloads one url to a file. download resets the cancel flag and runs fetch on the shared
 * executor, and fetch streams the body in 8 KB chunks and reports percentages. Every listener call
 * goes through post, which moves it to the main thread and drops it if the download was cancelled
 * or no listener is set. A failure deletes the partial file and reports ERROR_DOWNLOAD.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.base.executor.TuyaExecutor;
import com.syteno.stencil.R;
import com.syteno.stencil.component.download.Downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file over HTTP on the shared executor; the listener hears on the main thread.
 */
public class FileDownloader implements Downloader {
    /** The download failed: no answer, an HTTP error or a write error. */
    public static final int ERROR_DOWNLOAD = 1001;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnDownloaderListener mListener;
    /**
     * Written by cancel on the caller's thread and read by the worker loop and by main-thread
     * callbacks, hence volatile.
     */
    private volatile boolean mCancelled;

    public FileDownloader(Context context) {
        mContext = context;
    }

    @Override
    public void setOnDownloaderListener(OnDownloaderListener listener) {
        mListener = listener;
    }

    @Override
    public void cancel() {
        mCancelled = true;
    }

    @Override
    public void download(final String url, final String path, final long size) {
        // Cleared at the start, so a downloader cancelled before can be used again.
        mCancelled = false;
        TuyaExecutor.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                // A path ending in '/' is a folder and takes the url's last segment as the file
                // name. For example, a url ending in /a/b.zip with path /x/ gives /x/b.zip; any
                // other path is the file itself.
                File file = path.endsWith("/") ? new File(path, url.substring(url.lastIndexOf('/') + 1)) : new File(path);
                try {
                    fetch(url, file, size);
                    final String filePath = file.getAbsolutePath();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onSuccess(filePath);
                        }
                    });
                } catch (IOException e) {
                    // Any I/O error lands here, including the exception fetch throws for an answer
                    // other than 200.
                    FileUtil.deleteFile(file);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onError(ERROR_DOWNLOAD, mContext.getString(R.string.download_failed));
                        }
                    });
                }
            }
        });
    }

    private void fetch(String url, File file, long size) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // The server's length wins when it is positive; otherwise the caller's size is used,
            // and a total of 0 or less means no progress is reported.
            long total = connection.getContentLength() > 0 ? connection.getContentLength() : size;
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                // The loop ends at end of stream or on cancel. After a cancel, fetch returns
                // normally and post then suppresses the success call.
                for (int n; (n = in.read(buffer)) > 0 && !mCancelled; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // Computed in long before the int cast: 8192 of 16384 bytes gives 50.
                        final int progress = (int) (done * 100 / total);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onProgress(progress);
                            }
                        });
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Runs the callback on the main thread unless the download was cancelled or has no listener. */
    private void post(final Runnable callback) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the callback runs on the main thread, so a cancel between posting
                // and running still drops it.
                if (!mCancelled && mListener != null) {
                    callback.run();
                }
            }
        });
    }
}
