/*
 * Stand-in for Facebook's login screen (a sign-in service): the user on this phone approves at
 * once, and the screen returns the user's id for the app and an access token for the asked
 * permissions, both derived from the request.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FacebookActivity extends Activity {
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String app = getPackageName();
        setResult(RESULT_OK, new Intent()
                .putExtra(EXTRA_USER_ID, String.valueOf(digest("user:" + app).getMostSignificantBits() >>> 1))
                .putExtra(EXTRA_TOKEN, digest("token:" + app + ":" + getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS))
                        .toString().replace("-", "")));
        finish();
    }

    private static UUID digest(String text) {
        return UUID.nameUUIDFromBytes(text.getBytes(StandardCharsets.UTF_8));
    }
}
