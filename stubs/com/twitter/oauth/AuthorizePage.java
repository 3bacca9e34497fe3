/*
 * Stand-in for Twitter's authorisation page (a sign-in service): the user on this phone grants
 * the app access at once, and the page returns an access token and secret derived from the app's
 * consumer key and secret, the same each time for this user.
 */
package com.twitter.oauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Unlike Twitter, whose server issues the access token only after the user signs in and approves,
 * no prompt, network call or server check happens here.
 */
public class AuthorizePage extends Activity {
    public static final String EXTRA_CONSUMER_KEY = "oauth_consumer_key";
    public static final String EXTRA_CONSUMER_SECRET = "oauth_consumer_secret";
    public static final String EXTRA_TOKEN = "oauth_token";
    public static final String EXTRA_TOKEN_SECRET = "oauth_token_secret";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String key = getIntent().getStringExtra(EXTRA_CONSUMER_KEY);
        String secret = getIntent().getStringExtra(EXTRA_CONSUMER_SECRET);
        if (key == null || secret == null) {
            setResult(RESULT_CANCELED);
        } else {
            // Twitter's tokens start with the user's numeric id.
            long userId = UUID.nameUUIDFromBytes(("user:" + key).getBytes(StandardCharsets.UTF_8))
                    .getMostSignificantBits() >>> 1;
            setResult(RESULT_OK, new Intent()
                    .putExtra(EXTRA_TOKEN, userId + "-" + digest("token:" + key))
                    .putExtra(EXTRA_TOKEN_SECRET, digest("secret:" + key + ":" + secret)));
        }
        finish();
    }

    private static String digest(String text) {
        return UUID.nameUUIDFromBytes(text.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
