/*
 * Stand-in for the device-cloud SDK's device manager: the signed-in user's devices, as the cloud
 * holds them.
 */
package com.tuya.smart.android.device;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public class TuyaSmartDevice {
    private static final TuyaSmartDevice INSTANCE = new TuyaSmartDevice();

    public static TuyaSmartDevice getInstance() {
        return INSTANCE;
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
}
