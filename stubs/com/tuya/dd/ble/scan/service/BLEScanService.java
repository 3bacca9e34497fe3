/*
 * Stand-in for the device-cloud SDK's scan service, which the project's BeaconScanManager binds:
 * it scans with the phone's Bluetooth LE scanner in cycles (scan period on, between period off) and
 * after each cycle sends each ranged region the devices seen that advertise the maker's data.
 * Messages in: 1 register the client (replyTo), 6 the periods, 2 range a region, 3 stop ranging it.
 * Messages out: 20 ready, 16 a region's beacons ("region", "beacons").
 */
package com.tuya.dd.ble.scan.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.tuya.dd.ble.Beacon;
import com.tuya.dd.ble.Region;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class BLEScanService extends Service {
    /** The maker's company id, under which its devices advertise their product and uuid. */
    public static final int COMPANY_ID = 0x07D0;

    private Messenger mClient;
    private long mScanPeriod = 1100;
    private long mBetweenScanPeriod = 10;
    private boolean mScanning;
    private final Set<Region> mRegions = new HashSet<>();
    private final Map<String, Beacon> mSeen = new LinkedHashMap<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            data.setClassLoader(Region.class.getClassLoader());
            switch (msg.what) {
                case 1:
                    mClient = msg.replyTo;
                    send(20, new Bundle());
                    break;
                case 6:
                    mScanPeriod = data.getLong("scanPeriod");
                    mBetweenScanPeriod = data.getLong("betweenScanPeriod");
                    break;
                case 2:
                    if (mRegions.add(data.getParcelable("region")) && mRegions.size() == 1 && !mScanning) {
                        mCycle.run();
                    }
                    break;
                case 3:
                    mRegions.remove(data.getParcelable("region"));
                    break;
                default:
                    break;
            }
        }
    };

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            byte[] data = result.getScanRecord() == null ? null
                    : result.getScanRecord().getManufacturerSpecificData(COMPANY_ID);
            if (data != null) {
                String address = result.getDevice().getAddress();
                mSeen.put(address, new Beacon(address, result.getScanRecord().getDeviceName(), data));
            }
        }
    };

    /** Starts a scan, or ends the one under way and reports it; stops once no region is ranged. */
    private final Runnable mCycle = new Runnable() {
        @Override
        public void run() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
            if (mScanning) {
                mScanning = false;
                if (scanner != null) {
                    scanner.stopScan(mScanCallback);
                }
                for (Region region : mRegions) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("region", region);
                    bundle.putParcelableArrayList("beacons", new ArrayList<>(mSeen.values()));
                    send(16, bundle);
                }
                mHandler.postDelayed(this, mBetweenScanPeriod);
            } else if (!mRegions.isEmpty() && scanner != null) {
                mSeen.clear();
                mScanning = true;
                scanner.startScan(mScanCallback);
                mHandler.postDelayed(this, mScanPeriod);
            }
        }
    };

    private void send(int what, Bundle data) {
        Message msg = Message.obtain(null, what);
        msg.setData(data);
        try {
            if (mClient != null) {
                mClient.send(msg);
            }
        } catch (RemoteException e) {
            mClient = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Messenger(mHandler).getBinder();
    }
}
