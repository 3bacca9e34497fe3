/*
 * Runs a one-step sign-in hand-off. onCreate starts AuthorizePage for a result, passing the
 * consumer key and secret copied from this screen's own intent. onActivityResult turns that page's
 * token extras into a twitter4j AccessToken, stores it through TwitterTokenStore and finishes with
 * the token for the caller.
 */
package com.syteno.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.twitter.oauth.AuthorizePage;

import twitter4j.auth.AccessToken;

import unnamed.TwitterTokenStore;

/**
 * Signs in at Twitter: opens Twitter's authorisation page for the app's consumer key and secret
 * (extras "twitter_consumer_key", "twitter_consumer_secret"), keeps the access token it grants
 * and returns result 1 with the token ("tocken") and its secret ("tokensecret"). Any other ending
 * returns RESULT_CANCELED.
 */
public class T4JTwitterLoginActivity extends Activity {
    private static final int REQUEST_AUTHORIZE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a first start; after a recreation the authorise page already sent is still
        // pending, so starting it again would open a second one.
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, AuthorizePage.class)
                    .putExtra(AuthorizePage.EXTRA_CONSUMER_KEY, getIntent().getStringExtra("twitter_consumer_key"))
                    .putExtra(AuthorizePage.EXTRA_CONSUMER_SECRET, getIntent().getStringExtra("twitter_consumer_secret"));
            startActivityForResult(intent, REQUEST_AUTHORIZE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes leave the screen open.
        if (requestCode != REQUEST_AUTHORIZE) {
            return;
        }
        if (resultCode == RESULT_OK && data != null) {
            AccessToken accessToken = new AccessToken(data.getStringExtra(AuthorizePage.EXTRA_TOKEN),
                    data.getStringExtra(AuthorizePage.EXTRA_TOKEN_SECRET));
            // The token is stored before the result is set, so the caller finds it saved when it
            // gets RESULT_FIRST_USER (value 1).
            TwitterTokenStore.saveTokens(accessToken);
            setResult(RESULT_FIRST_USER, new Intent()
                    .putExtra("tocken", accessToken.getToken())
                    .putExtra("tokensecret", accessToken.getTokenSecret()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
