/*
 * Stand-in for the WeChat SDK's reply base (a sign-in service's SDK): WeChat's answer code.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    /**
     * Holds only two codes, while the WeChat SDK defines others, such as ERR_AUTH_DENIED.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }
}
