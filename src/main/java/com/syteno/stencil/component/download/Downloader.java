/*
 * download returns no value, so its outcome reaches the caller only through the
 * OnDownloaderListener set here, and that listener should be in place before download is called.
 */
package com.syteno.stencil.component.download;

/**
 * Fetches one file from a URL to a local path and tells its listener how it goes.
 */
public interface Downloader {

    /**
     * @param path the file to write, or a folder (ending in "/") that takes the URL's file name
     * @param size the expected size in bytes, for the progress when the server sends none
     */
    void download(String url, String path, long size);

    /** Stops the download; its listener hears nothing more. */
    void cancel();

    void setOnDownloaderListener(OnDownloaderListener listener);

    interface OnDownloaderListener {

        /** The share done, 0 to 100. */
        void onProgress(int progress);

        /**
         * errorCode is an int chosen by the implementation, and msg is the text that goes with it.
         */
        void onError(int errorCode, String msg);

        /** The file is complete at filePath. */
        void onSuccess(String filePath);
    }
}
