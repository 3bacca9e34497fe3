/*
 * Carries the icon font's description as read from the cloud. Each property name, iconname
 * included, is its JSON key, so renaming one breaks the mapping.
 */
package com.syteno.stencil.bean;

/**
 * The icon font as the cloud describes it: the font file's address (ttf), size and Base64 MD5,
 * and the names of its icons.
 */
public class CssTtfBean {
    private String ttf;
    private long ttfFileSize;
    private String ttfFileMd5;
    private String iconname;

    public String getTtf() {
        return ttf;
    }

    public void setTtf(String ttf) {
        this.ttf = ttf;
    }

    public long getTtfFileSize() {
        return ttfFileSize;
    }

    public void setTtfFileSize(long ttfFileSize) {
        this.ttfFileSize = ttfFileSize;
    }

    public String getTtfFileMd5() {
        return ttfFileMd5;
    }

    public void setTtfFileMd5(String ttfFileMd5) {
        this.ttfFileMd5 = ttfFileMd5;
    }

    public String getIconname() {
        return iconname;
    }

    public void setIconname(String iconname) {
        this.iconname = iconname;
    }
}
