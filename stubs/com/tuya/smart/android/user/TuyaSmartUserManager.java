/*
 * Stand-in for the device-cloud SDK's user store: the signed-in user, kept in the app's
 * preferences; a user with a session id is logged in. Every caller gets the one stored User, so
 * a change made to it is seen by all.
 */
package com.tuya.smart.android.user;

import android.app.Application;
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

    private User mUser;
    /** The application whose preferences mUser was read from. */
    private Application mLoadedFor;

    public static TuyaSmartUserManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return TuyaSdk.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized User getUser() {
        if (mLoadedFor != TuyaSdk.getApplication()) {
            String json = prefs().getString(KEY_USER, null);
            mUser = json == null ? null : JSON.parseObject(json, User.class);
            mLoadedFor = TuyaSdk.getApplication();
        }
        return mUser;
    }

    public synchronized void saveUser(User user) {
        prefs().edit().putString(KEY_USER, JSON.toJSONString(user)).apply();
        mUser = user;
        mLoadedFor = TuyaSdk.getApplication();
    }

    public synchronized void removeUser() {
        prefs().edit().remove(KEY_USER).apply();
        mUser = null;
        mLoadedFor = TuyaSdk.getApplication();
    }

    public boolean isLogin() {
        User user = getUser();
        return user != null && !TextUtils.isEmpty(user.getSid());
    }
}
