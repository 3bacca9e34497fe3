/*
 * Tests the app's Bluetooth LE flows end to end against a simulated lamp and the cloud. setUp
 * signs in a new user and gives the phone LE with location granted, and each test then creates a
 * Lamp that advertises to the shadow scanner and answers GATT writes. The tests drive the real
 * search, pairing, panel and device screens, then compare what the lamp, the cloud and the UI end
 * up holding. Most steps that reach the lamp or the cloud finish asynchronously, so they are
 * followed by AppHost.waitFor.
 */
package com.syteno.stencil;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.syteno.stencil.activity.addDevice.BLEDeviceConfigActivity;
import com.syteno.stencil.activity.addDevice.DeviceTypeActivity;
import com.syteno.stencil.activity.addDevice.EzTipActivity;
import com.syteno.stencil.activity.home.HomeActivity;
import com.syteno.stencil.activity.panel.PanelMoreActivity;
import com.syteno.stencil.activity.panel.TYRCTSmartPanelActivity;
import com.tuya.ble.BLELinkManager;
import com.tuya.ble.BLEPresenter;
import com.tuya.dd.ble.scan.service.BLEScanService;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.apache.commons.lang3.reflect.MethodUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import unnamed.BeaconScanManager;
import unnamed.BleConnector;
import unnamed.ByteConverter;
import unnamed.HexUtils;
import unnamed.TuyaBLEDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BLE devices: the search, pairing, control and removal of a lamp in the phone's reach. */
@RunWith(RobolectricTestRunner.class)
public class BleTest {
    /**
     * The application whose package manager and permission shadows setUp and the tests change.
     */
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        AppHost.allowNativeLibraries();
        AppHost.signIn();
        // A new phone with Bluetooth LE on and location allowed, whose system binds the scan service.
        mApp = RuntimeEnvironment.getApplication();
        // The scan and connection managers live in static instance fields. Clearing them makes
        // each test build new ones against its own shadows instead of reusing an earlier test's.
        ReflectionHelpers.setStaticField(BeaconScanManager.class, "instance", null);
        ReflectionHelpers.setStaticField(BleConnector.class, "instance", null);
        // The third test switches LE and the adapter off in turn to reach the screens shown when
        // they are missing.
        shadowOf(mApp.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Makes the app's bind to the scan service receive the binder of a service instance set up
        // here.
        shadowOf(mApp).setComponentNameAndServiceForBindService(new ComponentName(mApp, BLEScanService.class),
                Robolectric.setupService(BLEScanService.class).onBind(null));
    }

    /**
     * A lamp in the phone's reach: it advertises its product and uuid, and answers the phone over
     * GATT as its firmware does. Its data points are sealed with the session key
     * MD5(random + the first six characters of the local key) that it computes itself.
     */
    private static final class Lamp extends BluetoothGattCallback {
        final String address;
        /**
         * The random suffix keeps the uuids of lamps from different tests apart in the cloud.
         */
        final String uuid = "lamp" + Math.abs(new Random().nextInt());
        /**
         * The lamp's half of the session key: it is sent in the INFO answer and mixed into seal's
         * key.
         */
        final byte[] random = {9, 8, 7, 6, 5, 4};
        /**
         * Incoming DP writes are merged in key by key, so writing {"1":true} leaves "2" at 255.
         */
        final JSONObject dps = JSON.parseObject("{\"1\":false,\"2\":255}");
        /**
         * Set by the BIND write and cleared by any command the lamp does not know; seal needs it
         * set.
         */
        String localKey;
        String devId;
        /**
         * The connection the app opened, set when the app connects; tests use it to drop the link
         * from the lamp's side.
         */
        BluetoothGatt gatt;
        /**
         * The app's own callback, captured before the lamp takes its place so that events still
         * reach the app.
         */
        private BluetoothGattCallback mPhone;
        /**
         * A single notify characteristic serves every answer; its value is overwritten before each
         * change is reported.
         */
        private final BluetoothGattCharacteristic mNotify =
                new BluetoothGattCharacteristic(BLELinkManager.NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);

