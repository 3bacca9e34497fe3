/*
 * Holds one app_update row, with one field per table column, as UpdateService reads and writes
 * them.
 */
package com.syteno.stencil.sqlite.model;

/**
 * One row of the update table: an offered version and the state of its downloaded package.
 */
public class UpdateDO {
    /**
     * The row id, filled in from the insert by UpdateService.save.
     */
    public long id;
    public String version;
    public String message;
    public int upgradeLevel;
    public String url;
    public String md5;
    /** A DownloadStatusEnum type. */
    public int status;
    /** The system download's id, as text. */
    public String downloadId;
    /** 1 when the package is fetched in DownloadMode.SILENT. */
    public int silent;
    public String downloadFile;

    public long getId() {
        return id;
    }

    public String getDownloadFile() {
        return downloadFile;
    }

    public String getMd5() {
        return md5;
    }
}
