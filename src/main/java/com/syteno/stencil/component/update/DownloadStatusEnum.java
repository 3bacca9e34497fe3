/*
 * Each type is given explicitly, so reordering the constants leaves the stored numbers unchanged.
 */
package com.syteno.stencil.component.update;

/**
 * The state of an update record's package, stored by type.
 */
public enum DownloadStatusEnum {
    UNDOWNLOAD(0), DOWNLOADING(1), DOWNLOADED(2), INSTALLING(3);

    public final int type;

    DownloadStatusEnum(int type) {
        this.type = type;
    }
}
