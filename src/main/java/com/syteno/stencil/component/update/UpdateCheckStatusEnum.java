/*
 * Unlike DownloadStatusEnum, these constants carry no explicit numbers.
 */
package com.syteno.stencil.component.update;

/**
 * The outcome of an update check.
 */
public enum UpdateCheckStatusEnum {
    ERROR, NONEWVERSION, UNDOWNLOADING, DOWNLOADING, DOWNLOADED
}
