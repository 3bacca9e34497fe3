/*
 * Turns a provider credential into a server login. Each method names one API at version 1.0, marks
 * it as needing no session and not to be cached, then posts the credential fields. The Business
 * base class sends the request asynchronously, parses the reply into a User and calls the
 * listener. SocialLoginManager calls these once a provider has returned its code or token.
 */
package unnamed;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.user.bean.User;

public class ThirdPartyLoginBusiness extends Business {
public void loginWithWeixin(String code, ResultListener<User> listener) {

        ApiParams apiParams = new ApiParams("tuya.m.user.wx.login", "1.0");

        apiParams.setSessionRequire(false);
        apiParams.setShouldCache(false);

        // WeChat sends only the auth code that handleWeixinCode received.
        apiParams.putPostData("code", code);

        // The country code from AlarmUtils goes with every login except Weibo's.
        apiParams.putPostData("countryCode", AlarmUtils.getCountryCode());
        this.asyncRequest(apiParams, User.class, listener);
        }

public void loginWithQq(String qqOpenId, String qqAccessToken, ResultListener<User> listener) {

        ApiParams apiParams = new ApiParams("tuya.m.user.qq.login", "1.0");

        apiParams.setSessionRequire(false);
        apiParams.setShouldCache(false);

    apiParams.putPostData("countryCode", AlarmUtils.getCountryCode());
        // QQ's openid is posted under the name userId.
        apiParams.putPostData("userId", qqOpenId);
        apiParams.putPostData("accessToken", qqAccessToken);
        this.asyncRequest(apiParams, User.class, listener);
        }
public void loginWithWeibo(String weiboOpenId, String weiboAccessToken, ResultListener<User> listener) {

        // Weibo uses a differently named API and posts no countryCode.
        ApiParams apiParams = new ApiParams("airtake.user.login.weibo", "1.0");

        apiParams.setSessionRequire(false);
        apiParams.setShouldCache(false);

        apiParams.putPostData("userId", weiboOpenId);
        apiParams.putPostData("accessToken", weiboAccessToken);
        this.asyncRequest(apiParams, User.class, listener);
        }
public void loginWithFacebook(String fbAccessToken, ResultListener<User> listener) {

        ApiParams apiParams = new ApiParams("tuya.m.user.facebook.login", "1.0");

        apiParams.setSessionRequire(false);
        apiParams.setShouldCache(false);

    apiParams.putPostData("countryCode", AlarmUtils.getCountryCode());
        apiParams.putPostData("accessToken", fbAccessToken);
        this.asyncRequest(apiParams, User.class, listener);
        }
public void loginWithTwitter(String token, String tokenSecret, ResultListener<User> listener) {

        ApiParams apiParams = new ApiParams("tuya.m.user.twitter.login", "1.0");

        apiParams.setSessionRequire(false);
        apiParams.setShouldCache(false);

    apiParams.putPostData("countryCode", AlarmUtils.getCountryCode());
        apiParams.putPostData("accessToken", token);
        // Twitter sends the OAuth token secret along with the token.
        apiParams.putPostData("accessTokenSecret", tokenSecret);
        this.asyncRequest(apiParams, User.class, listener);
        }

}
