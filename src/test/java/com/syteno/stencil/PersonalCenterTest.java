/*
 * Drives the personal-centre screens under Robolectric with a freshly signed-in account, checking
 * what each screen shows or starts and what the device store and the cloud keep afterwards. setUp
 * signs in before every test, and the helpers do the rest: open a screen and settle it, collect
 * its visible texts, check the next started activity, read the locally stored user, and log in
 * again to read the cloud's copy. Tests that swap process-wide state restore it in a finally
 * block. One is the shared OkHttp client in the avatar test. The environment flip ends the
 * session, so its test signs in again before reopening settings.
 */
package com.syteno.stencil;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.format.Formatter;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.kyleduo.switchbutton.SwitchButton;
import com.syteno.stencil.activity.GesturePasswordGuideActivity;
import com.syteno.stencil.activity.SplashActivity;
import com.syteno.stencil.activity.base.BrowserActivity;
import com.syteno.stencil.activity.home.HomeActivity;
import com.syteno.stencil.activity.login.LoginWithRegisterActivity;
import com.syteno.stencil.activity.personalCenter.*;
import com.syteno.stencil.activity.personalCenter.shared.ShareListActivity;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.gesturePassword.GesturePasswordActivity;
import com.syteno.stencil.launcher.FloatWindowService;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.DeviceCloud;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.bean.User;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import unnamed.AnalyticsUtil;
import unnamed.ApiRegionUtil;
import unnamed.GestureLockHelper;
import unnamed.LoginStatsReporter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre: the "me" tab, personal info, settings, about and the environment. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {
    /**
     * The account signed in by setUp; its email and password "secret" let cloudUser log in again,
     * and its sid is replayed after logout to prove the server dropped it.
     */
    private User mUser;

    /**
     * Runs before each test, so every test starts signed in and holds its own user object.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.allowNativeLibraries();
        mUser = AppHost.signIn();
    }

    /**
     * Builds an explicit intent for the screen class against the test application and launches it.
     * AppHost.settle runs before returning, so callers only read the screen once settled.
     */
    private static Activity open(Class<? extends Activity> screen) throws Exception {
        Activity activity = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), screen));
        AppHost.settle();
        return activity;
    }

    private static List<String> shown(Activity activity) {
        // Texts come from the whole decor view, so toolbar titles and list rows are all included
        // for the containsAll checks.
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    private static void assertStarted(Class<?> screen, Activity from) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so consecutive calls
        // check consecutive starts in order; only the class name is compared, not extras.
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /** The user as this device keeps it. */
    private static User stored() {
        return TuyaSmartUserManager.getInstance().getUser();
    }

    private static void click(ListView list, int position) {
        // Passes a null view and uses the position as both position and id, so the list's click
        // listener gets only the row index; listeners reached this way cannot depend on the
        // clicked view.
        list.performItemClick(null, position, position);
    }

    /** The user as the cloud keeps it, seen by logging in again. */
    private User cloudUser() {
        // Reads the server's copy by a fresh "user.login" request instead of the local user
        // manager, so a value found here proves the change reached the cloud.
        ApiParams login = new ApiParams("user.login", "1.0");
        login.putPostData("account", mUser.getEmail());
        login.putPostData("passwd", "secret");
        // syncRequest blocks until the response arrives; Business.parse maps its result into a
        // User.
        return Business.parse(new Business().syncRequest(login), User.class);
    }

    private static byte[] fetch(String url) throws Exception {
        // A new OkHttpClient, not the shared TuyaSmartNetWork one, so an interceptor installed on
        // the shared client never affects these fetches; execute is synchronous and the whole body
        // is read into memory.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    @Test
    public void meTabShowsTheUserAndItsRowsAndClearsTheRedDot() throws Exception {
        // Both flags are set before the home screen is created, so the red dot starts visible and
        // the me-tab tap is what clears it.
        AnalyticsUtil.put("home_center_tab_has_new", true);
        AnalyticsUtil.put("message_has_new", true);
        HomeActivity home = (HomeActivity) open(HomeActivity.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_red_dot).getVisibility());

        home.findViewById(R.id.tab_me).performClick();
        AppHost.settle();
        assertEquals(View.GONE, home.findViewById(R.id.iv_red_dot).getVisibility());
        assertFalse(AnalyticsUtil.getBoolean("home_center_tab_has_new"));
        // "Tap to bind a phone" appears because the fresh account has no mobile yet, and "New"
        // because message_has_new was set above.
        assertTrue(shown(home).containsAll(Arrays.asList(mUser.getEmail(), "Tap to bind a phone", "Messages", "New")));
        ListView rows = home.findViewById(R.id.menu_info_list);
        assertEquals(6, rows.getCount()); // messages, sharing, demo devices, feedback, about, settings

        // Each row click starts one activity, and assertStarted consumes it, so the next check
        // sees only the next start.
        click(rows, 0);
        assertStarted(MessageActivity.class, home);
        click(rows, 1);
        assertStarted(ShareListActivity.class, home);
        home.findViewById(R.id.rl_edit_person).performClick();
        assertStarted(PersonalInfoActivity.class, home);
        // The me fragment is found by the tag made from the tab's view id as a string; the "more"
        // action lives in that fragment's toolbar menu, not the activity's.
        View me = home.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.tab_me)).getView();
        ((android.support.v7.widget.Toolbar) me.findViewById(R.id.toolbar_top_view)).getMenu()
                .performIdentifierAction(R.id.action_more, 0);
        assertStarted(ENVActivity.class, home);
    }

    @Test
    public void nicknameChangeIsKeptAndAnEmptyOneRefused() throws Exception {
        Activity info = open(PersonalInfoActivity.class);
        // The first pass sets a real name; the second sends only a space, which must be refused as
        // empty.
        for (String name : new String[]{"Lamp keeper", " "}) {
            // Row 0 opens a new dialog on each pass, so getLatestDialog is always the one just
            // shown.
            click(info.findViewById(R.id.menu_info_list), 0);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(android.R.id.edit)).setText(name);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AppHost.settle();
        }
        // Only the latest toast is checked, which is the one raised by the blank name.
        assertEquals("a nickname is required", ShadowToast.getTextOfLatestToast());
        // The cloud still holds the first name, so the refused blank name never reached the
        // server.
        assertEquals("Lamp keeper", cloudUser().getNickName());
        assertTrue(shown(info).contains("Lamp keeper"));
    }

    @Test
    public void avatarFromTheCameraOrTheGalleryIsUploadedAndShown() throws Exception {
        Activity info = open(PersonalInfoActivity.class);
        info.findViewById(R.id.head_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_from_camera).performClick();
        // The camera permission is granted before the capture intent is looked for, since the app
        // starts the camera only after the answer.
        AppHost.answerPermissions(info, true);
        IntentForResult capture = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture result carries an 8 by 8 bitmap in the "data" extra, as a camera returns a
        // thumbnail for ACTION_IMAGE_CAPTURE without an output URI.
        shadowOf(info).receiveResult(capture.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // The upload is asynchronous; waiting until the stored user has an avatar URL avoids
        // reading it too early.
        AppHost.waitFor(() -> stored().getHeadPic() != null);
        String first = stored().getHeadPic();
        File uploaded = new File(info.getCacheDir(), "avatar.jpeg"); // the photo as the app sent it
        // The bytes served at the new URL equal the file the app wrote, so the storage kept
        // exactly what was uploaded.
        assertArrayEquals(Files.readAllBytes(uploaded.toPath()), fetch(first));
        assertTrue(((SimpleDraweeView) info.findViewById(R.id.iv_head_icon)).hasController());

        info.findViewById(R.id.head_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_from_local).performClick();
        IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A fixed content URI stands for the gallery pick; registering a stream for it makes the
        // app's read of that URI return the bytes below.
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The bytes named png, decoded from the Base64 text, serve as the picked photo's content.
        byte[] png = java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlE"
                + "QVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
        shadowOf(info.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png));
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // The wait compares against the first URL; waiting only for a non-null value would pass at
        // once because the camera avatar is still stored.
        AppHost.waitFor(() -> !first.equals(stored().getHeadPic()));
        assertEquals(cloudUser().getHeadPic(), stored().getHeadPic());
        // The same avatar.jpeg cache file is overwritten by each upload, so this compares the
        // cloud's file with the latest upload.
        assertArrayEquals(Files.readAllBytes(uploaded.toPath()), fetch(cloudUser().getHeadPic()));

        // A PUT that the storage refuses (its signature spoilt on the way) keeps the avatar
        String kept = stored().getHeadPic();
        // The static sOkHttpClient is replaced by reflection with a copy whose interceptor
        // overwrites the Authorization header on every request. The original is written back in
        // finally, so later requests and tests use it even if the wait fails.
        OkHttpClient shared = TuyaSmartNetWork.getOkHttpClient();
        FieldUtils.writeStaticField(TuyaSmartNetWork.class, "sOkHttpClient", shared.newBuilder().addInterceptor(chain ->
                chain.proceed(chain.request().newBuilder().header("Authorization", "spoilt").build())).build(), true);
        try {
            info.findViewById(R.id.head_pic).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.choose_from_local).performClick();
            // The stream registered earlier was read to its end by the previous pick, so a fresh
            // one is registered for the same URI.
            shadowOf(info.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png));
            shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(photo));
            // The refused upload surfaces as a "Forbidden" toast; the loop waits for it rather
            // than a URL change, because none is expected.
            AppHost.waitFor(() -> "Forbidden".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            FieldUtils.writeStaticField(TuyaSmartNetWork.class, "sOkHttpClient", shared, true);
        }
        // Read after the original client is restored: the cloud still holds the avatar from before
        // the refused upload.
        assertEquals(kept, cloudUser().getHeadPic());
    }

    @Test
    public void bindingAPhoneKeepsItAndChangeBindsAgain() throws Exception {
        BindCellphoneActivity bind = (BindCellphoneActivity) open(BindCellphoneActivity.class);
        // Gives a fresh number each run. With a remainder of 1234567, 10000000 + 1234567 =
        // 11234567, so the number is "13911234567". Any non-negative remainder up to 89999998
        // keeps the added part at eight digits.
        String phone = "139" + (10000000 + System.nanoTime() % 89999999);
        ((TextView) bind.findViewById(R.id.phone)).setText(phone);
        bind.findViewById(R.id.get_code).performClick();
        // Waits until the cloud has recorded a code for this country code and number, then reads
        // that code for the correct submit.
        AppHost.waitFor(() -> DeviceCloud.getInstance().sentCode(bind.getCountryCode(), phone) != null);
        String code = DeviceCloud.getInstance().sentCode(bind.getCountryCode(), phone);

        ((TextView) bind.findViewById(R.id.code)).setText("wrong");
        bind.findViewById(R.id.login_submit).performClick();
        // The submit button is enabled again once the failed check has finished, so the toast and
        // the stored user are read after it.
        AppHost.waitFor(() -> bind.findViewById(R.id.login_submit).isEnabled());
        assertEquals("verification code is wrong", ShadowToast.getTextOfLatestToast());
        // A wrong code must leave the stored mobile null.
        assertNull(stored().getMobile());

        ((TextView) bind.findViewById(R.id.code)).setText(code);
        bind.findViewById(R.id.login_submit).performClick();
        // peekNextStartedActivity does not consume the intent, so AppHost.next can still take it
        // and open the success screen.
        AppHost.waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null);
        assertEquals(phone, stored().getMobile());
        assertEquals(phone, cloudUser().getMobile());
        Activity done = AppHost.next(bind);
        assertTrue(done instanceof BindCellphoneSuccActivity);
        assertTrue(shown(done).contains("Bound phone: " + phone));
        done.findViewById(R.id.bt_bind_change).performClick();
        assertStarted(BindCellphoneActivity.class, done);
    }

    @Test
    public void gestureRowSetsAPatternThenItsSwitchOffAsksForIt() throws Exception {
        Activity info = open(PersonalInfoActivity.class);
        ListView func = info.findViewById(R.id.menu_func_list);
        // Without a saved pattern the row's switch is hidden and tapping the row starts the guide.
        assertEquals(View.GONE, func.getChildAt(0).findViewById(R.id.sb_menu_switch).getVisibility());
        click(func, 0);
        assertStarted(GesturePasswordGuideActivity.class, info);

        // The encrypted pattern and the flag are written directly, then the screen is reopened so
        // it reads them when created.
        GestureLockHelper.savePassword(GestureLockHelper.encryptPassword("1235"));
        LoginStatsReporter.save("setting_gesture_password", true);
        info = open(PersonalInfoActivity.class);
        // findViewById on the list returns the first matching view, which is row 0's switch.
        SwitchButton lock = info.findViewById(R.id.menu_func_list).findViewById(R.id.sb_menu_switch);
        assertTrue(lock.isChecked());
        // Once a pattern is set, the row changes it.
        click(info.findViewById(R.id.menu_func_list), 0);
        assertEquals(GesturePasswordActivity.MODE_RESET_PASSWORD,
                shadowOf(info).getNextStartedActivity().getStringExtra(GesturePasswordActivity.MODE_TYPE));
        // Switching the lock off first asks for the pattern with request code 123 in check mode;
        // only a RESULT_OK answer, here with no data, clears the flag.
        lock.performClick();
        IntentForResult verify = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(123, verify.requestCode);
        assertEquals(GesturePasswordActivity.MODE_CHECK_PASSWORD,
                verify.intent.getStringExtra(GesturePasswordActivity.MODE_TYPE));
        shadowOf(info).receiveResult(verify.intent, Activity.RESULT_OK, null);
        // The read defaults to true, so false proves the flag was written as false, not just
        // missing.
        assertFalse(LoginStatsReporter.read("setting_gesture_password", true));
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToTheLanding() throws Exception {
        Activity info = open(PersonalInfoActivity.class);
        info.findViewById(R.id.btn_logout).performClick();
        AppHost.waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        assertStarted(LoginWithRegisterActivity.class, info);
        // Logout must end both sides: the local manager reports no login, and the old sid replayed
        // below is refused by the server.
        assertFalse(TuyaSmartUserManager.getInstance().isLogin());
        ApiParams list = new ApiParams("device.list", "1.0");
        list.setSession(mUser.getSid());
        assertEquals("USER_SESSION_INVALID", new Business().syncRequest(list).getErrorCode());
    }

    @Test
    public void settingsSwitchesAreKeptAndTheCacheCleared() throws Exception {
        // A 5000-byte file under image_cache gives the cache size a known value to show and then
        // clear.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_cache/a");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[5000]);
        Activity settings = open(SettingActivity.class);
        // The language row is hidden in the starting environment; the environment test shows it
        // visible after switching to PREVIEW.
        assertEquals(View.GONE, settings.findViewById(R.id.rl_lang_switch).getVisibility());
        TextView size = settings.findViewById(R.id.tv_cache_size);
        // Formatter.formatFileSize uses the activity's locale, so the expected text is formatted
        // as the screen does.
        assertEquals(Formatter.formatFileSize(settings, 5000), size.getText().toString());
        settings.findViewById(R.id.rl_clear_cache).performClick();
        // Checked straight after the click, with no settle, so the clear and the size refresh must
        // happen during the click.
        assertFalse(cached.exists());
        assertEquals(Formatter.formatFileSize(settings, 0), size.getText().toString());

        SwitchButton voice = settings.findViewById(R.id.sb_voice);
        assertTrue(voice.isChecked());
        voice.performClick();
        // Reopening the screen proves the voice switch was stored, while the untouched shake
        // switch stays on.
        settings = open(SettingActivity.class);
        assertFalse(((SwitchButton) settings.findViewById(R.id.sb_voice)).isChecked());
        assertTrue(((SwitchButton) settings.findViewById(R.id.sb_shake)).isChecked());
    }

    @Test
    public void launcherPanelStartsOnceDrawingOverAppsIsAllowed() throws Exception {
        Activity settings = open(SettingActivity.class);
        assertEquals(View.GONE, settings.findViewById(R.id.rl_launch_widget).getVisibility()); // not this package
        SwitchButton panel = settings.findViewById(R.id.sb_launch_switch);
        panel.performClick();
        // Turning the panel on without overlay permission sends the user to the overlay settings
        // page for a result.
        IntentForResult ask = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.getAction());
        // A cancelled request with no permission turns the switch back off, asks no second time
        // and leaves the stored flag false.
        shadowOf(settings).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertFalse(panel.isChecked());
        assertNull(shadowOf(settings).getNextStartedActivityForResult()); // not asked twice
        assertFalse(AnalyticsUtil.getBoolean("conf_is_launcher_panel_open"));

        panel.performClick();
        ask = shadowOf(settings).getNextStartedActivityForResult();
        // Permission is granted before the result arrives, so even a RESULT_CANCELED result starts
        // the service; the outcome follows the permission state, not the result code.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(settings).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertEquals(FloatWindowService.class.getName(),
                shadowOf(settings.getApplication()).getNextStartedService().getComponent().getClassName());
        assertTrue(AnalyticsUtil.getBoolean("conf_is_launcher_panel_open"));

        // The window manager's shadow lists added views; creating FloatWindowService must add
        // exactly one, and destroying it must remove it.
        ShadowWindowManagerImpl windows = Shadow.extract(settings.getSystemService(Context.WINDOW_SERVICE));
        int before = windows.getViews().size();
        ServiceController<FloatWindowService> running = Robolectric.buildService(FloatWindowService.class).create();
        assertEquals(before + 1, windows.getViews().size());
        running.destroy();
        assertEquals(before, windows.getViews().size());
    }

    @Test
    public void aboutListsTheCloudPagesAndChecksForUpdates() throws Exception {
        Activity about = open(AboutActivity.class);
        ListView list = about.findViewById(R.id.about_list);
        // The about list fills asynchronously, so the test waits for its three rows before reading
        // texts.
        AppHost.waitFor(() -> list.getCount() == 3);
        assertTrue(shown(about).containsAll(Arrays.asList("Version", "1.0.0", "Privacy policy", "Terms of use")));
        click(list, 1);
        String page = shadowOf(about).getNextStartedActivity().getStringExtra(BrowserActivity.EXTRA_URI);
        // Row 1 opens BrowserActivity with a page URL, which is fetched to prove the cloud serves
        // the privacy policy there.
        assertTrue(new String(fetch(page), "UTF-8").contains("<h1>Privacy policy</h1>"));
        click(list, 0);
        // Row 0 runs the update check; with the current version the app raises the latest-version
        // toast.
        AppHost.waitFor(() -> "You have the latest version".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void environmentFlipLogsOutAndRestartsInTheOther() throws Exception {
        Activity env = open(ENVActivity.class);
        TextView flip = env.findViewById(R.id.tv_change_env);
        // The spaces in the label are part of the expected text and must match exactly.
        assertEquals("Switch the environment to    PREVIEW", flip.getText().toString());
        // One click stores PREVIEW, logs out, kills the process and schedules an alarm whose
        // PendingIntent reopens SplashActivity.
        flip.performClick();
        assertEquals("PREVIEW", AnalyticsUtil.getValue("GLOBAL_ENV"));
        assertFalse(TuyaSmartUserManager.getInstance().isLogin());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        AlarmManager alarms = (AlarmManager) env.getSystemService(Context.ALARM_SERVICE);
        assertEquals(SplashActivity.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());

        assertEquals(StencilApp.EnvConfig.ONLINE, ApiRegionUtil.getEnvironment()); // until the next start
        // initEnvironment stands in for the next start, reading the stored PREVIEW value; signing
        // in again is needed because the flip logged out.
        ApiRegionUtil.initEnvironment();
        assertEquals(StencilApp.EnvConfig.PREVIEW, ApiRegionUtil.getEnvironment());
        AppHost.signIn();
        assertEquals(View.VISIBLE, open(SettingActivity.class).findViewById(R.id.rl_lang_switch).getVisibility());
    }
}
