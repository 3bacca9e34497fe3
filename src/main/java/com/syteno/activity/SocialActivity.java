/*
 * Runs a third-party login chosen by the launching Intent and finishes with a result when the
 * login manager reports back. onCreate reads the platform key and per-platform credentials from
 * Intent extras, builds a SafeHandler and gives it to SocialLoginManager, which posts outcome
 * messages to that handler. onResume maps the platform string to a type code and starts the
 * matching login. onActivityResult forwards results from the external login screens into the
 * manager. onDestroy releases the manager.
 */
package com.syteno.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.tuya.smart.android.common.utils.SafeHandler;

import unnamed.AnalyticsUtil;
import unnamed.EventTracker;
import unnamed.LoadingDialogHelper;
import unnamed.LoginStatsReporter;
import unnamed.SocialLoginManager;
import unnamed.ToastHelper;

public class SocialActivity extends Activity {

    private String mPlatformValue;
    private String mWxAppId;
    private String mQQAppId;

    private SocialLoginManager mLoginManager;

    private SafeHandler mHandler;

    private String mTwitterId;
    private String mTwitterSecret;

    private String mInstagramClientId;
    private String mInstagramClientSecret;
    private String mInstagramUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Message codes from the login manager decide how the activity ends: 102 cancels with an
        // optional toast, 101 only closes, and 103 records the login source and returns OK.
        mHandler = new SafeHandler(this, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 102:
                        LoadingDialogHelper.dismiss();
                        // msg.obj is cast to String, so the sender must put a String or null
                        // there; a null or empty text skips the toast.
                        String msgInfo = (String) msg.obj;
                        if (!TextUtils.isEmpty(msgInfo)) {
                            ToastHelper.showToast(getApplicationContext(), msgInfo);
                        }
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                        break;
                    case 101:
                        LoadingDialogHelper.dismiss();
                        // No setResult here, so the caller gets whatever result was set earlier,
                        // or Activity's default RESULT_CANCELED.
                        finish();
                        break;
                    case 103:
                        // Unlike the other two cases, this one does not dismiss the loading dialog
                        // before finishing.
                        LoginStatsReporter.save("login_from", 2);
                        setResult(RESULT_OK);
                        finish();
                        break;
                }
                return false;
            }
        });
        // getStringExtra returns null for any missing extra; these values are passed to the login
        // calls unchecked.
        mPlatformValue = getIntent().getStringExtra("platform_key");
        mWxAppId = getIntent().getStringExtra("wx_app_id");
        mQQAppId = getIntent().getStringExtra("qq_app_id");
        mTwitterId = getIntent().getStringExtra("twitter_key");
        mTwitterSecret = getIntent().getStringExtra("twitter_secret");
        mInstagramClientId = getIntent().getStringExtra("instagram_id");
        mInstagramClientSecret = getIntent().getStringExtra("instagram_secret");
        mInstagramUrl = getIntent().getStringExtra("instagram_uri");

        // The same handler is handed to the manager, which is how its callbacks reach
        // handleMessage above.
        mLoginManager = SocialLoginManager.getInstance(this, getBaseContext(), mHandler);
        AnalyticsUtil.put("platform_key", mPlatformValue);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from an external login screen checks the state again.
        // State 0 starts a login, state 1 just finishes, and any other state leaves the activity
        // open.
        switch (mLoginManager.getLoginState()) {
            case 0:
                // A null or empty platform key ends the activity as cancelled without trying any
                // login.
                if (!TextUtils.isEmpty(mPlatformValue)) {
                    // Stays -1 for an unknown platform string; the switch below then matches
                    // nothing, no login starts, and the activity stays open. Example:
                    // "social_twitter" gives 2, which calls twitterLogin with the Twitter key and
                    // secret and tracks "event_login_tw".
                    int type = -1;
                    switch (mPlatformValue) {
                        case "social_wechat":
                            type = 3;
                            break;
                        case "social_facebook":
                            type = 0;
                            break;
                        case "social_instagram":
                            type = 1;
                            break;
                        case "social_twitter":
                            type = 2;
                            break;
                        case "social_weibo":
                            type = 4;
                            break;
                        case "social_qq":
                            type = 5;
                            break;

                    }


                    switch (type) {
                        case 0:
                            mLoginManager.loginWithFacebook();
                            EventTracker.track(this, "event_login_fb");
                            break;
                        case 1:
                            instagramLogin();
                            EventTracker.track(this, "event_login_ins");
                            break;
                        case 2:
                            twitterLogin();
                            EventTracker.track(this, "event_login_tw");
                            break;

                        case 3:
                            wxLogin();
                            EventTracker.track(this, "event_login_wechat");
                            break;

                        case 4:
                            mLoginManager.loginWithWeibo();
                            break;
                        case 5:
                            qqLogin();
                            EventTracker.track(this, "event_login_qq");
                            break;
                    }
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
                break;
            case 1:
                finish();
                break;
        }
    }

    private void instagramLogin() {
        mLoginManager.loginWithOauthCredentials(mInstagramClientId, mInstagramClientSecret, mInstagramUrl);
    }

    private void twitterLogin() {
        mLoginManager.loginWithTwitter(mTwitterId, mTwitterSecret);
    }

    private void qqLogin() {
        mLoginManager.loginWithQq(mQQAppId);
    }

    private void wxLogin() {
        mLoginManager.loginWithWeixin(mWxAppId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SocialLoginManager.getInstance(this,this,mHandler).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook callback manager gets the result only while a Facebook login is marked
        // pending and the manager exists.
        if (mLoginManager.facebookLoginPending && mLoginManager.getCallbackManager() != null) {
            mLoginManager.getCallbackManager().onActivityResult(requestCode, resultCode, data);
        }
        // Twitter login callback
        if (requestCode == SocialLoginManager.REQUEST_TWITTER_AUTH_CODE) {
            mLoginManager.onActivityResult(resultCode, data);
        }
        // QQ login callback
        if (requestCode == 11101 && resultCode == RESULT_OK) {
            mLoginManager.handleQqLoginData(data);
        }
        // Weibo login callback: the SsoHandler takes only its own request code
        if (mLoginManager.weiboSsoHandler != null) {
            mLoginManager.weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
