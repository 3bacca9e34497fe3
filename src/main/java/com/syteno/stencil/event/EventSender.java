/*
 * Static helpers only: each builds one event model and posts it on the bus returned by
 * TuyaSdk.getEventBus(), so a sender needs no reference to the screens that receive it. The three
 * download methods share UiDownloadEventModel and differ only in its status, progress and error
 * fields.
 */
package com.syteno.stencil.event;

import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.event.type.ShareAddedEventModel;
import com.syteno.stencil.event.type.ShareNewEventModel;
import com.syteno.stencil.event.type.UiDownloadEventModel;

import unnamed.UiDownloadManager;

/**
 * Posts the app's events on the SDK's event bus.
 */
public class EventSender {

    /** Closes the intermediate screens of a flow that has reached its end. */
    public static void closeBeforeActivity() {
        TuyaSdk.getEventBus().post(new PageCloseEventModel());
    }

    // ---- UI package downloads ----

    public static void sendDownloadProgress(UiDownloadManager.UiDownloadTag tag, int progress) {
        TuyaSdk.getEventBus().post(new UiDownloadEventModel(tag, UiDownloadEventModel.PROGRESS, progress, null, null));
    }

    public static void sendDownloadSuccess(UiDownloadManager.UiDownloadTag tag) {
        // Success always reports progress 100 and no error text, so a receiver can show a full bar
        // from this event alone.
        TuyaSdk.getEventBus().post(new UiDownloadEventModel(tag, UiDownloadEventModel.SUCCESS, 100, null, null));
    }

    public static void sendDownloaderUIStatus(UiDownloadManager.UiDownloadTag tag, String errorCode, String errorMsg) {
        // Errors always report progress 0, and errorCode is passed on as text, unchanged.
        TuyaSdk.getEventBus().post(new UiDownloadEventModel(tag, UiDownloadEventModel.ERROR, 0, errorCode, errorMsg));
    }

    /** Hands what "share new devices" was set to back to the share screens. */
    public static void sendShareNewEvent(boolean enable) {
        TuyaSdk.getEventBus().post(new ShareNewEventModel(enable));
    }

    /** Tells the share lists that a share was added. */
    public static void sendShareAddedEvent() {
        TuyaSdk.getEventBus().post(new ShareAddedEventModel());
    }
}
