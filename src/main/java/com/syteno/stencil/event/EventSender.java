package com.syteno.stencil.event;

import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.event.type.PageCloseEventModel;

/**
 * Posts the app's events on the SDK's event bus.
 */
public class EventSender {

    /** Closes the intermediate screens of a flow that has reached its end. */
    public static void closeBeforeActivity() {
        TuyaSdk.getEventBus().post(new PageCloseEventModel());
    }
}
