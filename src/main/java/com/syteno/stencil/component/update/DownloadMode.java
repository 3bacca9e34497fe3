/*
 * type is the int kept for each mode; to reverses it, and only 1 gives SILENT, so 0, 7 or -1 all
 * give NOTIFY.
 */
package com.syteno.stencil.component.update;

/**
 * How an update package is fetched: SILENT in the background with a notification once it is
 * ready, NOTIFY with the download shown and the installer opened when done.
 */
public enum DownloadMode {
    NOTIFY(0), SILENT(1);

    public final int type;

    DownloadMode(int type) {
        this.type = type;
    }

    public static DownloadMode to(int type) {
        return type == SILENT.type ? SILENT : NOTIFY;
    }
}
