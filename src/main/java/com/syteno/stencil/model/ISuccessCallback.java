/*
 * Receives an operation's result as a plain Object, which the receiver must cast.
 */
package com.syteno.stencil.model;

/**
 * Told when an operation succeeds, with its result.
 */
public interface ISuccessCallback {
    void onSuccess(Object object);
}