        Lamp() {
            Random r = new Random();
            // Three random bytes keep the addresses of lamps apart, each written as two hex
            // digits, so 10 becomes 0A.
            address = String.format("C0:FF:EE:%02X:%02X:%02X", r.nextInt(256), r.nextInt(256), r.nextInt(256));
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            byte[] data = concat(new byte[]{(byte) 0xD0, 0x07, 10}, "p_ble_lamp".getBytes(), uuid.getBytes());
            // One advertising structure: a length byte that counts the type byte plus the data,
            // hence data.length + 1, then the type byte and the data. With the uuid "lamp123" the
            // data is 3 + 10 + 7 = 20 bytes, so the length byte is 21.
            ScanRecord record = ScanRecord.parseFromBytes(concat(new byte[]{(byte) (data.length + 1), (byte) 0xFF}, data));
            // -50 is the signal strength reported with the scan result.
            shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(adapter.getRemoteDevice(address), record, -50, 0));
            // Runs when the app connects to this address; until then gatt and mPhone are null.
            shadowOf(adapter.getRemoteDevice(address)).setGattConnectionInterceptor(g -> {
                gatt = g;
                // mPhone must be read before setGattCallback replaces the callback with the lamp,
                // or the app's callback would be lost and no event would reach it.
                mPhone = shadowOf(g).getGattCallback();
                BluetoothGattService service = new BluetoothGattService(BLELinkManager.SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
                service.addCharacteristic(new BluetoothGattCharacteristic(BLELinkManager.WRITE,
                        BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
                service.addCharacteristic(mNotify);
                // One write and one notify characteristic, under the UUIDs that BLELinkManager
                // names.
                shadowOf(g).addDiscoverableService(service);
                shadowOf(g).setGattCallback(this);
                // Reported only after the lamp is the callback, so the connection event passes
                // through onConnectionStateChange below to the app.
                shadowOf(g).notifyConnection(address);
            });
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Connection and discovery events are only passed on; the lamp reacts only to writes.
            mPhone.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            mPhone.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // The app hears that its write completed before the lamp's answer is notified.
            mPhone.onCharacteristicWrite(g, c, status);
            // A frame is a command byte and two further header bytes, with the payload from index
            // 3. Only the command byte of the header is read.
            byte[] payload = Arrays.copyOfRange(c.getValue(), 3, c.getValue().length);
            switch (c.getValue()[0]) {
                case BLELinkManager.INFO:
                    answer(BLELinkManager.INFO, concat(random, new byte[]{0, 0x12, 0, 0x23}, "authkey".getBytes()));
                    break;
                case BLELinkManager.BIND:
                    // The BIND payload is the six-character local key followed by the device id,
                    // so "abcdefdev42" gives the key "abcdef" and the id "dev42".
                    localKey = new String(payload, 0, 6);
                    devId = new String(payload, 6, payload.length - 6);
                    answer(BLELinkManager.BIND, new byte[0]);
                    break;
                case BLELinkManager.DP:
                    // The incoming dps are opened with the same XOR that seals the answer, then
                    // merged. The whole set goes back, so the answer carries every data point and
                    // not only the one that changed.
                    dps.putAll(JSON.parseObject(new String(seal(payload), StandardCharsets.UTF_8)));
                    answer(BLELinkManager.DP, seal(dps.toJSONString().getBytes(StandardCharsets.UTF_8)));
                    break;
                default:
                    // Any other command clears the key, and the removal test waits for exactly
                    // that.
                    localKey = null;
            }
        }

        private void answer(int command, byte[] payload) {
            // The answer frame holds the command byte, a zero, the payload length in one byte,
            // then the payload.
            mNotify.setValue(concat(new byte[]{(byte) command, 0, (byte) payload.length}, payload));
            // Called directly on the app's callback, so the answer arrives synchronously inside
            // the app's write.
            mPhone.onCharacteristicChanged(gatt, mNotify);
        }

        private byte[] seal(byte[] data) {
            try {
                // The key is the 16-byte MD5 of random followed by the local key. Before BIND,
                // localKey is null, so getBytes throws and the failure surfaces as an
                // AssertionError.
                byte[] key = MessageDigest.getInstance("MD5").digest(concat(random, localKey.getBytes()));
                byte[] out = data.clone();
                for (int i = 0; i < out.length; i++) {
                    // The key repeats every 16 bytes, so byte 17 uses key[0] again. Sealing twice
                    // gives back the input, which is why the DP branch uses seal both to open and
                    // to close.
                    out[i] ^= key[i % 16];
                }
                return out;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Copies the parts in argument order, growing the array once per part: concat({1,2},{},{3})
     * gives {1,2,3}, and no parts give an empty array.
     */
    private static byte[] concat(byte[]... parts) {
        byte[] all = new byte[0];
        for (byte[] part : parts) {
            int at = all.length;
            all = Arrays.copyOf(all, at + part.length);
            System.arraycopy(part, 0, all, at, part.length);
        }
        return all;
    }

    /**
     * Each call builds a new search screen through setup(), so its start-up sees whatever phone
     * state the test has set up by then.
     */
    private static ActivityController<BLEDeviceConfigActivity> search() {
        return Robolectric.buildActivity(BLEDeviceConfigActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BLEDeviceConfigActivity.class)).setup();
    }

    /** Waits until the search lists the lamp under its cloud name, and taps it. */
    private static void tapWhenListed(Activity search) {
        RecyclerView list = (RecyclerView) search.findViewById(R.id.rv_ble_scan);
        // Waits for exactly one row, named "Bluetooth lamp", which is not in the advertised data;
        // a second lamp in reach would keep this from ever holding.
        AppHost.waitFor(() -> list.getChildCount() == 1
                && "Bluetooth lamp".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_ble_name)).getText().toString()));
        // The explanation text must be on screen while the lamp is listed.
        assertTrue(AppHost.texts(search.getWindow().getDecorView()).contains(search.getString(R.string.bluetooth_explanation)));
        list.getChildAt(0).performClick();
    }

