/*
 * Stand-in for the Weibo SDK's listener of an authorisation's outcome (a sign-in service's SDK).
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    /** The values carry "uid", "access_token" and "expires_in" (seconds). */
    void onComplete(Bundle values);

    void onWeiboException(WeiboException exception);

    void onCancel();
}
