/*
 * Stand-in for the WeChat SDK's API (a sign-in service's SDK).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Has only four of the WeChat SDK's methods.
 */
public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean registerApp(String appId);

    /** Hands the request to WeChat; false when it cannot be sent. */
    boolean sendReq(BaseReq req);

    /** Passes WeChat's reply carried by the intent to the handler; false when it holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
