/*
 * Shows the bind success page at once for a device found by ID, whose ID it reads from
 * EXTRA_DEVICE_SCAN_BIND_GWID. It returns that ID to DeviceScanActivity when the user finishes or
 * shares.
 */
package com.syteno.stencil.activity.addDevice;

import android.content.Intent;
import android.os.Bundle;

import com.syteno.stencil.model.addDevice.IECBindView;

import unnamed.EventTracker;
import unnamed.DeviceResultHelper;

/**
 * 设备扫描 -> app添加
 */
public class DeviceScanBindActivity extends DeviceBindActivity implements IECBindView {

    private static final String TAG = "DeviceScanBindActivity";
    public static final String EXTRA_DEVICE_SCAN_BIND_GWID = "extra_device_scan_bind_gwid";

    private String mGwId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent's success page is shown before mGwId is read; only the click handlers need
        // the ID.
        super.showSuccessPage();
        mGwId = getIntent().getStringExtra(EXTRA_DEVICE_SCAN_BIND_GWID);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void startConfig() {
        // do nothing
    }

    @Override
    public void onClickFinish() {
        EventTracker.track(this, "scan_add_device_finish");
        // If DeviceResultHelper says to finish, the screen closes with no result. Otherwise result
        // 1012 carries the ID back under extra_device_id.
        if (DeviceResultHelper.shouldFinish(getIntent(), mGwId)) {
            finish();
        } else {
            Intent data = new Intent();
            data.putExtra("extra_device_id", mGwId);
            setResult(1012, data);
            finish();
        }
    }

    @Override
    public void onClickShare() {
        EventTracker.track(this, "scan_add_device_share");
        Intent intent = new Intent();
        intent.putExtra("extra_device_id", mGwId);
        // Result 1013 always carries the ID, with no DeviceResultHelper check.
        setResult(1013, intent);
        finish();
    }
}
