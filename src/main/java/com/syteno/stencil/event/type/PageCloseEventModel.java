package com.syteno.stencil.event.type;

/**
 * Tells the screens that registered for it (PageCloseEvent) to close.
 */
public class PageCloseEventModel {
}
