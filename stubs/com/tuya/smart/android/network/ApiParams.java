/*
 * Stand-in for the device-cloud SDK's request parameters: an API name, its version, the posted
 * data and the session it is sent under.
 */
package com.tuya.smart.android.network;

import java.util.HashMap;
import java.util.Map;

public class ApiParams {
    private final String mApiName;
    private final String mApiVersion;
    private final Map<String, Object> mPostData = new HashMap<>();
    private String mSession;

    public ApiParams(String apiName, String apiVersion) {
        mApiName = apiName;
        mApiVersion = apiVersion;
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

    public String getApiVersion() {
        return mApiVersion;
    }

    public void setSession(String session) {
        mSession = session;
    }

    public String getSession() {
        return mSession;
    }
}
