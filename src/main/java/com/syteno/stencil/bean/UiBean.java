/*
 * Plain holder of four strings, all null until set and stored without checks.
 */
package com.syteno.stencil.bean;

/**
 * A UI package as the cloud describes it: its version, the address of its archive (content), and
 * the archive's size and Base64 MD5.
 */
public class UiBean {
    private String version;
    private String content;
    /**
     * fileSize is text, not a number, so it must be parsed before any size comparison, and parsing
     * fails on a missing or malformed value.
     */
    private String fileSize;
    private String fileMd5;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }
}
