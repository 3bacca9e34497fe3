/*
 * Stand-in for the QQ SDK's listener of a login's outcome (a sign-in service's SDK).
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
