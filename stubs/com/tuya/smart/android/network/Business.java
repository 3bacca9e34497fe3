/*
 * Stand-in for the device-cloud SDK's request base class: requests go to the in-process
 * DeviceCloud; asynchronous answers come back on the main thread, parsed into the asked class.
 */
package com.tuya.smart.android.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.bean.User;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each request against DeviceCloud: syncRequest attaches the signed-in user's session when
 * none is set and one is required, and asyncRequest runs it on one shared background thread,
 * parses the answer, then reports on the main thread unless onDestroy was called.
 */
public class Business {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private volatile boolean mDestroyed;

    public interface ResultListener<T> {
        void onFailure(BusinessResponse bizResponse, T bizResult, String apiName);

        void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName);
    }

    /** Sends the request on the caller's thread and returns the cloud's answer. */
    public BusinessResponse syncRequest(ApiParams params) {
        if (params.getSession() == null && params.isSessionRequire()) {
            User user = TuyaSmartUserManager.getInstance().getUser();
            params.setSession(user == null ? null : user.getSid());
        }
        return DeviceCloud.getInstance().handle(params);
    }

    public <T> void asyncRequest(final ApiParams params, final Class<T> clazz, final ResultListener<T> listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final BusinessResponse response = syncRequest(params);
                final T result = parse(response, clazz);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mDestroyed || listener == null) {
                            return;
                        }
                        if (response.isSuccess()) {
                            listener.onSuccess(response, result, params.getApiName());
                        } else {
                            listener.onFailure(response, result, params.getApiName());
                        }
                    }
                });
            }
        });
    }

    public static <T> T parse(BusinessResponse response, Class<T> clazz) {
        if (!response.isSuccess() || response.getResult() == null) {
            return null;
        }
        if (clazz == String.class) {
            return clazz.cast(response.getResult());
        }
        return JSON.parseObject(response.getResult(), clazz);
    }

    /** Drops the answers of requests still under way. */
    public void onDestroy() {
        mDestroyed = true;
    }
}
