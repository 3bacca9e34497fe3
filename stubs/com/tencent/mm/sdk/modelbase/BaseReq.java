/*
 * Stand-in for the WeChat SDK's request base (a sign-in service's SDK).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    /** Tells the request's reply apart from others. */
    public String transaction;
}
