/*
 * Checks the app's start-up path under Robolectric: the splash asks for permissions, may check for
 * an update, and then routes to the login landing or home. Each test first sets up state: the
 * installed version name, a saved update record, a signed-in user or the connectivity. It then
 * launches the splash and polls with AppHost.waitFor until the start button shows, a dialog
 * appears or a next activity is started. setUp clears the update service's static instance, so
 * every test opens the update table afresh. The last tests cover the app's cross-activity
 * lifecycle callbacks and version comparison.
 */
package com.syteno.stencil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.syteno.stencil.activity.SplashActivity;
import com.syteno.stencil.activity.home.HomeActivity;
import com.syteno.stencil.activity.login.LoginWithRegisterActivity;
import com.syteno.stencil.app.SmartApplication;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.component.update.DownloadStatusEnum;
import com.syteno.stencil.component.update.UpdateDownloadService;
import com.syteno.stencil.component.update.UpdateUtil;
import com.syteno.stencil.sqlite.model.UpdateDO;
import com.syteno.stencil.sqlite.service.UpdateService;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.user.TuyaSmartUserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: splash, update check, routing to the login landing or home, and the app's callbacks. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private StencilApp mApp;

    @Before
    public void setUp() throws Exception {
        // Relies on the test application being a StencilApp; otherwise every test fails here with
        // a ClassCastException.
        mApp = (StencilApp) RuntimeEnvironment.getApplication();
        // A fresh process has no update table open yet.
        Field instance = UpdateService.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // Nulls the private static sInstance through reflection; without this, getInstance would
        // hand back the instance a previous test created.
        instance.set(null, null);
    }

    /** Launches the splash and answers its permission prompt with "allow". */
    private Activity startApp() throws Exception {
        Activity splash = AppHost.launchLauncher();
        assertTrue(splash instanceof SplashActivity);
        // true grants the requested permissions; refusedPermissionOpensSettingsThenGoesOn passes
        // false instead.
        AppHost.answerPermissions(splash, true);
        return splash;
    }

    private void installedVersion(String version) {
        // Changes the versionName that the package manager reports for this app, so the update
        // check compares, for example, 0.9.0 against the 1.0.0 that the tests look up.
        shadowOf(mApp.getPackageManager()).getInternalMutablePackageInfo(mApp.getPackageName()).versionName = version;
    }

    private static boolean startShown(Activity splash) {
        // Used as the sign that routing has finished for a logged-out user; in these tests the
        // button stays hidden while a dialog or the permission step is pending.
        return splash.findViewById(R.id.tv_start_tuya).getVisibility() == View.VISIBLE;
    }

    private static AlertDialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null both when no dialog was ever created and when the latest one was dismissed,
        // so tests can assert that nothing is on screen.
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    @Test
    public void loggedOutStartButtonReachesLoginLanding() throws Exception {
        Activity splash = startApp();
        AppHost.waitFor(() -> startShown(splash));
        assertNull(shownDialog());
        // Tapping start finishes the splash and starts the landing screen, which must offer both
        // "Log in" and "Register".
        splash.findViewById(R.id.tv_start_tuya).performClick();
        Activity landing = AppHost.next(splash);
        assertTrue(landing instanceof LoginWithRegisterActivity);
        assertTrue(splash.isFinishing());
        assertTrue(AppHost.texts(landing.getWindow().getDecorView()).containsAll(
                Arrays.asList("Log in", "Register")));
    }

    @Test
    public void loggedInReachesHome() throws Exception {
        // Signing in before the launch makes the splash route straight to home with no start
        // button, so the test waits for a started activity instead.
        AppHost.signIn();

        Activity splash = startApp();
        AppHost.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity home = AppHost.next(splash);
        assertTrue(home instanceof HomeActivity);
        assertTrue(AppHost.texts(home.getWindow().getDecorView()).containsAll(
                Arrays.asList("Devices", "Scenes", "Me")));
        View redDot = home.findViewById(R.id.iv_red_dot);
        ((HomeActivity) home).setVisibilityOfRedDot(true);
        assertEquals(View.VISIBLE, redDot.getVisibility());
        ((HomeActivity) home).setVisibilityOfRedDot(false);
        assertEquals(View.GONE, redDot.getVisibility());
    }

    @Test
    public void loggedOutHomeSendsToLoginLanding() throws Exception {
        TuyaSmartUserManager.getInstance().removeUser();
        Activity home = AppHost.launch(new Intent(mApp, HomeActivity.class));
        // With no user, HomeActivity finishes at once and redirects to the login landing instead
        // of showing its tabs.
        assertTrue(home.isFinishing());
        assertEquals(LoginWithRegisterActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerVersionShowsDownloadDialog() throws Exception {
        // 0.9.0 is older than the 1.0.0 release that the rest of the test looks up, so the splash
        // offers a download.
        installedVersion("0.9.0");
        Activity splash = startApp();
        AppHost.waitFor(() -> shownDialog() != null);
        AlertDialog dialog = shownDialog();
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("Download now"));
        assertFalse(startShown(splash));
        // The positive button chooses the download: it starts UpdateDownloadService, and routing
        // then continues to the start button.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Routing goes on after the choice.
        AppHost.waitFor(() -> startShown(splash));
        Intent service = shadowOf(mApp).getNextStartedService();
        assertEquals(UpdateDownloadService.class.getName(), service.getComponent().getClassName());

        // The service's download marks the record DOWNLOADING; the next start shows no dialog.
        Robolectric.buildService(UpdateDownloadService.class, service).create().startCommand(0, 1);
        AppHost.waitFor(() -> UpdateService.getInstance().getByVersion("1.0.0").status
                == DownloadStatusEnum.DOWNLOADING.type);
        // Clears the recorded dialogs, so shownDialog sees only what the second launch shows.
        ShadowDialog.reset();
        Activity again = AppHost.launchLauncher();
        AppHost.waitFor(() -> startShown(again));
        // A record that is already DOWNLOADING suppresses the dialog on the next start.
        assertNull(shownDialog());
    }

    @Test
    public void downloadedPackageShowsInstallDialog() throws Exception {
        installedVersion("0.9.0");
        File apk = new File(mApp.getFilesDir(), "1.0.0.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("package".getBytes("UTF-8"));
        }
        UpdateDO record = new UpdateDO();
        record.version = "1.0.0";
        // The checksum is computed from the file itself, so the saved DOWNLOADED record matches
        // the package on disk and the splash offers an install instead of a download.
        record.md5 = MD5Util.md5AsBase64(apk);
        record.downloadFile = apk.getAbsolutePath();
        record.status = DownloadStatusEnum.DOWNLOADED.type;
        UpdateService.getInstance().save(record);

        Activity splash = startApp();
        AppHost.waitFor(() -> shownDialog() != null);
        AlertDialog dialog = shownDialog();
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("Install now"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Choosing the install finishes the splash, starts the installer with the package archive
        // MIME type and marks the record INSTALLING.
        AppHost.waitFor(splash::isFinishing);
        Intent installer = shadowOf(mApp).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(DownloadStatusEnum.INSTALLING.type, UpdateService.getInstance().getByVersion("1.0.0").status);
    }

    @Test
    public void refusedPermissionOpensSettingsThenGoesOn() throws Exception {
        Activity splash = AppHost.launchLauncher();
        // A refusal sends the user to this app's details in Settings, and the splash holds back
        // its start button until that screen returns.
        AppHost.answerPermissions(splash, false);
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        AppHost.settle();
        assertFalse(startShown(splash));
        // Settings returns RESULT_CANCELED, as it does when the user presses back, and the splash
        // goes on anyway.
        shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null);
        AppHost.waitFor(() -> startShown(splash));
    }

    @Test
    public void offlineSkipsUpdateCheck() throws Exception {
        installedVersion("0.9.0");
        ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so the newer-version check is
        // skipped and no dialog appears.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = startApp();
        AppHost.waitFor(() -> startShown(splash));
        assertNull(shownDialog());
    }

    @Test
    public void lateRegistrantGetsCreatedAndStartedReplayed() throws Exception {
        Activity splash = startApp();
        AppHost.waitFor(() -> startShown(splash));
        final List<String> calls = new ArrayList<>();
        // The callback is registered after the splash has already been created and started. Those
        // two events are replayed through a posted message, not during registration, so calls
        // stays empty until the main looper idles. stopped and destroyed are not replayed because
        // the splash is still running.
        mApp.registerCrossActivityLifecycleCallback(new SmartApplication.CrossActivityLifecycleCallback() {
            @Override
            public void onCreated(Activity activity) {
                calls.add("created " + activity.getClass().getSimpleName());
            }

            @Override
            public void onStarted(Activity activity) {
                calls.add("started");
            }

            @Override
            public void onStopped(Activity activity) {
                calls.add("stopped");
            }

            @Override
            public void onDestroyed(Activity activity) {
                calls.add("destroyed");
            }
        });
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("created SplashActivity", "started"), calls);
    }

    @Test
    public void compareVersions() {
        // Parts compare as numbers, so 10 beats 9. "1.0" ranks below "1.0.0" because it has one
        // part fewer. The non-numeric "x" compares equal to 0.
        assertEquals(1, UpdateUtil.compareVersions("1.10", "1.9"));
        assertEquals(-1, UpdateUtil.compareVersions("1.0", "1.0.0"));
        assertEquals(0, UpdateUtil.compareVersions("2.x.1", "2.0.1"));
        try {
            // An empty version must throw IllegalArgumentException with a non-empty message;
            // reaching the next line means nothing was thrown.
            UpdateUtil.compareVersions("", "1.0");
            throw new AssertionError("an empty version is refused");
        } catch (IllegalArgumentException expected) {
            assertFalse(expected.getMessage().isEmpty());
        }
    }
}
