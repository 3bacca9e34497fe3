/*
 * Exercises the home device tab, the demo centre, downloading and unpacking UI packages, the React
 * Native and web panels, and the React Native debug screen under Robolectric. tap() finds a list
 * row by the name of its DeviceBean or GroupBean, clicks it, waits for whatever screen that opens
 * and returns its intent, so a test can inspect the extras before launching it. Server changes are
 * made directly through Business requests and DeviceCloud file writes, and downloads are checked
 * where FilePaths says they are kept.
 */
package com.syteno.stencil;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.activity.home.HomeActivity;
import com.syteno.stencil.activity.panel.TYRCTBeforeActivity;
import com.syteno.stencil.activity.panel.TYRCTSmartPanelActivity;
import com.syteno.stencil.activity.personalCenter.TasteCenterActivity;
import com.syteno.stencil.activity.webview.SmartDeviceActivity;
import com.syteno.stencil.component.webview.BrowserHybridWebView;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.DeviceCloud;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import unnamed.AnalyticsUtil;
import unnamed.FilePaths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device tab, the demo centre, UI packages, the React Native and web panels, the debug screen. */
@RunWith(RobolectricTestRunner.class)
public class PanelTest {

    /**
     * Reads only the activity's own window, not any dialogs it shows.
     */
    private static List<String> texts(Activity activity) {
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    /** Taps the list's row that shows the name, and waits for the screen it opens. */
    private static Intent tap(Activity activity, String name) {
        // The list fills asynchronously, so the name must be on screen before the adapter is
        // searched.
        AppHost.waitFor(() -> texts(activity).contains(name));
        ListView list = (ListView) activity.findViewById(R.id.lv_device_list);
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Each item must be a DeviceBean or a GroupBean; anything else makes the cast fail.
            String shown = item instanceof DeviceBean ? ((DeviceBean) item).getName() : ((GroupBean) item).getName();
            if (name.equals(shown)) {
                list.performItemClick(null, i, i);
            }
        }
        // Opening a row can wait for a package download, so this waits until some screen has
        // actually started.
        AppHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The started intent is taken off the queue, so a later tap waits for a new start instead
        // of returning this one.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Activity home() throws Exception {
        return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    }

