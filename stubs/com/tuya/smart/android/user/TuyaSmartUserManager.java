/*
 * Stand-in for the device-cloud SDK's user store: the signed-in user, kept in the app's
 * preferences; a user with a session id is logged in.
 */
package com.tuya.smart.android.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaSdk;

public class TuyaSmartUserManager {
    private static final String PREFS = "tuya_user";
    private static final String KEY_USER = "user";
    private static final TuyaSmartUserManager INSTANCE = new TuyaSmartUserManager();

    public static TuyaSmartUserManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return TuyaSdk.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public User getUser() {
        String json = prefs().getString(KEY_USER, null);
        return json == null ? null : JSON.parseObject(json, User.class);
    }

    public void saveUser(User user) {
        prefs().edit().putString(KEY_USER, JSON.toJSONString(user)).apply();
    }

    public void removeUser() {
        prefs().edit().remove(KEY_USER).apply();
    }

    public boolean isLogin() {
        User user = getUser();
        return user != null && !TextUtils.isEmpty(user.getSid());
    }
}
