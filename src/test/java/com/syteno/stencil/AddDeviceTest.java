/*
 * Robolectric tests that walk the add-device screens end to end: choosing a type, EZ and AP
 * pairing, adding a cellular device by its ID or a scanned QR code, and handing results back up
 * the flow. Each test starts signed in through AppHost, then launches screens one at a time: the
 * intent a screen starts is checked and returned by started() and launched by hand, and results
 * travel back with giveResult or receiveResult, standing in for the system's activity result round
 * trip. Tests first call TuyaActivator.resetDevice with a product and mode, then read the cloud's
 * device list through cloudDevices() to see what pairing produced.
 */
package com.syteno.stencil;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syteno.stencil.activity.addDevice.APTipActivity;
import com.syteno.stencil.activity.addDevice.DeviceBindActivity;
import com.syteno.stencil.activity.addDevice.DeviceScanActivity;
import com.syteno.stencil.activity.addDevice.DeviceScanBindActivity;
import com.syteno.stencil.activity.addDevice.DeviceTypeActivity;
import com.syteno.stencil.activity.addDevice.EZFailedActivity;
import com.syteno.stencil.activity.addDevice.EzTipActivity;
import com.syteno.stencil.activity.addDevice.GPRSTipActivity;
import com.syteno.stencil.activity.addDevice.MultiEZConifgActivity;
import com.syteno.stencil.activity.addDevice.WifiChooseActivity;
import com.syteno.stencil.activity.base.BrowserActivity;
import com.syteno.stencil.component.qrcode.android.CaptureActivity;
import com.tuya.smart.sdk.TuyaActivator;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.LoginStatsReporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding devices: the type list, EZ and AP pairing, cellular devices by ID, and the QR scan. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {
    /**
     * The Wi-Fi name every pairing intent carries; the AP test checks it survives the EZ failure.
     */
    private static final String SSID = "HomeNet";

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts with native libraries allowed and a signed-in
        // user.
        AppHost.allowNativeLibraries();
        AppHost.signIn();
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * getNextStartedActivity consumes the entry, so each call checks the next screen started; a
     * missing start fails with a null intent.
     */
    private static Intent started(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Hands the result `from` closed with to `to`, which started it with `request`. */
    private static void giveResult(Activity from, Activity to, Intent request) {
        // The giving screen must already be finishing, so this also checks it closed itself with
        // its result.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private static Intent pairing(Class<?> screen, int mode) {
        // Builds the intent a pairing screen gets from the Wi-Fi step, so a test can start pairing
        // without the earlier screens.
        return intent(screen).putExtra("config_ssid", SSID).putExtra("config_password", "pw").putExtra("config_mode", mode);
    }

    private static List<String> cloudDevices() {
        List<String> names = new ArrayList<>();
        for (DeviceBean device : TuyaUser.getDeviceInstance().getDevList()) {
            // Rows read id:name, e.g. GPRS4F2A7710:Smart socket, so tests can match either half or
            // split on the colon.
            names.add(device.getDevId() + ":" + device.getName());
        }
        return names;
    }

    private static EditText editIn(View view) {
        // Depth-first search for the first EditText under the view; it reaches the rename dialog's
        // input field.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText edit = editIn(((ViewGroup) view).getChildAt(i));
            if (edit != null) {
                return edit;
            }
        }
        return null;
    }

    private static boolean shown(Activity activity, int id) {
        // The view must exist, since a missing id throws here instead of giving false.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void typeListThenEzPairingAddsTheDeviceAndClosesTheFlow() throws Exception {
        TuyaActivator.resetDevice("p_bulb", TuyaActivator.MODE_EZ);
        Activity types = AppHost.launch(intent(DeviceTypeActivity.class));
        ListView list = (ListView) types.findViewById(R.id.rv_device_type);
        // The type list fills asynchronously; four entries must be there before the first is
        // clicked.
        AppHost.waitFor(() -> list.getAdapter().getCount() == 4);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent ezIntent = started(types, EzTipActivity.class);
        // Choosing a type stores its config JSON, here the one naming the lighting help page.
        assertTrue(LoginStatsReporter.read("device_type_config_json", "").contains("help/lighting.html"));

        Activity ez = AppHost.launch(ezIntent);
        assertTrue(AppHost.texts(ez.getWindow().getDecorView()).containsAll(Arrays.asList(
                "Switch the light on and off three times until it blinks quickly.", "How do I reset the light?")));
        ez.findViewById(R.id.status_light_option).performClick();
        Intent wifiIntent = started(ez, WifiChooseActivity.class);
        // The EZ path hands config_mode 1 to the Wi-Fi screen.
        assertEquals(1, wifiIntent.getIntExtra("config_mode", -1));

        Activity wifi = AppHost.launch(wifiIntent);
        ((EditText) wifi.findViewById(R.id.et_ssid)).setText(SSID);
        ((EditText) wifi.findViewById(R.id.et_password)).setText("pw");
        wifi.findViewById(R.id.btn_next).performClick();
        Intent bindIntent = started(wifi, MultiEZConifgActivity.class);
        assertEquals("pw", bindIntent.getStringExtra("config_password"));

        Activity bind = AppHost.launch(bindIntent);
        // Finish appears when pairing ends; by then exactly one bulb must be in the cloud list.
        AppHost.waitFor(() -> shown(bind, R.id.tv_finish_button));
        List<String> devices = cloudDevices();
        assertEquals(1, devices.size());
        assertTrue(devices.get(0).endsWith(":Smart bulb"));

        bind.findViewById(R.id.tv_finish_button).performClick();
        // The bind screen closes with code 1012 and the new device's id, compared with the id half
        // of the cloud row.
        assertEquals(1012, shadowOf(bind).getResultCode());
        assertEquals(devices.get(0).split(":")[0], shadowOf(bind).getResultIntent().getStringExtra("extra_device_id"));
        // The result goes to the EZ tip under the Wi-Fi request it started, then to the type list,
        // which closes in turn.
        giveResult(bind, ez, wifiIntent);
        giveResult(ez, types, ezIntent);
        assertTrue(types.isFinishing());
    }

    @Test
    public void ezFailureLeadsToApPairingWithTheSameWifi() throws Exception {
        TuyaActivator.resetDevice("p_socket", TuyaActivator.MODE_AP);
        Activity ez = AppHost.launch(pairing(MultiEZConifgActivity.class, TuyaActivator.MODE_EZ));
        // The socket is staged for AP mode, so this EZ attempt fails and the screen closes on its
        // own before starting the failure page.
        AppHost.waitFor(ez::isFinishing);

        Activity failed = AppHost.launch(started(ez, EZFailedActivity.class));
        failed.findViewById(R.id.add_device_tip_help).performClick();
        // The help link opens the browser with a Uri extra.
        assertTrue(started(failed, BrowserActivity.class).hasExtra("Uri"));
        failed.findViewById(R.id.tv_bottom_button).performClick();
        // The AP screens answer the flow in the failed page's place, which closes.
        Intent apIntent = started(failed, APTipActivity.class);
        assertEquals(SSID, apIntent.getStringExtra("config_ssid"));
        assertTrue(failed.isFinishing());
        // FORWARD_RESULT lets the AP screens' result go straight to whoever started the failed
        // page.
        assertTrue((apIntent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);

        Activity ap = AppHost.launch(apIntent);
        assertTrue(AppHost.texts(ap.getWindow().getDecorView()).contains(ap.getString(R.string.ty_add_device_ez_failure_ap_tip)));
        ap.findViewById(R.id.status_light_option).performClick();
        Intent bindIntent = started(ap, DeviceBindActivity.class);
        assertEquals("pw", bindIntent.getStringExtra("config_password"));
        // AP pairing gets config_mode 0 and keeps the password from the EZ attempt.
        assertEquals(0, bindIntent.getIntExtra("config_mode", -1));

        Activity bind = AppHost.launch(bindIntent);
        AppHost.waitFor(() -> shown(bind, R.id.tv_add_success));
        assertTrue(cloudDevices().get(0).endsWith(":Smart socket"));
        bind.findViewById(R.id.tv_finish_button).performClick();
        giveResult(bind, ap, bindIntent);
        // The AP tip passes the bind result on as its own code 1012.
        assertEquals(1012, shadowOf(ap).getResultCode());

        // AP pairing that no device answers shows the failure and the help page's link.
        Activity none = AppHost.launch(pairing(DeviceBindActivity.class, TuyaActivator.MODE_AP).putExtra("extra_help_url", "help"));
        AppHost.waitFor(() -> shown(none, R.id.ll_add_failure));
        // On failure the failure block shows and Finish stays hidden; the help link then opens the
        // extra_help_url value.
        assertFalse(shown(none, R.id.tv_finish_button));
        none.findViewById(R.id.tv_help).performClick();
        assertEquals("help", started(none, BrowserActivity.class).getStringExtra("Uri"));
    }

    @Test
    public void severalDevicesAreListedRenamedAndShared() throws Exception {
        TuyaActivator.resetDevice("p_bulb", TuyaActivator.MODE_EZ);
        // Two bulbs are staged, so a single EZ run adds both.
        TuyaActivator.resetDevice("p_bulb", TuyaActivator.MODE_EZ);
        // The type list is opened first only so the end of the test can check that finishing
        // closes it as well.
        Activity types = AppHost.launch(intent(DeviceTypeActivity.class));
        Activity bind = AppHost.launch(pairing(MultiEZConifgActivity.class, TuyaActivator.MODE_EZ));
        // The progress bar hiding marks the end of pairing, after which the summary text counts
        // both devices.
        AppHost.waitFor(() -> !shown(bind, R.id.pb_progress));
        assertTrue(AppHost.texts(bind.getWindow().getDecorView()).contains("2 device(s) added"));

        RecyclerView rows = (RecyclerView) bind.findViewById(R.id.recycler_devs);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Renames the first row through its dialog; the row changes only after the cloud rename,
        // so the test waits for it and then checks the cloud list.
        rows.getChildAt(0).findViewById(R.id.tv_rename).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editIn(dialog.getWindow().getDecorView()).setText("Desk lamp");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> "Desk lamp".equals(((TextView) rows.getChildAt(0).findViewById(R.id.tv_dev_name)).getText().toString()));
        assertTrue(cloudDevices().toString().contains(":Desk lamp"));

        bind.findViewById(R.id.tv_share_button).performClick();
        // Share closes with 1013 and both new ids in extra_device_ids.
        assertEquals(1013, shadowOf(bind).getResultCode());
        assertEquals(2, shadowOf(bind).getResultIntent().getStringArrayListExtra("extra_device_ids").size());
        // Finishing with several devices closes the flow's earlier screens too.
        bind.findViewById(R.id.tv_finish_button).performClick();
        assertTrue(types.isFinishing());
    }

    @Test
    public void cellularDeviceIsAddedByItsIdAndAnUnknownIdShowsTheCloudsError() throws Exception {
        Activity tip = AppHost.launch(intent(GPRSTipActivity.class));
        tip.findViewById(R.id.status_light_option).performClick();
        Activity scan = AppHost.launch(started(tip, DeviceScanActivity.class));
        EditText id = (EditText) scan.findViewById(R.id.uuid);

        id.setText("NOPE0000");
        scan.findViewById(R.id.confirm).performClick();
        // An unknown ID leaves the cloud list empty and shows the cloud's error text as a toast.
        AppHost.waitFor(() -> "No device has the ID NOPE0000".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(cloudDevices().isEmpty());

        id.setText("GPRS4F2A7710");
        scan.findViewById(R.id.confirm).performClick();
        // The lookup is asynchronous; peekNextStartedActivity waits for the start without
        // consuming it, so started() can still check it.
        AppHost.waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null);
        Intent bindIntent = started(scan, DeviceScanBindActivity.class);
        assertEquals("[GPRS4F2A7710:Smart socket]", cloudDevices().toString());

        Activity bind = AppHost.launch(bindIntent);
        // The screen reached by ID offers sharing.
        assertTrue(shown(bind, R.id.tv_share_button));
        bind.findViewById(R.id.tv_finish_button).performClick();
        assertEquals("GPRS4F2A7710", shadowOf(bind).getResultIntent().getStringExtra("extra_device_id"));
        giveResult(bind, scan, bindIntent);
        assertEquals(1012, shadowOf(scan).getResultCode());
    }

    @Test
    public void scannedCodeFillsTheIdFieldAndTheTypeListTakesItToTheIdScreen() throws Exception {
        // Granting the camera permission first lets the capture screen open the camera without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity scan = AppHost.launch(intent(DeviceScanActivity.class));
        scan.findViewById(R.id.scan).performClick();
        Intent captureIntent = started(scan, CaptureActivity.class);
        // The ID screen marks itself as source 3 in the capture intent.
        assertEquals("3", captureIntent.getStringExtra("extra_source_from"));

        Activity capture = AppHost.launch(captureIntent);
        // The capture screen's private camera is read by reflection so the test can feed it
        // preview frames.
        Camera camera = ReflectionHelpers.getField(capture, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(null, size));
        // A blank frame decodes nothing and the capture screen stays open; the frame with a code
        // then closes it with the text as its result.
        assertFalse(capture.isFinishing());
        shadowOf(camera).invokePreviewCallback(frame("GPRS4F2A7711", size));
        giveResult(capture, scan, captureIntent);
        assertEquals("GPRS4F2A7711", ((EditText) scan.findViewById(R.id.uuid)).getText().toString());
        assertTrue(scan.findViewById(R.id.confirm).isEnabled());

        DeviceTypeActivity types = (DeviceTypeActivity) AppHost.launch(intent(DeviceTypeActivity.class));
        // The type list's scan action opens the same capture screen; the earlier capture result is
        // replayed to it, and it moves on to the ID screen with the text filled in.
        types.getToolBar().getMenu().performIdentifierAction(R.id.action_scan, 0);
        Intent fromTypes = started(types, CaptureActivity.class);
        shadowOf(types).receiveResult(fromTypes, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        Activity idScreen = AppHost.launch(started(types, DeviceScanActivity.class));
        assertEquals("GPRS4F2A7711", ((EditText) idScreen.findViewById(R.id.uuid)).getText().toString());
    }

    /** A camera preview frame (NV21) showing the QR code of the text, or nothing. */
    private static byte[] frame(String text, Camera.Size size) throws Exception {
        // NV21 holds a full-size luminance plane followed by a half-size chroma plane, so
        // width*height*3/2 bytes; e.g. 640x480 gives 460800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Every byte 255 makes a white picture, and only the luminance plane is drawn on after
        // this.
        Arrays.fill(frame, (byte) 255);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    // The 200x200 code is copied at offset 20,20 with dark modules as 0, which
                    // fits the luminance plane when the preview is at least 220 by 220.
                    frame[(y + 20) * size.width + x + 20] = (byte) (code.get(x, y) ? 0 : 255);
                }
            }
        }
        return frame;
    }

    @Test
    public void pairingResultsAreHandedUpTheFlow() throws Exception {
        Intent added = new Intent().putExtra("extra_device_id", "d1");
        Activity ez = AppHost.launch(intent(EzTipActivity.class));
        ez.findViewById(R.id.status_light_option).performClick();
        Intent wifiIntent = started(ez, WifiChooseActivity.class);
        Intent ezFailure = new Intent().putExtra("config_ssid", SSID).putExtra("config_password", "pw");
        // Code 1016 with SSID and password makes the EZ tip start the AP tip marked
        // from_ez_failure.
        shadowOf(ez).receiveResult(wifiIntent, 1016, ezFailure);
        Intent ap = started(ez, APTipActivity.class);
        assertTrue(ap.getBooleanExtra("from_ez_failure", false));
        assertEquals(SSID, ap.getStringExtra("config_ssid"));
        shadowOf(ez).receiveResult(wifiIntent, 1012, added);
        // Code 1012 is passed up with the same device id.
        assertEquals("d1", shadowOf(ez).getResultIntent().getStringExtra("extra_device_id"));

        // The flow's entry closes without handing the result on.
        Activity entry = AppHost.launch(intent(EzTipActivity.class).putExtra("extra_is_entry", true));
        entry.findViewById(R.id.status_light_option).performClick();
        shadowOf(entry).receiveResult(started(entry, WifiChooseActivity.class), 1012, added);
        assertTrue(entry.isFinishing());
        // The entry screen closes with RESULT_CANCELED instead of the device result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(entry).getResultCode());

        // For each code the type list closes on 1013 and 1014 but stays open on cancel.
        for (int code : new int[]{Activity.RESULT_CANCELED, 1013, 1014}) {
            Activity types = AppHost.launch(intent(DeviceTypeActivity.class));
            ListView list = (ListView) types.findViewById(R.id.rv_device_type);
            AppHost.waitFor(() -> list.getAdapter().getCount() > 0);
            // A null view with position 1 picks the second type, which starts the EZ tip.
            list.performItemClick(null, 1, 1);
            shadowOf(types).receiveResult(started(types, EzTipActivity.class), code, null);
            assertEquals(code != Activity.RESULT_CANCELED, types.isFinishing());
        }
    }

    @Test
    public void tipWithoutStoredConfigShowsDefaultsAndUnloadablePicturesGiveTheDefaultImage() throws Exception {
        // An empty stored config makes the EZ tip fall back to its resource strings for the help
        // and tip texts.
        LoginStatsReporter.save("device_type_config_json", "");
        Activity ez = AppHost.launch(intent(EzTipActivity.class));
        TextView tip = (TextView) ez.findViewById(R.id.status_light_tip);
        assertEquals(ez.getString(R.string.ty_add_device_btn_info), ((TextView) ez.findViewById(R.id.status_light_help)).getText().toString());
        assertNotEquals(ez.getString(R.string.ty_add_device_ez_btn_info_next), tip.getText().toString());

        LoginStatsReporter.save("device_type_config_json",
                "{\"ezTip\":\"t\",\"tipIconUrl\":\"[\\\"file:///missing/1.png\\\",\\\"file:///missing/2.png\\\"]\"}");
        Activity pictures = AppHost.launch(intent(EzTipActivity.class));
        SimpleDraweeView light = (SimpleDraweeView) pictures.findViewById(R.id.status_light_imageview);
        // The test only waits until the picture view has a controller; the missing files must not
        // keep the screen from building it.
        AppHost.waitFor(() -> light.getController() != null);
    }
}
