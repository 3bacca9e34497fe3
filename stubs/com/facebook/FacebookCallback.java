/*
 * Stand-in for the Facebook SDK's callback of an operation's outcome (a sign-in service's SDK).
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
