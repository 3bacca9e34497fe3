/*
 * Stand-in for the WeChat SDK's authorisation request and reply (a sign-in service's SDK).
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        /** Comes back unchanged in the reply. */
        public String state;
    }

    /**
     * Carries only the code and state, while WeChat's reply also gives lang and country.
     */
    public static class Resp extends BaseResp {
        /** The code the app's server exchanges for the user's identity. */
        public String code;
        public String state;
    }
}
