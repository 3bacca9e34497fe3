/*
 * Runs third-party sign-in as one process-wide instance for WeChat, QQ, Weibo, Facebook and
 * Twitter. Each loginWith method starts that provider's own authorization. The reply arrives
 * through a listener, or the host forwards it via handleWeixinCode, handleQqLoginData,
 * getCallbackManager, weiboSsoHandler or onActivityResult, and it yields credentials that
 * ThirdPartyLoginBusiness exchanges for a User on the server. Outcomes reach the host as messages
 * on the shared SafeHandler: 103 on success, 102 with optional text on error or cancel, 101 when
 * the user should retry. loginState follows the codes listed at its field.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.User;
import com.syteno.activity.T4JTwitterLoginActivity;
import com.syteno.sociallogin.R;

import java.util.Arrays;

import org.json.JSONObject;

public class SocialLoginManager {
    private static SocialLoginManager instance = null;

    private ThirdPartyLoginBusiness loginBusiness;
    /**
     * Only the first call's arguments are used; later calls get the same instance and their
     * arguments are ignored until release clears it.
     */
    public static SocialLoginManager getInstance(Activity activity,Context context, SafeHandler handler) {
        if (instance == null) {
            instance = new SocialLoginManager(activity, context, handler);
        }
        return instance;

    }

    /**
     * Built on the first server call and reused for every provider.
     */
    private ThirdPartyLoginBusiness getLoginBusiness() {
        if (loginBusiness == null) {
            loginBusiness = new ThirdPartyLoginBusiness();
        }
        return loginBusiness;
    }

    /**
     * Acts on the static instance whatever object it is called on. It drops the activity and
     * context, destroys the handler, and clears the singleton so the next getInstance builds a
     * fresh one.
     */
    public void release() {
        if (instance != null) {
            instance.activity = null;
            instance.context = null;

            if (instance.handler != null) {
                instance.handler.destroy();
            }
        }
        instance = null;
    }

    private Tencent tencentApi;
    private SafeHandler handler;
    private final String qqScope = "get_simple_userinfo";
    private IUiListener qqLoginListener;

    // for weixin
    private IWXAPI weixinApi;

    private AuthInfo weiboAuthInfo;
    public SsoHandler weiboSsoHandler;
    private final String weiboAppKey = "YOUR_WEIBO_APP_KEY";
    private final String weiboScope = "";
    private final String weiboRedirectUri = "https://api.weibo.com/oauth2/default.html";
    // for facebook
    private CallbackManager facebookCallbackManager;
    public boolean facebookLoginPending;

    /**
     * Request code for the Twitter login activity; onActivityResult does not check it.
     */
    public static final int REQUEST_TWITTER_AUTH_CODE = 1;
    //loginState:0 ready;1 process ;2 success;3 fail;4 cancel;5 logining;
    private int loginState = 0;

    private Activity activity;
    private Context context;

    private SocialLoginManager(Activity activity, Context context, SafeHandler handler) {
        this.activity = activity;
        this.context = context;
        this.handler = handler;
    }

    public int getLoginState() {
        return loginState;
    }

    /**
     * The API object is created, install-checked and registered only on the first call; later
     * calls reuse it and go straight to the auth request.
     */
    public void loginWithWeixin(String wxAppId) {
        loginState = 1;
        if (this.weixinApi == null) {
            this.weixinApi = WXAPIFactory.createWXAPI(this.context, wxAppId, true);
            if (!this.weixinApi.isWXAppInstalled()) {
                Toast.makeText(context,context.getResources().getString(R.string.login_weixin_not_install), Toast.LENGTH_LONG).show();
                // 101: retry needed
                handler.sendEmptyMessage(101);
                return;
            } else {
                boolean success = weixinApi.registerApp(wxAppId);
                if (!success) {
                    Toast.makeText(context,  context.getResources().getString(R.string.login_weixin_failure), Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
        // Asks the WeChat app for an auth code with user-info scope. The transaction id is made
        // unique by the current time in ms, and the code returns through handleWeixinCode.
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "airtake_login_auth";
        req.transaction = "login2wx_" + String.valueOf(System.currentTimeMillis());
        // false means the request never reached the app, so the login fails at once with a retry
        // message.
        if (!weixinApi.sendReq(req)) {
            Toast.makeText(activity,activity.getResources().getString(R.string.login_session_error), Toast.LENGTH_LONG).show();
            loginState = 3;
            handler.sendEmptyMessage(101);
        }
    }

    /**
     * Takes the auth code given to the callback activity. That activity is closed first, and
     * dialogs then use the manager's own activity. A null code fails with 101; otherwise the
     * server login runs behind a loading dialog.
     */
    public void handleWeixinCode(Activity activity , String code) {
        //auto close when enter the page
        activity.finish();
        // Without a handler no SocialActivity waits for this reply: it fails, and the manager
        // made for it is released so that the next login gets a fresh one.
        if (handler == null) {
            Toast.makeText(activity, activity.getResources().getString(R.string.login_session_error), Toast.LENGTH_LONG).show();
            release();
            return;
        }
        if (code == null) {
            Toast.makeText(this.activity,  this.activity.getResources().getString(R.string.login_session_error), Toast.LENGTH_LONG).show();
            loginState = 3;
            handler.sendEmptyMessage(101);
        } else {
            loginState = 5;
            LoadingDialogHelper.show(this.activity, null, this.activity.getResources().getString(R.string.user_logining));
            getLoginBusiness().loginWithWeixin(code, new Business.ResultListener<User>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, User apiResult, String apiId) {
                    onLoginError(bizResponse.getErrorMsg(), bizResponse.getErrorCode());
                    loginState = 3;
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, User apiResult, String apiId) {
                    loginState = 2;
                    onLoginSuccess(apiResult, false);
                }
            });

        }
    }

    public void handleQqLoginData(Intent intent) {
        // Only acts after loginWithQq has created both the listener and the Tencent instance.
        if (qqLoginListener != null) {
            //noinspection deprecation
            tencentApi.handleLoginData(intent, qqLoginListener);
        }
    }


    /**
     * A new Tencent instance is made each call, and a still-valid session is logged out first so
     * the user authorizes again. The listener is created once and reused.
     */
    public void loginWithQq(String qqAppId) {
        loginState = 1;
        tencentApi = Tencent.createInstance(qqAppId, context);
        if (tencentApi.isSessionValid()) {
            tencentApi.logout(context);
        }
        if (qqLoginListener == null) {
            qqLoginListener = new QqLoginListener();
        }
        tencentApi.login(activity, qqScope, qqLoginListener);
    }

    /**
     * Dismisses the loading dialog, hands the user to SocialLoginModel's inherited loginSuccess,
     * then posts 103.
     */
    private void onLoginSuccess(User user, boolean isForeignPlatform) {
        LoadingDialogHelper.dismiss();
        loginState = 2;
        SocialLoginModel model = new SocialLoginModel(context, handler);
        model.loginSuccess(user);
        // 103: login succeeded
        handler.sendEmptyMessage(103);
    }

    /**
     * With DebugConfig.debug on, the code prefixes the text, e.g. code 1001 and message timeout
     * give "1001 timeout". Text is attached only if non-empty, so with debug off a cancel posts
     * 102 without obj.
     */
    private void onLoginError(String errorMsg, String errorCode) {
        Message msg = new Message();
        String errorStr = errorMsg;
        if (DebugConfig.debug) {
            errorStr = errorCode + " " + errorMsg;
        }
        // 102: login failed
        msg.what = 102;
        if (!TextUtils.isEmpty(errorStr)) {
            msg.obj = errorStr;
        }
        handler.sendMessage(msg);
    }

    /**
     * Cancels are reported through the error path without text, after loginState becomes 4.
     */
    private void onLoginCancel() {
        loginState = 4;
        onLoginError(null, null);
    }

    public class QqLoginListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            // Replies arriving after release, which clears activity, are dropped.
            if (activity != null) {

                // The SDK reply is read as JSON; both openid and access_token are needed for the
                // server login, and a missing field leads to a toast and a retry message.
                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(response.toString());
                String userId = (String) jsonObject.get("openid");
                String accessToken = (String) jsonObject.get("access_token");
                if (userId != null && accessToken != null) {
                    loginState = 5;
                    LoadingDialogHelper.show(activity, null, activity.getResources().getString(R.string.user_logining));
                    getLoginBusiness().loginWithQq(userId, accessToken, new Business.ResultListener<User>() {
                        @Override
                        public void onFailure(BusinessResponse bizResponse, User apiResult, String apiId) {
                            loginState = 3;
                            onLoginError(bizResponse.getErrorMsg(), bizResponse.getErrorCode());
                        }

                        @Override
                        public void onSuccess(BusinessResponse bizResponse, User apiResult, String apiId) {
                            onLoginSuccess(apiResult, false);
                        }
                    });
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.login_information_is_wrong_of_QQ), Toast.LENGTH_LONG).show();
                    handler.sendEmptyMessage(101);
                    loginState = 3;
                }

            }
        }

        @Override
        public void onError(UiError uiError) {
            // A null error still posts 102, with no text when DebugConfig.debug is off.
            if (uiError != null) {
                onLoginError(uiError.errorMessage, String.valueOf(uiError.errorCode));
            } else {
                onLoginError(null, null);
            }
        }

        @Override
        public void onCancel() {
            onLoginCancel();
        }
    }


    public void loginWithWeibo() {
        loginState = 1;
        // Auth info and the SSO handler are rebuilt on each call; weiboSsoHandler is public and
        // holds the pending authorization.
        weiboAuthInfo = new AuthInfo(activity, weiboAppKey, weiboRedirectUri, weiboScope);
        weiboSsoHandler = new SsoHandler(activity, weiboAuthInfo);
        weiboSsoHandler.authorize(new WeiboLoginListener());
    }

    class WeiboLoginListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle bundle) {
            // 从 Bundle 中解析 Token
            Oauth2AccessToken weiboToken = Oauth2AccessToken.parseAccessToken(bundle);
            // An invalid token gives a toast and a retry message; a valid one still needs both uid
            // and token.
            if (weiboToken.isSessionValid()) {

                String userId = weiboToken.getUid();
                String accessToken = weiboToken.getToken();
                if (userId != null && accessToken != null) {
                    loginState = 5;
                    LoadingDialogHelper.show(activity, null, activity.getResources().getString(R.string.user_logining));
                    getLoginBusiness().loginWithWeibo(userId, accessToken, new Business.ResultListener<User>() {
                        @Override
                        public void onFailure(BusinessResponse bizResponse, User apiResult, String apiId) {
                            loginState = 3;
                            onLoginError(bizResponse.getErrorMsg(), bizResponse.getErrorCode());
                        }

                        @Override
                        public void onSuccess(BusinessResponse bizResponse, User apiResult, String apiId) {
                            onLoginSuccess(apiResult, false);
                        }
                    });
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.login_information_is_wrong_of_weibo), Toast.LENGTH_LONG).show();
                    handler.sendEmptyMessage(101);
                    loginState = 3;
                }
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.fail_login_for_weibo), Toast.LENGTH_LONG).show();
                handler.sendEmptyMessage(101);
                loginState = 3;
            }
        }

        @Override
        public void onWeiboException(WeiboException exception) {
            loginState = 3;
            // Weibo exceptions carry no code here, so an empty code is passed.
            onLoginError(exception.getMessage(), "");
        }

        @Override
        public void onCancel() {
            onLoginCancel();
        }
    }


    public CallbackManager getCallbackManager() {
        return facebookCallbackManager;
    }

    /**
     * The callback manager is made once, but each call registers a new callback. Activity results
     * must reach getCallbackManager's manager for the callback to fire.
     */
    public void loginWithFacebook() {
        loginState = 1;
        facebookLoginPending = true;
        if (facebookCallbackManager == null) {
            facebookCallbackManager = CallbackManager.Factory.create();
        }
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email", "user_photos", "public_profile"));
        LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
                onLoginCancel();
            }

            @Override
            public void onError(FacebookException error) {
                // A null error posts nothing.
                if (error != null) {
                    onLoginError(error.getMessage(), "");
                }
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                if (activity != null) {
                    loginState = 5;
                    // A Graph me request runs next. Only its error is checked, and the server
                    // login uses the SDK's current access token, not the one in loginResult.
                    GraphRequest request = GraphRequest.newMeRequest(
                            loginResult.getAccessToken(),
                            new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(
                                        JSONObject object,
                                        GraphResponse response) {
                                    if (response.getError() != null) {
                                        loginState = 3;
                                        onLoginError(response.getError().getErrorMessage(), "");
                                    } else {
                                        AccessToken accessToken = AccessToken.getCurrentAccessToken();
                                        getLoginBusiness().loginWithFacebook(accessToken.getToken(), new Business.ResultListener<User>() {
                                            @Override
                                            public void onFailure(BusinessResponse bizResponse, User apiResult, String apiId) {
                                                onLoginError(bizResponse.getErrorMsg(), bizResponse.getErrorCode());
                                            }

                                            @Override
                                            public void onSuccess(BusinessResponse bizResponse, User apiResult, String apiId) {
                                                onLoginSuccess(apiResult, true);
                                            }
                                        });
                                    }
                                }
                            });
                    request.executeAsync();
                }
            }
        });
    }

    public void loginWithOauthCredentials(String clientId, String clientSecret, String redirectUri) {
        loginState = 1;

    }

    /**
     * Opens the Twitter login activity with the consumer key and secret as extras; its result has
     * to be passed to onActivityResult.
     */
    public void loginWithTwitter( String consumerKey, String consumerSecret) {
        loginState = 1;
        Intent intent = new Intent(activity, T4JTwitterLoginActivity.class);
        intent.putExtra("twitter_consumer_key", consumerKey);
        intent.putExtra("twitter_consumer_secret", consumerSecret);
        activity.startActivityForResult(intent, REQUEST_TWITTER_AUTH_CODE);
    }

    /**
     * The request code is not checked, so only the Twitter result may be passed in.
     * RESULT_FIRST_USER means success, with the extras named exactly "tocken" and "tokensecret".
     */
    public void onActivityResult(int resultCode, Intent data) {
        if (activity != null) {
            if (resultCode == Activity.RESULT_FIRST_USER) {
                loginState = 5;

                String token = data.getStringExtra("tocken");
                String tokenSecret = data.getStringExtra("tokensecret");

                LoadingDialogHelper.show(activity, null, activity.getResources().getString(R.string.user_logining));
                getLoginBusiness().loginWithTwitter(token, tokenSecret, new Business.ResultListener<User>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, User apiResult, String apiId) {
                        onLoginError(bizResponse.getErrorMsg(), bizResponse.getErrorCode());
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, User apiResult, String apiId) {
                        onLoginSuccess(apiResult, true);
                    }
                });
            } else {
                // Any other result code posts 102 with the generic login-failed text.
                onLoginError(activity.getResources().getString(R.string.login_failed), null);
            }

        }
    }
}
