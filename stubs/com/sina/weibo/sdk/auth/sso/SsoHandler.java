/*
 * Stand-in for the Weibo SDK's single sign-on (a sign-in service's SDK): authorize opens the
 * Weibo app's authorisation screen (WeiboAuthActivity) for a result, and authorizeCallBack reads
 * that result into the listener: the token's values, an error, or a cancel.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    public static final int REQUEST_CODE = 32973;

    private final Activity mActivity;
    private final AuthInfo mAuthInfo;
    private WeiboAuthListener mListener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        mActivity = activity;
        mAuthInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        mListener = listener;
        mActivity.startActivityForResult(new Intent(mActivity, WeiboAuthActivity.class)
                .putExtra(WeiboAuthActivity.EXTRA_APP_KEY, mAuthInfo.getAppKey())
                .putExtra(WeiboAuthActivity.EXTRA_SCOPE, mAuthInfo.getScope()), REQUEST_CODE);
    }

    /** Hands on the result of this handler's request; other results are left alone. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || mListener == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            mListener.onCancel();
        } else if (data.hasExtra(WeiboAuthActivity.EXTRA_ERROR)) {
            mListener.onWeiboException(new WeiboException(data.getStringExtra(WeiboAuthActivity.EXTRA_ERROR)));
        } else {
            mListener.onComplete(data.getExtras());
        }
    }
}
