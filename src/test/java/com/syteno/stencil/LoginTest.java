/*
 * Runs the sign-in screens from the logged-out landing, and every test starts signed out. Helpers
 * tap a landing button or a screen option and take the activity it starts, fill in fields, and tap
 * buttons until a given toast appears or home opens. Codes that were sent are read back with
 * DeviceCloud.sentCode by country code and account, so a wrong code can be picked that surely
 * differs. The country list's result is handed back by hand to the screen that opened it.
 */
package com.syteno.stencil;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syteno.stencil.activity.home.HomeActivity;
import com.syteno.stencil.activity.login.AccountInputActivity;
import com.syteno.stencil.activity.login.LoginActivity;
import com.syteno.stencil.activity.login.LoginWithPhoneActivity;
import com.syteno.stencil.activity.login.LoginWithRegisterActivity;
import com.tuya.smart.android.network.DeviceCloud;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in with an account, from the logged-out landing: password, country, SMS code, register, reset. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void signOut() {
        // Removing the stored user before each test makes every landing open logged out. Tests
        // that need an account sign in first and then call this again.
        TuyaSmartUserManager.getInstance().removeUser();
    }

    /**
     * Each call launches a new landing, so a test can come back to it after an earlier flow has
     * finished, as the register test does.
     */
    private static Activity landingEntry(int button) throws Exception {
        Activity landing = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), LoginWithRegisterActivity.class));
        landing.findViewById(button).performClick();
        return AppHost.next(landing);
    }

    private static Activity open(Activity screen, int option) throws Exception {
        screen.findViewById(option).performClick();
        return AppHost.next(screen);
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    /** Taps the button, then lets the app work until it shows the toast. */
    private static void clickUntilToast(Activity screen, int button, String toast) {
        // Resetting first stops a toast from an earlier step from ending the wait.
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        AppHost.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the button, then lets the app work until it has opened home as a signed-in user. */
    private static Activity clickUntilHome(Activity screen, int button) throws Exception {
        screen.findViewById(button).performClick();
        // Home can open only after the sign-in answer arrives, so the wait is for any started
        // activity. After that, it must be HomeActivity, the form must be finishing and the user
        // must be logged in.
        AppHost.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Activity home = AppHost.next(screen);
        assertTrue(home instanceof HomeActivity);
        assertTrue(screen.isFinishing());
        assertTrue(TuyaSmartUserManager.getInstance().isLogin());
        return home;
    }

    /** Chooses the country on the list that the screen's country label opens. */
    private static void chooseCountry(Activity screen, String name) throws Exception {
        Activity countries = open(screen, R.id.country_name);
        ListView list = (ListView) countries.findViewById(R.id.country_list);
        for (int i = 0; i < list.getCount(); i++) {
            // The " +" after the name stops one country from matching another whose name starts
            // with it. Every matching row is clicked.
            if (list.getItemAtPosition(i).toString().startsWith(name + " +")) {
                list.performItemClick(null, i, i);
            }
        }
        // Choosing a row finishes the list, and its result is then delivered to the screen by hand
        // along with the list's own intent.
        assertTrue(countries.isFinishing());
        shadowOf(screen).receiveResult(countries.getIntent(), shadowOf(countries).getResultCode(),
                shadowOf(countries).getResultIntent());
    }

    private static String newPhoneNumber() {
        // Adds 0 to 999999998 to 2000000000, which gives a random 10-digit number from 2000000000
        // to 2999999998. Two calls therefore rarely clash.
        return String.valueOf(2000000000L + new Random().nextInt(999999999));
    }

    @Test
    public void passwordLoginShowsTheCloudsErrorThenGoesHome() throws Exception {
        // An account is created through signIn and then signed out, so its email can be typed on
        // the form; the test later logs in with "secret".
        User user = AppHost.signIn();
        signOut();
        Activity login = landingEntry(R.id.btn_login);
        assertTrue(login instanceof LoginActivity);
        Button submit = (Button) login.findViewById(R.id.login_submit);
        type(login, R.id.user_name, user.getEmail());
        type(login, R.id.password, "wrong");

        clickUntilToast(login, R.id.login_submit, "account or password is wrong");
        // Waiting for submit to be enabled again shows the form can be used after the error, and
        // no screen was started.
        AppHost.waitFor(submit::isEnabled);
        assertNull(shadowOf(login).peekNextStartedActivity());

        type(login, R.id.password, "secret");
        clickUntilHome(login, R.id.login_submit);
        assertEquals(user.getUid(), TuyaSmartUserManager.getInstance().getUser().getUid());
    }

    @Test
    public void submitNeedsAnEmailOrNumberAndTheToggleShowsThePassword() throws Exception {
        Activity login = landingEntry(R.id.btn_login);
        View submit = login.findViewById(R.id.login_submit);
        // Submit stays disabled until there is a password and a user name that is an email or a
        // number; "someone" alone is refused.
        assertFalse(submit.isEnabled());
        type(login, R.id.password, "secret");
        type(login, R.id.user_name, "someone");
        assertFalse(submit.isEnabled());
        type(login, R.id.user_name, "someone@example.com");
        assertTrue(submit.isEnabled());
        type(login, R.id.user_name, "5550100");
        assertTrue(submit.isEnabled());
        type(login, R.id.password, "");
        assertFalse(submit.isEnabled());

        EditText password = (EditText) login.findViewById(R.id.password);
        int visible = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
        // The password field starts with its text visible, and each tap on the switch flips
        // between the visible and hidden password types.
        assertEquals(visible, password.getInputType());
        login.findViewById(R.id.password_switch).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        login.findViewById(R.id.password_switch).performClick();
        assertEquals(visible, password.getInputType());
    }

    @Test
    public void countryChoiceSetsLabelRegionAndSocialServices() throws Exception {
        Activity login = landingEntry(R.id.btn_login);
        // The login screen starts on United States +1.
        assertEquals("United States +1", text(login, R.id.country_name));

        chooseCountry(login, "China");
        assertEquals("China +86", text(login, R.id.country_name));
        // China sets region AY and the Chinese social services; Germany, further down, sets AZ and
        // the other services.
        assertEquals(TuyaSmartNetWork.RegionConfig.AY, TuyaSmartNetWork.getRegion());
        View social = login.findViewById(R.id.ll_social_login);
        assertEquals(Arrays.asList("WeChat", "Weibo", "QQ"), AppHost.texts(social));
        // +86 numbers have 11 digits: a 10-digit one is refused before anything is sent.
        type(login, R.id.user_name, "1380013800");
        type(login, R.id.password, "secret");
        clickUntilToast(login, R.id.login_submit, login.getString(R.string.ty_phone_num_error));
        assertTrue(login.findViewById(R.id.login_submit).isEnabled());

        chooseCountry(login, "Germany");
        assertEquals("Germany +49", text(login, R.id.country_name));
        assertEquals(TuyaSmartNetWork.RegionConfig.AZ, TuyaSmartNetWork.getRegion());
        assertEquals(Arrays.asList("Facebook", "Instagram", "Twitter"), AppHost.texts(social));
    }

    @Test
    public void smsCodeLoginChecksTheCodeSentToThePhone() throws Exception {
        Activity login = landingEntry(R.id.btn_login);
        Activity phone = open(login, R.id.option_validate_code);
        assertTrue(phone instanceof LoginWithPhoneActivity);
        chooseCountry(phone, "China");
        // The leading 1 makes the 11 digits that a +86 number needs.
        String number = "1" + newPhoneNumber();
        type(phone, R.id.phone, number);
        clickUntilToast(phone, R.id.get_code, phone.getString(R.string.code_sent));
        String code = DeviceCloud.getInstance().sentCode("86", number);

        // The wrong code is whichever of 000000 and 111111 differs from the one sent, so it can
        // never match by chance.
        type(phone, R.id.code, code.equals("000000") ? "111111" : "000000");
        clickUntilToast(phone, R.id.login_submit, "verification code is wrong");
        AppHost.waitFor(phone.findViewById(R.id.login_submit)::isEnabled);

        type(phone, R.id.code, code);
        clickUntilHome(phone, R.id.login_submit);
        User user = TuyaSmartUserManager.getInstance().getUser();
        assertEquals(number, user.getMobile());
        assertEquals("86", user.getPhoneCode());
    }

    @Test
    public void registeredPhoneAccountLogsInWithItsPassword() throws Exception {
        Activity register = landingEntry(R.id.btn_register);
        assertTrue(register instanceof AccountInputActivity);
        String number = newPhoneNumber();
        type(register, R.id.account, number);
        clickUntilToast(register, R.id.get_code, register.getString(R.string.code_sent));
        // The texted code is looked up under country code 1, the United States default, because
        // the register screen never changed country.
        type(register, R.id.code, DeviceCloud.getInstance().sentCode("1", number));
        type(register, R.id.password, "first-pass");
        clickUntilToast(register, R.id.submit, register.getString(R.string.registered));
        assertTrue(register.isFinishing());

        // A new landing is used because the register screen has finished.
        Activity login = landingEntry(R.id.btn_login);
        type(login, R.id.user_name, number);
        type(login, R.id.password, "first-pass");
        clickUntilHome(login, R.id.login_submit);
        assertEquals(number, TuyaSmartUserManager.getInstance().getUser().getMobile());
    }

    @Test
    public void forgottenPasswordIsResetWithTheEmailedCode() throws Exception {
        String email = AppHost.signIn().getEmail();
        signOut();
        Activity login = landingEntry(R.id.btn_login);
        Activity reset = open(login, R.id.option_forget_password);
        assertTrue(reset instanceof AccountInputActivity);
        type(reset, R.id.account, email);
        clickUntilToast(reset, R.id.get_code, reset.getString(R.string.code_sent));
        // Codes sent by email are looked up with a null country code.
        String code = DeviceCloud.getInstance().sentCode(null, email);
        type(reset, R.id.password, "new-secret");
        type(reset, R.id.code, code.equals("000000") ? "111111" : "000000");
        clickUntilToast(reset, R.id.submit, "verification code is wrong");
        // A wrong code leaves the reset screen open; the right one shows the reset toast and
        // finishes the screen.
        assertFalse(reset.isFinishing());
        type(reset, R.id.code, code);
        clickUntilToast(reset, R.id.submit, reset.getString(R.string.password_reset));
        assertTrue(reset.isFinishing());

        // The first login screen is still behind the finished reset screen, and it is used again
        // with the new password.
        type(login, R.id.user_name, email);
        type(login, R.id.password, "new-secret");
        clickUntilHome(login, R.id.login_submit);
    }
}
