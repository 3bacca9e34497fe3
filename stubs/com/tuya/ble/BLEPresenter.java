/*
 * Stand-in for the device-cloud SDK's Bluetooth LE entry: whether the phone's Bluetooth is on, the
 * scan for devices in reach (ranged through the project's BeaconScanManager and the SDK's scan
 * service; it ends after SCAN_MS), and one BLELinkManager per device address with its listeners.
 * The radio itself is the phone's (android.bluetooth). Also whether a BLE pairing is under way.
 */
package com.tuya.ble;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.tuya.ble.bean.BLEDevBean;
import com.tuya.ble.bean.BLEScanDataBean;
import com.tuya.dd.ble.Beacon;
import com.tuya.dd.ble.Region;
import com.tuya.dd.ble.scan.BeaconConsumer;
import com.tuya.dd.ble.scan.RangeNotifier;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BeaconScanManager;

public class BLEPresenter {
    private static final BLEPresenter INSTANCE = new BLEPresenter();
    private static final long SCAN_MS = 30000;
    private static final Region REGION = new Region("ble_devices");

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<OnBLEScanListener> mScanListeners = new ArrayList<>();
    private final Map<String, BLELinkManager> mLinks = new HashMap<>();
    private boolean mActive;

    public interface OnBLEScanListener {
        /** The devices the scan sees now. */
        void a(List<BLEDevBean> devices);

        /** The scan has ended. */
        void a();
    }

    public static BLEPresenter a() {
        return INSTANCE;
    }

    /** Whether the phone's Bluetooth is on. */
    public static boolean a(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null && manager.getAdapter() != null && manager.getAdapter().isEnabled();
    }

    public void setActive(boolean active) {
        mActive = active;
    }

    public void a(OnBLEScanListener listener) {
        if (!mScanListeners.contains(listener)) {
            mScanListeners.add(listener);
        }
    }

    public void b(OnBLEScanListener listener) {
        mScanListeners.remove(listener);
    }

    /** Starts the scan, or starts it again. */
    public void d() {
        BeaconScanManager manager = BeaconScanManager.getInstance(TuyaSdk.getApplication());
        mHandler.removeCallbacks(mEndScan);
        mHandler.postDelayed(mEndScan, SCAN_MS);
        try {
            manager.stopRangingBeaconsInRegion(mConsumer, REGION);
            manager.startRangingBeaconsInRegion(mConsumer, REGION, mRangeNotifier);
        } catch (RemoteException e) {
            manager.bind(mConsumer); // ranging starts once the scan service is ready
        }
    }

    private final BeaconConsumer mConsumer = new BeaconConsumer() {
        @Override
        public void onBeaconServiceConnect() {
            try {
                BeaconScanManager.getInstance(TuyaSdk.getApplication())
                        .startRangingBeaconsInRegion(this, REGION, mRangeNotifier);
            } catch (RemoteException e) {
                mEndScan.run();
            }
        }
    };

    /** Each device advertises its product id's length, its product id and its uuid. */
    private final RangeNotifier mRangeNotifier = (beacons, region) -> {
        List<BLEDevBean> devices = new ArrayList<>();
        for (Beacon beacon : beacons) {
            byte[] data = beacon.getData();
            if (data.length > 1 && data[0] > 0 && data.length > data[0] + 1) {
                devices.add(new BLEDevBean(beacon.getAddress(), beacon.getName(), new BLEScanDataBean(
                        Arrays.copyOfRange(data, data[0] + 1, data.length), Arrays.copyOfRange(data, 1, data[0] + 1))));
            }
        }
        for (OnBLEScanListener listener : new ArrayList<>(mScanListeners)) {
            listener.a(devices);
        }
    };

    private final Runnable mEndScan = () -> {
        try {
            BeaconScanManager.getInstance(TuyaSdk.getApplication()).stopRangingBeaconsInRegion(mConsumer, REGION);
        } catch (RemoteException e) {
            // the scan service never came up: nothing is ranged
        }
        for (OnBLEScanListener listener : new ArrayList<>(mScanListeners)) {
            listener.a();
        }
    };

    /** The link to the device at this address, made on first use. */
    public BLELinkManager getLink(String address) {
        BLELinkManager link = mLinks.get(address);
        if (link == null) {
            link = new BLELinkManager(address);
            mLinks.put(address, link);
        }
        return link;
    }

    public void a(String address, BLELinkManager.OnBLENotifyListener listener) {
        getLink(address).setNotifyListener(listener);
    }

    public void a(String address, BLELinkManager.OnBLEConfigListener listener) {
        getLink(address).setConfigListener(listener);
    }

    /** Drops the listeners of the link to the device at this address. */
    public void removeListeners(String address) {
        a(address, (BLELinkManager.OnBLENotifyListener) null);
        a(address, (BLELinkManager.OnBLEConfigListener) null);
    }

    /** Unbinds the device at this address (it forgets its key) and closes the link to it. */
    public void a(String address, IControlCallback callback) {
        getLink(address).unbind(callback);
        mLinks.remove(address);
    }

    /** Sends data points (JSON) to the device devId at this address. */
    public void a(String devId, String dps, String address, IControlCallback callback) {
        getLink(address).publish(dps, callback);
    }
}
