/*
 * Drives social sign-in end to end under Robolectric by launching each activity that the code
 * under test starts. Each test taps a labelled button on the login screen and launches the screen
 * it started through open. back then hands the finished screen's result code and intent to its
 * caller and resumes the caller. mRequests links every launched screen to the intent that started
 * it, so back can replay that request. Before each test, setup clears the signed-in user, the
 * social manager and the recorded toasts, so no test inherits another's state.
 */
package com.syteno.stencil;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.GraphRequest;
import com.sina.weibo.sdk.auth.sso.WeiboAuthActivity;
import com.syteno.stencil.activity.home.HomeActivity;
import com.syteno.stencil.activity.login.LoginActivity;
import com.tencent.tauth.AuthActivity;
import com.tuya.smart.android.user.TuyaSmartUserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import unnamed.LoginStatsReporter;
import unnamed.SocialLoginManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Social sign-in from the login screen's buttons: the button opens SocialActivity, the service's
 * authorisation (a stand-in) answers, the cloud signs the service's user in, and home opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {
    private static final String CHINA = "zh-rCN";

    /**
     * Built fresh before each test; tap looks up its buttons, and it is the last caller that back
     * resumes.
     */
    private ActivityController<LoginActivity> mLogin;
    /** The intent each open screen was started with, as its caller sent it. */
    private final Map<Activity, Intent> mRequests = new HashMap<>();

    @Before
    public void openLoginScreen() {
        // Clears any signed-in user, so isLogin starts false and assertBackOnLoginScreen can check
        // that it stays false.
        TuyaSmartUserManager.getInstance().removeUser();
        SocialLoginManager.getInstance(null, null, null).release(); // left by a test that failed
        ShadowToast.reset();
        // setup drives create, start and resume, so the buttons exist before tap searches them.
        mLogin = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup();
    }

    /** Taps the social button with the label; returns the screen it opened. */
    private ActivityController<? extends Activity> tap(String label) throws Exception {
        // Only these three slots are searched. A label found on none of them clicks nothing, and
        // open then fails at assertNotNull because nothing was started.
        int[] buttons = {R.id.tv_social_item0, R.id.tv_social_item1, R.id.tv_social_item2};
        for (int id : buttons) {
            TextView button = (TextView) mLogin.get().findViewById(id);
            if (label.equals(button.getText().toString())) {
                button.performClick();
            }
        }
        return open(mLogin);
    }

    /** Launches the screen the caller started last, as the system would; the caller pauses. */
    private ActivityController<? extends Activity> open(ActivityController<? extends Activity> caller)
            throws Exception {
        // getNextStartedActivity consumes the intent, so every started screen is opened once; a
        // later open on the same caller sees the next intent or null.
        Intent intent = shadowOf(caller.get()).getNextStartedActivity();
        assertNotNull(intent);
        // An explicit intent names its class. An implicit one, such as an intent with only an
        // action, is resolved through the package manager to the activity registered for it.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : caller.get().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        // A caller that has already destroyed itself, as in lateWeChatReplyFailsGracefully, cannot
        // be paused again.
        if (!caller.get().isDestroyed()) {
            caller.pause();
        }
        ActivityController<? extends Activity> screen =
                Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), new Intent(intent));
        mRequests.put(screen.get(), intent);
        return screen.setup();
    }

    /**
     * The finished screen's result reaches the caller, which resumes; the screen goes, after the
     * messages it has posted.
     */
    private void back(ActivityController<? extends Activity> screen, ActivityController<? extends Activity> caller) {
        // Runs the posted messages first, so a screen that finishes from a posted task has done so
        // before its finishing state and its result are read.
        shadowOf(Looper.getMainLooper()).idle();
        Activity finished = screen.get();
        assertTrue(finished.isFinishing());
        // receiveResult matches the result to the caller's request through the stored intent. A
        // screen not launched through open has no entry and is matched with null.
        shadowOf(caller.get()).receiveResult(mRequests.get(finished), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        caller.resume();
        // The finished screen is torn down only after its caller has resumed, which is the order
        // the system uses when it returns to a caller.
        screen.pause().stop().destroy();
    }

    /** Lets the service's authorisation screen answer SocialActivity, then waits for it to end. */
    private void authorise(ActivityController<? extends Activity> social) throws Exception {
        // The authorisation screen's result goes to SocialActivity, which must then finish on its
        // own before its result reaches the login screen.
        back(open(social), social);
        AppHost.waitFor(social.get()::isFinishing);
        back(social, mLogin);
    }

    private void assertSignedInAndHome() {
        // Success means three things: the user manager reports a login, the login screen is
        // finishing, and the last screen it started is HomeActivity.
        assertTrue(TuyaSmartUserManager.getInstance().isLogin());
        assertTrue(mLogin.get().isFinishing());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(mLogin.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** SocialActivity ended without a login, with the toast (null: none); the login screen stays. */
    private void assertBackOnLoginScreen(ActivityController<? extends Activity> social, String toast) {
        AppHost.waitFor(social.get()::isFinishing);
        back(social, mLogin);
        // getTextOfLatestToast gives null when no toast was shown, so passing null checks that a
        // plain cancel stays silent.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(TuyaSmartUserManager.getInstance().isLogin());
        assertFalse(mLogin.get().isFinishing());
        // A null here shows that the login screen started nothing, home included.
        assertNull(shadowOf(mLogin.get()).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = CHINA)
    public void weChatRepliesThroughItsEntryActivity() throws Exception {
        ActivityController<? extends Activity> social = tap("WeChat");
        // WeChat answers through a separate entry activity that finishes at once, not through an
        // activity result, so SocialActivity is resumed directly rather than through back.
        ActivityController<? extends Activity> entry = open(social);
        assertTrue(entry.get().isFinishing());
        social.resume();
        entry.pause().stop().destroy();
        AppHost.waitFor(social.get()::isFinishing);
        back(social, mLogin);
        assertSignedInAndHome();
    }

    /** A WeChat reply that comes after SocialActivity has gone fails; the next sign-in works. */
    @Test
    @Config(qualifiers = CHINA)
    public void lateWeChatReplyFailsGracefully() throws Exception {
        ActivityController<? extends Activity> social = tap("WeChat");
        // SocialActivity is destroyed before the reply arrives, so the entry screen finds no live
        // session; open skips pausing the caller because it is destroyed.
        social.pause().stop().destroy();
        ActivityController<? extends Activity> entry = open(social);
        assertTrue(entry.get().isFinishing());
        // Lets the reply fail and post the session-error toast before the toast is read.
        AppHost.settle();
        assertEquals(entry.get().getString(com.syteno.sociallogin.R.string.login_session_error),
                ShadowToast.getTextOfLatestToast());
        assertFalse(TuyaSmartUserManager.getInstance().isLogin());
        entry.pause().stop().destroy();

        // Nothing returned to the login screen, so it is resumed by hand; the sign-in is then
        // repeated to show that the failed reply left no state behind.
        mLogin.resume();
        social = tap("WeChat");
        // This time the entry screen is torn down straight away, and SocialActivity still finishes
        // with a login.
        open(social).pause().stop().destroy();
        AppHost.waitFor(social.get()::isFinishing);
        back(social, mLogin);
        assertSignedInAndHome();
    }

    @Test
    @Config(qualifiers = CHINA)
    public void qqAnswersThroughTheActivityResult() throws Exception {
        authorise(tap("QQ"));
        assertSignedInAndHome();
    }

    @Test
    @Config(qualifiers = CHINA)
    public void weiboAnswersThroughItsSsoHandler() throws Exception {
        authorise(tap("Weibo"));
        assertSignedInAndHome();
    }

    @Test
    public void facebookLoginThenGraphSignsIn() throws Exception {
        authorise(tap("Facebook"));
        assertSignedInAndHome();
    }

    @Test
    public void twitterTokenIsKeptAndSignsIn() throws Exception {
        // Twitter goes one level deeper: SocialActivity opens the Twitter screen, which opens its
        // own authorisation screen. The results unwind in reverse, each back delivering to the
        // screen that made the request.
        ActivityController<? extends Activity> social = tap("Twitter");
        ActivityController<? extends Activity> twitter = open(social);
        back(open(twitter), twitter);
        back(twitter, social);
        AppHost.waitFor(social.get()::isFinishing);
        back(social, mLogin);
        assertSignedInAndHome();
        // Both keys must hold a value after the sign-in, which shows that the token and its secret
        // were stored through LoginStatsReporter.
        assertNotNull(LoginStatsReporter.read("twitter_oauth_token", null));
        assertNotNull(LoginStatsReporter.read("twitter_oauth_token_secret", null));
    }

    @Test
    @Config(qualifiers = CHINA)
    public void cancelAndServiceErrorsReturnToTheLoginScreen() throws Exception {
        // A refusal is armed before each tap. null stands for a plain cancel with no message; a
        // string stands for a service error whose text must appear as the toast.
        AuthActivity.refuseNext(null);
        ActivityController<? extends Activity> social = tap("QQ");
        back(open(social), social);
        assertBackOnLoginScreen(social, null);

        // Each round reuses mLogin, which the previous assertBackOnLoginScreen showed is still
        // open.
        AuthActivity.refuseNext("QQ is too old");
        social = tap("QQ");
        back(open(social), social);
        assertBackOnLoginScreen(social, "QQ is too old");

        WeiboAuthActivity.refuseNext("app not approved");
        social = tap("Weibo");
        back(open(social), social);
        assertBackOnLoginScreen(social, "app not approved");
    }

    @Test
    public void facebookGraphErrorIsReported() throws Exception {
        // The failure is armed for the graph request that follows the Facebook login, so
        // authorisation succeeds and the error comes from the graph step.
        GraphRequest.failNext("session expired");
        ActivityController<? extends Activity> social = tap("Facebook");
        back(open(social), social);
        assertBackOnLoginScreen(social, "session expired");
    }
}
