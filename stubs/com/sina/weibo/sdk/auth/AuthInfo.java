/*
 * Stand-in for the Weibo SDK's description of the app asking for authorisation (a sign-in
 * service's SDK).
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    private final String mAppKey;
    private final String mScope;

    /**
     * The redirect URL is dropped here, while Weibo's AuthInfo keeps it for the web flow.
     */
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        mAppKey = appKey;
        mScope = scope;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getScope() {
        return mScope;
    }
}
