/*
 * The model carries no data, so every registered screen reacts the same way.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.PageCloseEventModel;

/**
 * A screen that closes when EventSender.closeBeforeActivity() posts a PageCloseEventModel on the
 * SDK's event bus.
 */
public interface PageCloseEvent {
    void onEvent(PageCloseEventModel model);
}