    /** Pairs the lamp in reach through the search screen; returns its device id. */
    private static String pair() {
        Activity search = search().get();
        tapWhenListed(search);
        // The search finishes itself after pairing, and its result intent carries the new device
        // id.
        AppHost.waitFor(search::isFinishing);
        return shadowOf(search).getResultIntent().getStringExtra("extra_device_id");
    }

    private static JSONObject cloudDevice(String devId) {
        ApiParams params = new ApiParams("device.get", "1.0");
        params.putPostData("devId", devId);
        // Reads the cloud's own record of the device, including localKey, uuid and verSw.
        return JSON.parseObject(new Business().syncRequest(params).getResult());
    }

    /** Records a callback's answer. */
    private static final class Answer implements IControlCallback {
        String mResult;

        @Override
        public void onError(String errorCode, String errorMsg) {
            mResult = errorCode;
        }

        @Override
        public void onSuccess() {
            mResult = "ok";
        }
    }

    @Test
    public void theBluetoothTypeSearchesListsTheLampByItsCloudNameAndATapPairsIt() throws Exception {
        Lamp lamp = new Lamp();
        Activity types = AppHost.launch(new Intent(mApp, DeviceTypeActivity.class));
        ListView typeList = (ListView) types.findViewById(R.id.rv_device_type);
        // The type list fills asynchronously; the test clicks the fourth entry, at index 3.
        AppHost.waitFor(() -> typeList.getAdapter().getCount() == 4);
        typeList.performItemClick(typeList.getAdapter().getView(3, null, typeList), 3, 3);
        Intent ezIntent = shadowOf(types).getNextStartedActivity();
        Activity ez = AppHost.launch(ezIntent);
        ez.findViewById(R.id.status_light_option).performClick();
        Intent searchIntent = shadowOf(ez).getNextStartedActivity();
        assertEquals(BLEDeviceConfigActivity.class.getName(), searchIntent.getComponent().getClassName());
        // The search is started for a result, with request code 912.
        assertEquals(912, shadowOf(ez).getNextStartedActivityForResult().requestCode);

        // The presenter's scan listener count before the search opens; once the search is
        // destroyed, the count must be back to this.
        int listeners = ReflectionHelpers.<List<?>>getField(BLEPresenter.a(), "mScanListeners").size();
        ActivityController<BLEDeviceConfigActivity> controller = Robolectric.buildActivity(
                BLEDeviceConfigActivity.class, searchIntent).setup();
        Activity search = controller.get();
        tapWhenListed(search);
        AppHost.waitFor(search::isFinishing);
        // The search finishes with result code 1012 after pairing, and the tip screen passes that
        // code on below.
        assertEquals(1012, shadowOf(search).getResultCode());
        String devId = shadowOf(search).getResultIntent().getStringExtra("extra_device_id");

        // The cloud has the lamp as the user's, and the lamp holds its id and local key.
        List<DeviceBean> devices = TuyaUser.getDeviceInstance().getDevList();
        assertEquals(1, devices.size());
        assertEquals("Bluetooth lamp", devices.get(0).getName());
        assertEquals(devId, devices.get(0).getDevId());
        // The lamp kept the id and the key prefix from the BIND write, and both must agree with
        // the cloud.
        assertEquals(devId, lamp.devId);
        JSONObject cloud = cloudDevice(devId);
        assertEquals(lamp.localKey, cloud.getString("localKey").substring(0, 6));
        assertEquals(lamp.uuid, cloud.getString("uuid"));
        assertEquals("2.3", cloud.getString("verSw"));

        // Hands the search's result to the tip screen as the system would; the tip screen then
        // finishes with the same code.
        shadowOf(ez).receiveResult(searchIntent, 1012, shadowOf(search).getResultIntent());
        assertTrue(ez.isFinishing());
        assertEquals(1012, shadowOf(ez).getResultCode());
        // Closing the search ends its part in the scan.
        controller.pause().stop().destroy();
        assertEquals(listeners, ReflectionHelpers.<List<?>>getField(BLEPresenter.a(), "mScanListeners").size());
    }