    @Test
    public void deviceTabOpensReactNativePanelWithItsPackageFontAndLanguagePack() throws Exception {
        AppHost.signIn();
        DeviceBean bulb = AppHost.bindDevice("p_bulb");
        Activity home = home();
        // The icon font is fetched when the list first shows, MD5-checked and kept.
        File font = new File(FilePaths.getFontPath());
        AppHost.waitFor(font::exists);
        assertEquals("power,brightness,mode,timer,more", AnalyticsUtil.getValue("fonts_icon_name"));

        Intent panel = tap(home, bulb.getName());
        assertEquals(TYRCTSmartPanelActivity.class.getName(), panel.getComponent().getClassName());
        String uiPath = panel.getStringExtra(TYRCTSmartPanelActivity.EXTRA_UIPATH);
        // The unpacked package directory is named after the UI id and version, and it must contain
        // the bundle that was downloaded.
        assertTrue(uiPath.endsWith("bulbpanel_1.0"));
        assertTrue(new String(Files.readAllBytes(new File(uiPath, "main.jsbundle").toPath()),
                StandardCharsets.UTF_8).contains("bulb panel"));
        // Exactly one language file is kept for the product, and its keys become the panel's
        // strings.
        File[] packs = new File(FilePaths.getLanguageDir("p_bulb")).listFiles();
        assertEquals(1, packs.length);
        assertEquals("Brightness", JSONObject.parseObject(new String(Files.readAllBytes(packs[0].toPath()),
                StandardCharsets.UTF_8)).getString("dp_bright_value"));

        // The panel renders its launch data, the bundle path and the native modules as text, so
        // each of them can be checked on screen.
        List<String> shown = texts(AppHost.launch(panel));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("TYRCTApp",
                "devId: " + bulb.getDevId(), "name: " + bulb.getName(), "isVDevice: 0",
                "bundle: " + uiPath + "/main.jsbundle", "developer support: false",
                "module TYRCTPanelManager {devId=" + bulb.getDevId() + "}", "module TYRCTAppManager {appVersion=1.0.0}")));

        // A second tap finds the package unpacked and opens the panel at once.
        assertEquals(uiPath, tap(home, bulb.getName()).getStringExtra(TYRCTSmartPanelActivity.EXTRA_UIPATH));
    }

    @Test
    public void deviceTabShowsTheCloudsListWhenItComesBack() throws Exception {
        AppHost.signIn();
        // A controller is used instead of AppHost.launch so the test can stop and resume the same
        // home screen.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        Activity home = controller.get();
        AppHost.waitFor(() -> texts(home).contains(home.getString(R.string.no_device_tip)));
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar_top_view);
        toolbar.getMenu().performIdentifierAction(R.id.action_add_device, 0);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("com.syteno.stencil.activity.addDevice.DeviceTypeActivity",
                started.intent.getComponent().getClassName());

        // Back from the add flow, then from the panel of a device removed meanwhile.
        controller.pause().stop();
        DeviceBean socket = AppHost.bindDevice("p_socket");
        // Result code 1012 is what the add flow returns to home.
        shadowOf(home).receiveResult(started.intent, 1012, null);
        controller.restart().start().resume();
        AppHost.waitFor(() -> texts(home).contains(socket.getName()));
        assertFalse(texts(home).contains(home.getString(R.string.no_device_tip)));
        tap(home, socket.getName());
        // The panel opened by the tap above stands in for time away from home while the device is
        // removed in the cloud.
        controller.pause().stop();
        ApiParams remove = new ApiParams("device.remove", "1.0");
        remove.putPostData("devId", socket.getDevId());
        new Business().syncRequest(remove);
        controller.restart().start().resume();
        // On resume the list is reloaded from the cloud, so the removed device disappears.
        AppHost.waitFor(() -> !texts(home).contains(socket.getName()));
    }

    @Test
    public void demoCentreLoadsOnOpenAndOpensTheWebPanel() throws Exception {
        AppHost.signIn();
        Activity centre = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), TasteCenterActivity.class));
        AppHost.waitFor(() -> texts(centre).contains("Demo socket"));
        List<String> shown = texts(centre);
        // Groups are listed before devices.
        assertTrue(shown.indexOf("Demo lights") < shown.indexOf("Demo bulb"));
        // A group opens the panel of its first device, a demo device.
        Intent group = tap(centre, "Demo lights");
        assertEquals("demo_bulb", group.getStringExtra(TYRCTSmartPanelActivity.EXTRA_DEVID));
        // Demo devices are virtual devices, so the panel intent carries "1" as EXTRA_IS_VDEVICE.
        assertEquals("1", group.getStringExtra(TYRCTSmartPanelActivity.EXTRA_IS_VDEVICE));
        assertTrue(texts(AppHost.launch(group)).contains("name: Demo bulb"));

        Intent panel = tap(centre, "Demo socket");
        assertEquals(SmartDeviceActivity.class.getName(), panel.getComponent().getClassName());
        Activity web = AppHost.launch(panel);
        // The web panel loads a local file: URL inside the unpacked socket package, and that file
        // contains the panel page.
        String url = shadowOf((BrowserHybridWebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:") && url.endsWith("socketpanel_1.0/index.html"));
        assertTrue(new String(Files.readAllBytes(new File(android.net.Uri.parse(url).getPath()).toPath()),
                StandardCharsets.UTF_8).contains("Smart socket"));
        assertTrue(texts(web).contains("Demo socket"));
        // A device that exists gets the "more" menu item; compare the removed-device case, whose
        // menu is empty.
        assertNotNull(((SmartDeviceActivity) web).getToolBar().getMenu().findItem(R.id.action_more));
    }

    @Test
    public void damagedPackageFailsItsMd5CheckOnceThenDownloadsWhole() throws Exception {
        AppHost.signIn();
        ApiParams info = new ApiParams("ui.info", "1.0");
        info.putPostData("uiId", "bulbpanel");
        String url = JSONObject.parseObject(new Business().syncRequest(info).getResult()).getString("content");
        // The part of the URL after "/files/" is the key under which DeviceCloud serves the file,
        // and it is used to overwrite the file and to restore it.
        String path = url.substring(url.indexOf("/files/") + "/files/".length());
        ByteArrayOutputStream whole = new ByteArrayOutputStream();
        // The intact package is downloaded first so that the finally block can put it back.
        try (InputStream in = new URL(url).openStream()) {
            for (int b; (b = in.read()) >= 0; ) {
                whole.write(b);
            }
        }
        DeviceBean bulb = AppHost.bindDevice("p_bulb");
        Activity home = home();
        DeviceCloud.getInstance().putFile(path, "damaged".getBytes(StandardCharsets.UTF_8));
        // The finally block restores the package even if an assertion fails, so the later tap and
        // other tests get the intact file.
        try {
            AppHost.waitFor(() -> texts(home).contains(bulb.getName()));
            ListView list = (ListView) home.findViewById(R.id.lv_device_list);
            // Position 0 is the bulb, the only bound device.
            list.performItemClick(null, 0, 0);
            String damaged = home.getString(R.string.download_error_with_md5_unrectify);
            // A failed MD5 check shows this toast and starts no panel.
            AppHost.waitFor(() -> damaged.equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(home).peekNextStartedActivity());
            // A package that failed its check leaves no unpacked directory behind.
            assertFalse(new File(FilePaths.getRnUnzipPath(), bulb.getUi()).exists());
        } finally {
            DeviceCloud.getInstance().putFile(path, whole.toByteArray());
        }
        // With the file restored, the next tap downloads and unpacks the whole package again.
        Intent panel = tap(home, bulb.getName());
        assertTrue(new File(panel.getStringExtra(TYRCTSmartPanelActivity.EXTRA_UIPATH), "main.jsbundle").exists());
    }

    @Test
    public void reactNativePanelHandlesMoreResultsAndAMissingDevice() throws Exception {
        AppHost.signIn();
        DeviceBean bulb = AppHost.bindDevice("p_bulb");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TYRCTSmartPanelActivity.class)
                .putExtra(TYRCTSmartPanelActivity.EXTRA_DEVID, bulb.getDevId());
        TYRCTSmartPanelActivity panel = (TYRCTSmartPanelActivity) AppHost.launch(intent);
        // A title change from the "more" screen is passed to JavaScript as a panelTitleChanged
        // event, and the panel stays open.
        panel.onActivityResult(1092, Activity.RESULT_OK, new Intent().putExtra("extra_result_change_title", "Desk lamp"));
        assertTrue(texts(panel).contains("emit [panelTitleChanged, Desk lamp]"));
        assertFalse(panel.isFinishing());
        // extra_result_need_exit finishes the panel, as after removing or resetting a device.
        panel.onActivityResult(1092, Activity.RESULT_OK, new Intent().putExtra("extra_result_need_exit", true));
        assertTrue(panel.isFinishing());

        // With no device ID the panel finishes at once and shows the system error toast.
        Activity broken = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), TYRCTSmartPanelActivity.class));
        assertTrue(broken.isFinishing());
        assertEquals(broken.getString(R.string.system_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webPanelOfARemovedDeviceSaysSoAndCloses() throws Exception {
        AppHost.signIn();
        // "gone" is a device ID that no device is bound under.
        Activity web = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), SmartDeviceActivity.class)
                .putExtra("devId", "gone"));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains(web.getString(R.string.device_has_unbinded)));
        // No menu items are offered for a device that is gone, so the "more" screen can't be
        // opened.
        assertTrue(((SmartDeviceActivity) web).getToolBar().getMenu().size() == 0);
        ((android.support.v7.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(web::isFinishing);
    }

    @Test
    public void debugScreenKeepsItsValuesAndOpensThePanelWithThem() throws Exception {
        AppHost.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TYRCTBeforeActivity.class);
        Activity debug = AppHost.launch(intent);
        ((EditText) debug.findViewById(R.id.gw_id)).setText("gw1");
        ((EditText) debug.findViewById(R.id.device_id)).setText("dev1");
        ((EditText) debug.findViewById(R.id.ui_path)).setText("/sdcard/panel");
        ((EditText) debug.findViewById(R.id.rn_ip)).setText("localhost");
        ((com.tuya.smart.widget.SwitchButton) debug.findViewById(R.id.rn_debug)).setChecked(true);
        // Submitting saves the values and opens the panel with them; the IP entry is not among the
        // extras checked here.
        debug.findViewById(R.id.rn_ip_submit).performClick();

        Intent panel = shadowOf(debug).getNextStartedActivity();
        assertEquals("gw1", panel.getStringExtra("gwId"));
        assertEquals("dev1", panel.getStringExtra("devId"));
        assertEquals("/sdcard/panel", panel.getStringExtra("uiPath"));
        assertTrue(panel.getBooleanExtra("debug", false));

        // Launching the debug screen again must fill every field and the switch from the values
        // kept on submit.
        Activity again = AppHost.launch(intent);
        assertEquals("gw1", ((EditText) again.findViewById(R.id.gw_id)).getText().toString());
        assertEquals("dev1", ((EditText) again.findViewById(R.id.device_id)).getText().toString());
        assertEquals("/sdcard/panel", ((EditText) again.findViewById(R.id.ui_path)).getText().toString());
        assertEquals("localhost", ((EditText) again.findViewById(R.id.rn_ip)).getText().toString());
        assertTrue(((com.tuya.smart.widget.SwitchButton) again.findViewById(R.id.rn_debug)).isChecked());
        // The kept debug switch turns on developer support for a panel opened anywhere.
        List<String> shown = texts(AppHost.launch(new Intent(RuntimeEnvironment.getApplication(),
                TYRCTSmartPanelActivity.class).putExtra(TYRCTSmartPanelActivity.EXTRA_DEVID, "dev1")));
        // The panel opened for "dev1" shows developer support turned on because of the kept debug
        // switch.
        assertTrue(shown.contains("developer support: true"));
    }
}
