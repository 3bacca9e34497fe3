/*
 * Stand-in for the device-cloud SDK's login model base: a model that signs a user in keeps the
 * user the cloud answered with, so the app is logged in from then on.
 */
package com.tuya.smart.android.user.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.bean.User;

public abstract class BaseLoginModel extends BaseModel {

    public BaseLoginModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /** Keeps the signed-in user (with its session). */
    public void loginSuccess(User user) {
        TuyaSmartUserManager.getInstance().saveUser(user);
    }
}