    @Test
    public void aLampThatAnotherUserHasIsNotPairedAgain() {
        Lamp lamp = new Lamp();
        pair();
        // The new session belongs to a second user, for whom the lamp bound above belongs to
        // someone else.
        AppHost.signIn();
        Activity search = search().get();
        tapWhenListed(search);
        // The refusal shows only as a toast; the search stays open and the new user's list stays
        // empty.
        AppHost.waitFor(() -> "The device belongs to another user".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(search.isFinishing());
        assertTrue(TuyaUser.getDeviceInstance().getDevList().isEmpty());
    }

    @Test
    public void withoutLocationBluetoothOrBleTheSearchSaysWhatIsMissing() {
        // Location refused: the dialog leads to the app's settings and closes the search.
        shadowOf(mApp).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The three cases run in order on one phone, each changing shared shadows. Location is
        // denied first, then granted with Bluetooth off, then LE is removed while Bluetooth is
        // still off.
        Activity search = search().get();
        // Denies the permission the search asks for at start, which brings up the dialog checked
        // below.
        AppHost.answerPermissions(search, false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains(
                "Stencil needs your location to find Bluetooth devices. Allow it in the settings."));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(search::isFinishing);
        // The positive button opens this app's details page in the system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(search).getNextStartedActivity().getAction());

        // Bluetooth off: a tap asks to switch it on.
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Activity off = search().get();
        assertTrue(AppHost.texts(off.getWindow().getDecorView()).contains(off.getString(R.string.bluetooth_off)));
        off.findViewById(R.id.iv_ble_tip).performClick();
        // Tapping the tip starts the system's request to switch Bluetooth on.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(off).getNextStartedActivity().getAction());

        // No Bluetooth LE: a tap goes back.
        shadowOf(mApp.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        Activity none = search().get();
        assertTrue(AppHost.texts(none.getWindow().getDecorView()).contains(none.getString(R.string.bluetooth_notsupport)));
        none.findViewById(R.id.iv_ble_tip).performClick();
        // Without LE, the tip only closes the search, with RESULT_CANCELED.
        assertTrue(none.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());
    }

    @Test
    public void thePairedLampIsSwitchedOverBleAndReportsBack() {
        Lamp lamp = new Lamp();
        String devId = pair();
        // Drives the lamp through the device class alone, with no screen involved.
        TuyaBLEDevice device = new TuyaBLEDevice(mApp, devId, lamp.address);
        List<String> heard = new ArrayList<>();
        device.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String id, String dps) {
                heard.add(id + " " + dps);
            }

            @Override
            public void onNetworkStatusChanged(String id, boolean online) {
                heard.add(id + " " + online);
            }
        });
        Answer publish = new Answer();
        // Answered by the lamp's DP notification, which the listener hears as the merged data
        // points.
        device.publishDps("{\"1\":true}", null, publish);
        AppHost.waitFor(() -> heard.size() == 1);
        assertEquals("ok", publish.mResult);
        assertEquals(true, lamp.dps.get("1"));
        // The report carries every point the lamp holds: "1" as just set and "2" at its initial
        // 255.
        assertEquals(devId + " {\"1\":true,\"2\":255}", heard.get(0));
        Answer dp = new Answer();
        device.getDp("1", dp);
        // Asked for right after the call with no wait, so the refusal is immediate.
        assertEquals("NOT_SUPPORTED", dp.mResult);

        // The lamp goes out of reach: the device is offline, and a command fails.
        shadowOf(lamp.gatt).notifyDisconnection(lamp.address);
        AppHost.waitFor(() -> heard.size() == 2);
        assertEquals(devId + " false", heard.get(1));
        device.publishDps("{\"1\":false}", publish);
        // Checked with no wait, so the failure is immediate. The reused Answer now holds this code
        // in place of the earlier "ok".
        assertEquals("BLE_NOT_CONNECTED", publish.mResult);
    }

