/*
 * Stand-in for the QQ SDK's entry point (a sign-in service's SDK): login opens QQ's
 * authorisation screen (AuthActivity) for a result under request code 11101, and
 * handleLoginData reads that result into the listener: JSON with openid and access_token, or an
 * error.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;

    private final String mAppId;
    private String mAccessToken;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Whether this instance holds an access token. */
    public boolean isSessionValid() {
        // Checks only that a token is held, with no expiry, unlike the QQ SDK.
        return mAccessToken != null;
    }

    public void logout(Context context) {
        mAccessToken = null;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        activity.startActivityForResult(new Intent(activity, AuthActivity.class)
                .putExtra(AuthActivity.EXTRA_APP_ID, mAppId)
                .putExtra(AuthActivity.EXTRA_SCOPE, scope), REQUEST_LOGIN);
        return 0;
    }

    public boolean handleLoginData(Intent data, IUiListener listener) {
        if (data == null) {
            return false;
        }
        String error = data.getStringExtra(AuthActivity.EXTRA_ERROR);
        if (error != null) {
            listener.onError(new UiError(data.getIntExtra(AuthActivity.EXTRA_ERROR_CODE, -1), error, null));
            return true;
        }
        mAccessToken = data.getStringExtra(AuthActivity.EXTRA_ACCESS_TOKEN);
        // Holds only openid and access_token in a fastjson object, where the QQ SDK passes an
        // org.json object with fields such as expires_in.
        JSONObject response = new JSONObject();
        response.put("openid", data.getStringExtra(AuthActivity.EXTRA_OPENID));
        response.put("access_token", mAccessToken);
        listener.onComplete(response);
        return true;
    }
}
