/*
 * Stand-in for the Weibo app's authorisation screen (a sign-in service): the user on this phone
 * approves at once, and the screen returns the user's uid for the app and an access token valid
 * for a day, both derived from the request. A test may have the next authorisation refused
 * (refuseNext).
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class WeiboAuthActivity extends Activity {
    static final String EXTRA_APP_KEY = "app_key";
    static final String EXTRA_SCOPE = "scope";
    static final String EXTRA_ERROR = "error";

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
        String appKey = getIntent().getStringExtra(EXTRA_APP_KEY);
        if (sRefuse) {
            sRefuse = false;
            if (sError == null) {
                setResult(RESULT_CANCELED);
            } else {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_ERROR, sError));
            }
        } else {
            setResult(RESULT_OK, new Intent()
                    .putExtra("uid", String.valueOf(digest("uid:" + appKey).getMostSignificantBits() >>> 1))
                    .putExtra("access_token", digest("token:" + appKey + ":" + getIntent().getStringExtra(EXTRA_SCOPE)).toString())
                    .putExtra("expires_in", 24 * 3600L));
        }
        finish();
    }

    private static UUID digest(String text) {
        return UUID.nameUUIDFromBytes(text.getBytes(StandardCharsets.UTF_8));
    }
}
