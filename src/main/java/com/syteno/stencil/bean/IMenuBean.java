/*
 * Both accessors are read-only; MenuBean is the implementation shown.
 */
package com.syteno.stencil.bean;

/**
 * A menu row: what it shows and what choosing it does (its target).
 */
public interface IMenuBean {
    String getTitle();

    String getTarget();
}
