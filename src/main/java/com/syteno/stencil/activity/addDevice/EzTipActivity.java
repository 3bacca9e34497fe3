/*
 * Tip screen that starts EZ Wi-Fi pairing, or a BLE search when the scheme is "ble", and then
 * passes the pairing result back up. Its texts come from mDeviceTypeConfigBean, and it also
 * supplies default string resource IDs. publicResultDeal maps result codes 1012 to 1015 to a
 * choice between finishing and passing the result back. A 1016 from pairing opens APTipActivity
 * with the returned SSID and password, and results from that screen go through the same handler.
 */
package com.syteno.stencil.activity.addDevice;

import android.content.Intent;
import android.text.TextUtils;

import com.syteno.stencil.R;
import com.tuya.smart.sdk.TuyaActivator;

import unnamed.EventTracker;
import unnamed.ActivityNavigator;
import unnamed.DeviceResultHelper;

public class EzTipActivity extends AddDeviceStartActivity {

    /**
     * Results under this code only pass through publicResultDeal and never reach the 1016 branch.
     */
    protected static final int REQUEST_TO_AP = 812;
    private static String TAG = "AddDeviceTipActivity";
    /**
     * Always true in this class, so a 1016 from pairing always leads to APTipActivity.
     */
    private boolean mIsApSupport = true;

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected int getTipImageRes() {
        return R.drawable.ty_adddevice_ez;
    }

    @Override
    protected void gotoNextActivity() {
        EventTracker.track(this, "event_add_device_ez_btn");
        if (isBLEConfig()) {
            // Request 912 returns to onActivityResult, where it is handled exactly like Wi-Fi
            // pairing's 811.
            BLEDeviceConfigActivity.gotoBLEDeviceSearchActivity(this, 912);
        } else {
            Intent intent = new Intent(EzTipActivity.this, WifiChooseActivity.class);
            intent.putExtra("config_mode", TuyaActivator.MODE_EZ);
            // With no config bean, an empty help URL is sent.
            intent.putExtra("extra_help_url", mDeviceTypeConfigBean == null ? "" : mDeviceTypeConfigBean.getHelpUrl());
            ActivityNavigator.startForResult(EzTipActivity.this, intent, 811, 0, false);
        }
    }

    private boolean isBLEConfig() {
        // mDeviceTypeScheme is set outside this class; a null or empty value means Wi-Fi pairing.
        return !TextUtils.isEmpty(mDeviceTypeScheme) && mDeviceTypeScheme.equals("ble");
    }

    @Override
    protected int getImageTipDuration() {
        return 250;
    }

    @Override
    protected String getTip() {
        return mDeviceTypeConfigBean.getEzTip();
    }

    @Override
    protected String getAddBtText() {
        return mDeviceTypeConfigBean.getEzNextText();
    }

    @Override
    protected String getHelpBtText() {
        return mDeviceTypeConfigBean.getEzHelpBtText();
    }

    @Override
    protected String getMemoText() {
        return mDeviceTypeConfigBean.getEzMemoText();
    }

    @Override
    protected void statusLightTipInit() {
    }

    @Override
    protected int getDefaultAddBtRes() {
        return R.string.ty_add_device_ez_btn_info_next;
    }

    @Override
    protected int getDefaultHelpBtRes() {
        return R.string.ty_add_device_btn_info;
    }

    @Override
    protected int getDefaultMemoBtRes() {
        return R.string.ty_add_device_ez_info_memo;
    }

    /**
     * 通用的 result 处理
     * 用来处理公共的 result
     *
     * @param resultCode
     * @param data
     */
    private boolean publicResultDeal(int resultCode, Intent data) {
        // Returns true for any code from 1012 to 1015, even 1015, which does nothing, so the
        // caller skips its own handling for all of them.
        boolean hasResult = true;
        switch (resultCode) {
            case 1012:
                String deviceId = data.getStringExtra("extra_device_id");
                // If the helper says to finish, this page closes with no result. Otherwise the
                // same code and data go to the caller: for example, 1012 with extra_device_id
                // reaches DeviceTypeActivity's REQUEST_ADD_DEVICE branch.
                if (DeviceResultHelper.shouldFinish(getIntent(), deviceId)) {
                    finish();
                } else {
                    setResult(resultCode, data);
                    finish();
                }
                break;
            case 1013:
                // Here the helper gets this activity instead of a device ID.
                if (DeviceResultHelper.shouldFinish(getIntent(), this)) {
                    finish();
                } else {
                    setResult(resultCode, data);
                    finish();
                }
                break;
            case 1014:
                // 1014 goes up with no data, and DeviceTypeActivity closes on it too.
                setResult(resultCode);
                finish();
                break;
            case 1015:
                // 1015 counts as handled but does nothing, so the page stays open and the 1016
                // fallback does not run.
                break;
            default:
                hasResult = false;
        }
        return hasResult;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 811:
            case 912:
                // For example, pairing returns 1016, publicResultDeal gives false, and
                // APTipActivity starts under REQUEST_TO_AP with the SSID and password the pairing
                // screen returned.
                if (!publicResultDeal(resultCode, data)) {
                    if (resultCode == 1016) {
                        if (mIsApSupport) {
                            Intent intent = new Intent(EzTipActivity.this, APTipActivity.class);
                            intent.putExtra("config_password", data.getStringExtra("config_password"));
                            intent.putExtra("config_ssid", data.getStringExtra("config_ssid"));
                            intent.putExtra("from_ez_failure", true);
                            ActivityNavigator.startForResult(EzTipActivity.this, intent, REQUEST_TO_AP, 0, false);
                        }
                    }
                }
                break;
            case REQUEST_TO_AP:
                publicResultDeal(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initMenu() {
    }

    @Override
    public void onBackPressed() {
        // When started as an entry point (extra_is_entry true), back leaves through
        // ActivityNavigator with code 4; otherwise it is a normal back.
        if (getIntent().getBooleanExtra("extra_is_entry", false)) {
            ActivityNavigator.closeWithCode(this, 4);
        } else {
            super.onBackPressed();
        }
    }
}
