/*
 * Immutable: the flag is fixed when the event is built, so every receiver reads the same value.
 */
package com.syteno.stencil.event.type;

/**
 * What "share new devices" was set to on the share setting screen.
 */
public class ShareNewEventModel {
    private final boolean mShareNew;

    public ShareNewEventModel(boolean shareNew) {
        mShareNew = shareNew;
    }

    public boolean isShareNew() {
        return mShareNew;
    }
}
