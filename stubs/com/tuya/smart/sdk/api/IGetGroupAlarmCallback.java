/*
 * Stand-in for the device-cloud SDK's answer to a request for a group's timers.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

import java.util.ArrayList;

public interface IGetGroupAlarmCallback {
    void onError(String errorCode, String errorMsg);

    void onSuccess(ArrayList<AlarmTimerBean> timers);
}
