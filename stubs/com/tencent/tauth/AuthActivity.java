/*
 * Stand-in for QQ's authorisation screen (a sign-in service): the user on this phone approves at
 * once, and the screen returns the user's openid for the app and an access token, both derived
 * from the request. A test may have the next authorisation refused (refuseNext).
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AuthActivity extends Activity {
    static final String EXTRA_APP_ID = "appid";
    static final String EXTRA_SCOPE = "scope";
    static final String EXTRA_OPENID = "openid";
    static final String EXTRA_ACCESS_TOKEN = "access_token";
    static final String EXTRA_ERROR = "error";
    static final String EXTRA_ERROR_CODE = "error_code";

    private static boolean sRefuse;
    private static String sError;

    /** The next authorisation ends with this error, or with null as the user backing out. */
    public static void refuseNext(String error) {
        sRefuse = true;
        sError = error;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = getIntent().getStringExtra(EXTRA_APP_ID);
        if (sRefuse) {
            sRefuse = false;
            if (sError == null) {
                setResult(RESULT_CANCELED);
            } else {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_ERROR, sError).putExtra(EXTRA_ERROR_CODE, -1));
            }
        } else {
            setResult(RESULT_OK, new Intent()
                    .putExtra(EXTRA_OPENID, digest("openid:" + appId))
                    .putExtra(EXTRA_ACCESS_TOKEN, digest("token:" + appId + ":" + getIntent().getStringExtra(EXTRA_SCOPE))));
        }
        finish();
    }

    private static String digest(String text) {
        return UUID.nameUUIDFromBytes(text.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").toUpperCase();
    }
}
