package com.syteno.stencil.event.type;

/**
 * A share was added: the share lists load again.
 */
public class ShareAddedEventModel {
}
