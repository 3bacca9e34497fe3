/*
 * Stand-in for the device-cloud SDK's device manager: the signed-in user's devices, as the cloud
 * holds them.
 */
package com.tuya.smart.android.device;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public class TuyaSmartDevice {
    private static final TuyaSmartDevice INSTANCE = new TuyaSmartDevice();

    public static TuyaSmartDevice getInstance() {
        return INSTANCE;
    }

    /** Resets the user's device to its factory state: the cloud drops it and its timers. */
    public void resetFactory(Context context, String gwId, String devId, IControlCallback callback) {
        ApiParams params = new ApiParams("device.reset", "1.0");
        params.putPostData("devId", devId);
        send(params, callback);
    }

    /** The user's device with this id, or null when the user has no such device. */
    public DeviceBean getDev(String devId) {
        ApiParams params = new ApiParams("device.get", "1.0");
        params.putPostData("devId", devId);
        return Business.parse(new Business().syncRequest(params), DeviceBean.class);
    }

    /** The user's devices, own and shared; empty when the cloud cannot be asked. */
    public List<DeviceBean> getDevList() {
        BusinessResponse response = new Business().syncRequest(new ApiParams("device.list", "1.0"));
        return JSON.parseArray(response.isSuccess() ? response.getResult() : "[]", DeviceBean.class);
    }

    /** Removes the user's device (of gateway gwId) from the cloud; the answer comes on the main thread. */
    public void removeDevice(Context context, String gwId, String devId, IControlCallback callback) {
        ApiParams params = new ApiParams("device.remove", "1.0");
        params.putPostData("devId", devId);
        send(params, callback);
    }

    public void renameDevice(Context context, String gwId, String devId, String name, IControlCallback callback) {
        ApiParams params = new ApiParams("device.rename", "1.0");
        params.putPostData("devId", devId);
        params.putPostData("name", name);
        send(params, callback);
    }

    private static void send(ApiParams params, final IControlCallback callback) {
        new Business().asyncRequest(params, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse response, String result, String apiName) {
                if (callback != null) {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, String result, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }
}
