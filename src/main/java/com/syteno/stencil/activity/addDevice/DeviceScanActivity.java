/*
 * Lets the user type or scan a device ID and hands the search to a DeviceScanPresenter that has
 * this activity as its view. The ID field enables the confirm button whenever it holds text.
 * Confirm shows a loading dialog and passes the text and AlarmUtils' country code to the
 * presenter. Activity results arrive in onActivityResult and go to the presenter as they are. The
 * presenter answers through updateUUid, updateConfirm, hideLoading and gotoSucc, and a found
 * device opens DeviceScanBindActivity.
 */
package com.syteno.stencil.activity.addDevice;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.component.qrcode.android.CaptureActivity;
import com.syteno.stencil.view.IDeviceScanView;

import unnamed.AlarmUtils;
import unnamed.LoadingDialogHelper;
import unnamed.DeviceScanPresenter;
import unnamed.ActivityNavigator;

/**
 * 设备扫描界面
 */

public class DeviceScanActivity extends BaseActivity implements TextWatcher, View.OnClickListener, IDeviceScanView {
    private static final String TAG = "DeviceScanActivity";

    private EditText etUUid;
    private Button tvConfirm;
    private DeviceScanPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_scan);
        initToolbar();
        // The presenter is built after the views are bound, so any callback it makes finds etUUid
        // and tvConfirm already set.
        initView();
        initMenu();
        initPresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the presenter without checking the request or result code here,
        // both from the scanner (request 0) and from the bind screen (request 1101).
        mPresenter.handleActivityResult(requestCode, resultCode, data);
    }

    private void initPresenter() {
        mPresenter = new DeviceScanPresenter(this, this);
    }

    public void gotoScan() {
        Intent intent = new Intent(this, CaptureActivity.class);
        // This screen passes "3" in extra_source_from, while DeviceTypeActivity passes "4" for the
        // same extra to the same scanner.
        intent.putExtra("extra_source_from", "3");
        ActivityNavigator.startForResult(this, intent, 0, false);
    }

    private void initView() {
        etUUid = findViewById(R.id.uuid);
        tvConfirm = findViewById(R.id.confirm);
        tvConfirm.setOnClickListener(this);
        etUUid.addTextChangedListener(this);

        findViewById(R.id.scan).setOnClickListener(this);
    }

    private void initMenu() {
        setTitle(getString(R.string.ty_gprs_scanning));
        setDisplayHomeAsUpEnabled();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void updateUUid(String uuid) {
        etUUid.setText(uuid);
        // Puts the cursor after the last character. uuid must not be null, since its length is
        // read.
        etUUid.setSelection(uuid.length());
    }

    @Override
    public void updateConfirm() {
        tvConfirm.setEnabled(true);
    }

    @Override
    public void showLoading() {
        LoadingDialogHelper.show(this, R.string.loading);
    }

    @Override
    public void hideLoading() {
        LoadingDialogHelper.dismiss();
    }

    @Override
    public void gotoSucc(String deviceId) {
        Intent intent = new Intent(this, DeviceScanBindActivity.class);
        intent.putExtra(DeviceScanBindActivity.EXTRA_DEVICE_SCAN_BIND_GWID, deviceId);
        // The result for request 1101 comes back to onActivityResult and from there to the
        // presenter.
        ActivityNavigator.startForResult(this, intent, 1101, 0, false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm) {
            String uuid = etUUid.getText().toString();
            // An empty field sends nothing and shows no loading dialog. Text made only of spaces
            // is not empty, so it is still sent.
            if (!TextUtils.isEmpty(uuid)) {
                showLoading();
                mPresenter.searchDevice(uuid, AlarmUtils.getCountryCode());
            }
        } else if (v.getId() == R.id.scan) {
            gotoScan();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field rather than s, and both hold the new text. Typing "a" enables confirm,
        // and deleting it disables confirm again.
        if (etUUid.getText().length() > 0) {
            tvConfirm.setEnabled(true);
        } else {
            tvConfirm.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
