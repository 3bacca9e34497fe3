/*
 * Immutable: every value is set once by the constructor, which EventSender calls with one of the
 * three status constants.
 */
package com.syteno.stencil.event.type;

import unnamed.UiDownloadManager;

/**
 * How a UI package download goes: its progress, its end, or its error, for the screen its tag
 * names.
 */
public class UiDownloadEventModel {
    public static final int PROGRESS = 0;
    public static final int SUCCESS = 1;
    public static final int ERROR = 2;

    private final UiDownloadManager.UiDownloadTag mTag;
    private final int mStatus;
    /**
     * In the events EventSender builds, this holds the value passed for PROGRESS, 100 for SUCCESS
     * and 0 for ERROR.
     */
    private final int mProgress;
    /**
     * Both error fields are null except on ERROR events.
     */
    private final String mErrorCode;
    private final String mErrorMsg;

    public UiDownloadEventModel(UiDownloadManager.UiDownloadTag tag, int status, int progress, String errorCode, String errorMsg) {
        mTag = tag;
        mStatus = status;
        mProgress = progress;
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
    }

    public UiDownloadManager.UiDownloadTag getTag() {
        return mTag;
    }

    public int getStatus() {
        return mStatus;
    }

    public int getProgress() {
        return mProgress;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }
}
