package com.syteno.stencil.event;

import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.event.type.ShareAddedEventModel;
import com.syteno.stencil.event.type.ShareNewEventModel;

/**
 * Posts the app's events on the SDK's event bus.
 */
public class EventSender {

    /** Closes the intermediate screens of a flow that has reached its end. */
    public static void closeBeforeActivity() {
        TuyaSdk.getEventBus().post(new PageCloseEventModel());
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