    @Test
    public void theLampsPanelFromTheDeviceListSwitchesItOverBleAndHearsItBack() throws Exception {
        Lamp lamp = new Lamp();
        pair();
        Activity home = AppHost.launch(new Intent(mApp, HomeActivity.class));
        AppHost.waitFor(() -> AppHost.texts(home.getWindow().getDecorView()).contains("Bluetooth lamp"));
        ((ListView) home.findViewById(R.id.lv_device_list)).performItemClick(null, 0, 0);
        AppHost.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The panel's intent carries the lamp's address.
        assertEquals(lamp.address, intent.getStringExtra(TYRCTSmartPanelActivity.EXTRA_BLE_ADDRESS));
        ActivityController<TYRCTSmartPanelActivity> panel = Robolectric.buildActivity(TYRCTSmartPanelActivity.class, intent).setup();

        // What the panel's JavaScript does: TYRCTPanelManager.publishDps, and listening to events.
        List<String> events = new ArrayList<>();
        // Reads the panel's React package from its private field, the object the panel's
        // JavaScript calls into.
        ReactPackage panelPackage = (ReactPackage) FieldUtils.readField(panel.get(), "mTYRCTPanelReactPackage", true);
        Object module = panelPackage.createNativeModules(new ReactApplicationContext(panel.get(),
                (proxy, method, args) -> events.add(method.getName() + " " + Arrays.toString(args)))).get(0);
        MethodUtils.invokeMethod(module, "publishDps", "{\"1\":true}");
        AppHost.waitFor(() -> events.size() == 1);
        assertEquals(true, lamp.dps.get("1"));
        // The same merged data points as in the direct test, delivered here as a dpDataChange
        // event.
        assertEquals("emit [dpDataChange, {\"1\":true,\"2\":255}]", events.get(0));
        shadowOf(lamp.gatt).notifyDisconnection(lamp.address);
        AppHost.waitFor(() -> events.size() == 2);
        assertEquals("emit [deviceOnlineChange, false]", events.get(1));

        // Closing the panel lets go of the lamp's link.
        panel.pause().stop().destroy();
        // Once the panel is destroyed, the lamp's link no longer holds a config listener.
        assertNull(ReflectionHelpers.getField(BLEPresenter.a().getLink(lamp.address), "mConfigListener"));
    }

    @Test
    public void theLampIsRenamedThenRemovedAndForgetsItsKey() throws Exception {
        Lamp lamp = new Lamp();
        String devId = pair();
        TuyaBLEDevice device = new TuyaBLEDevice(mApp, devId, lamp.address);
        Answer rename = new Answer();
        device.renameDevice("Desk lamp", rename);
        // Waits for any answer; an error code would then fail on the name check that follows.
        AppHost.waitFor(() -> rename.mResult != null);
        assertEquals("Desk lamp", TuyaUser.getDeviceInstance().getDev(devId).getName());

        // Removal from the panel's "more" screen, which has the lamp's address, unbinds it over BLE too.
        Activity home = AppHost.launch(new Intent(mApp, HomeActivity.class));
        // Opens the more screen with the lamp's address, and next() then launches it.
        PanelMoreActivity.gotoPanelMoreActivity(home, 0, devId, "Desk lamp", lamp.address, -1);
        Activity more = AppHost.next(home);
        more.findViewById(R.id.tv_remove_dev).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The lamp clears its key only when an unknown command reaches it over BLE.
        AppHost.waitFor(() -> lamp.localKey == null);
        assertTrue(more.isFinishing());
        assertTrue(TuyaUser.getDeviceInstance().getDevList().isEmpty());
        // The app closes the GATT connection once the lamp is removed.
        assertTrue(shadowOf(lamp.gatt).isClosed());
    }

    @Test
    public void hexAndByteRules() {
        // Each byte becomes two upper-case hex digits and a space, so -1 prints as FF and the
        // string ends in a space; null gives an empty string.
        assertEquals("0A FF ", HexUtils.toHexString(new byte[]{0x0A, -1}));
        assertEquals("", HexUtils.toHexString(null));
        assertEquals("2.3", HexUtils.toVersionString(new byte[]{0x01, 0x23}));
        // A single byte yields an empty version string.
        assertEquals("", HexUtils.toVersionString(new byte[]{0x23}));
        // Reads bytes big-endian, so 1 then 0 gives 256. A single -1 byte stays -1, so the top
        // byte is taken as signed.
        assertEquals(256, ByteConverter.bytesToInt(new byte[]{1, 0}));
        assertEquals(-1, ByteConverter.bytesToInt(new byte[]{-1}));
    }
}
