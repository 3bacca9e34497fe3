/*
 * Stand-in for the device-cloud SDK's sharing entry: its calls go to the cloud stand-in and
 * answer on the main thread.
 */
package com.tuya.smart.sdk;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.IResultCallback;

public class TuyaDeviceShare {
    private static final TuyaDeviceShare INSTANCE = new TuyaDeviceShare();

    public static TuyaDeviceShare getInstance() {
        return INSTANCE;
    }

    /** Sets whether the owner's devices bound from now on are shared in the relation too. */
    public void setShareFuture(long relationId, boolean enable, final IResultCallback callback) {
        ApiParams params = new ApiParams("share.future.set", "1.0");
        params.putPostData("relationId", relationId);
        params.putPostData("enable", enable);
        new Business().asyncRequest(params, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse response, String result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, String result, String apiName) {
                callback.onSuccess();
            }
        });
    }
}
