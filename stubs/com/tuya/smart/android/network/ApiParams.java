/*
 * Stand-in for the device-cloud SDK's request parameters: an API name, the posted data and the
 * session it is sent under. The cloud stand-in serves one version of each API.
 */
package com.tuya.smart.android.network;

import java.util.HashMap;
import java.util.Map;

public class ApiParams {
    private final String mApiName;
    private final Map<String, Object> mPostData = new HashMap<>();
    private String mSession;
    private boolean mSessionRequire = true;

    public ApiParams(String apiName, String apiVersion) {
        mApiName = apiName;
    }

    public void putPostData(String key, Object value) {
        mPostData.put(key, value);
    }

    public Object getPostData(String key) {
        return mPostData.get(key);
    }

    public String getApiName() {
        return mApiName;
    }

    public void setSession(String session) {
        mSession = session;
    }

    public String getSession() {
        return mSession;
    }

    /** Whether the signed-in user's session goes with the request (it does unless set false). */
    public void setSessionRequire(boolean sessionRequire) {
        mSessionRequire = sessionRequire;
    }

    public boolean isSessionRequire() {
        return mSessionRequire;
    }

    /** The stand-in keeps no answers, so every request reaches the cloud. */
    public void setShouldCache(boolean shouldCache) {
    }
}
