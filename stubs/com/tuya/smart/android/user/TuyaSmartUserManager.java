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
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.ICheckAccountCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;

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

    // Account calls, answered by the cloud. An account is a phone number under its country code,
    // or an email under none; each answer comes back on the main thread.

    /** Has the cloud send a verification code to the account (phoneCode null for an email). */
    public void getValidateCode(String phoneCode, String phone, IValidateCallback callback) {
        request(accountParams("user.code.send", phoneCode, phone), result -> callback.onSuccess(), callback::onError);
    }

    /** Checks the code the cloud sent to the account; a code passes once. */
    public void checkPhoneCode(String phoneCode, String phone, String code, ICheckAccountCallback callback) {
        ApiParams params = accountParams("user.code.check", phoneCode, phone);
        params.putPostData("code", code);
        request(params, result -> callback.onSuccess(), callback::onError);
    }

    /** Checks the signed-in user's password. */
    public void checkEmailPassword(String passwd, ICheckAccountCallback callback) {
        ApiParams params = new ApiParams("user.passwd.check", "1.0");
        params.putPostData("passwd", passwd);
        request(params, result -> callback.onSuccess(), callback::onError);
    }

    /** Logs in with the account's password; the user stays signed in. */
    public void login(String countryCode, String account, String passwd, ILoginCallback callback) {
        ApiParams params = accountParams("user.login", countryCode, account);
        params.putPostData("passwd", passwd);
        signIn(params, callback);
    }

    /** Logs in with the code sent to the phone; a number new to the cloud gets an account. */
    public void loginWithPhone(String countryCode, String phone, String code, ILoginCallback callback) {
        ApiParams params = accountParams("user.login.code", countryCode, phone);
        params.putPostData("code", code);
        signIn(params, callback);
    }

    /** Registers the account with its password and the code that was sent to it. */
    public void register(String countryCode, String account, String passwd, String code, IRegisterCallback callback) {
        ApiParams params = accountParams("user.register", countryCode, account);
        params.putPostData("passwd", passwd);
        params.putPostData("code", code);
        request(params, result -> callback.onSuccess(), callback::onError);
    }

    /** Gives the account a new password, proven by the code that was sent to it. */
    public void resetPassword(String countryCode, String account, String code, String passwd,
                              IResetPasswordCallback callback) {
        ApiParams params = accountParams("user.passwd.reset", countryCode, account);
        params.putPostData("passwd", passwd);
        params.putPostData("code", code);
        request(params, result -> callback.onSuccess(), callback::onError);
    }

    // The signed-in user's profile and session.

    /** Gives the user a new nickname, kept by the cloud and on the stored user. */
    public void updateNickName(final String nickName, IResultCallback callback) {
        ApiParams params = new ApiParams("user.update", "1.0");
        params.putPostData("nickName", nickName);
        request(params, result -> {
            User user = getUser();
            user.setNickName(nickName);
            saveUser(user);
            callback.onSuccess();
        }, callback::onError);
    }

    /** Binds the phone number to the user, proven by the code that was sent to it. */
    public void bindMobile(String countryCode, String phone, String code, IResultCallback callback) {
        ApiParams params = accountParams("user.mobile.bind", countryCode, phone);
        params.putPostData("code", code);
        request(params, result -> callback.onSuccess(), callback::onError);
    }

    /** Ends the session with the cloud and forgets the user on this device. */
    public void logout(IResultCallback callback) {
        request(new ApiParams("user.logout", "1.0"), result -> {
            removeUser();
            callback.onSuccess();
        }, callback::onError);
    }

    private void signIn(ApiParams params, ILoginCallback callback) {
        request(params, result -> {
            User user = JSON.parseObject(result, User.class);
            saveUser(user);
            callback.onSuccess(user);
        }, callback::onError);
    }

    private static ApiParams accountParams(String api, String countryCode, String account) {
        ApiParams params = new ApiParams(api, "1.0");
        params.putPostData("countryCode", countryCode);
        params.putPostData("account", account);
        return params;
    }

    private interface OnResult {
        void onResult(String result);
    }

    private interface OnError {
        void onError(String code, String error);
    }

    private static void request(ApiParams params, final OnResult onResult, final OnError onError) {
        new Business().asyncRequest(params, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse response, String result, String apiName) {
                onError.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, String result, String apiName) {
                onResult.onResult(result);
            }
        });
    }
}
