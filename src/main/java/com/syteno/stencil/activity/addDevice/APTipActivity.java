/*
 * An add-device guide screen for AP mode, built on AddDeviceStartActivity. It supplies the AP tip
 * image, the frame duration and the texts that the base layout shows, and it decides where the
 * next button leads. When opened with the FROM_EZ_FAILURE extra set to true, it skips Wi-Fi
 * selection and opens DeviceBindActivity directly, passing on the SSID and password it was given.
 * Otherwise it opens WifiChooseActivity. A child result with code 1012 to 1015 is handed back to
 * this activity's caller and closes this screen, so the flow unwinds in one step.
 */
package com.syteno.stencil.activity.addDevice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.tuya.smart.sdk.TuyaActivator;

import unnamed.ActivityNavigator;
import unnamed.EventTracker;

/**
 * 添加ap页面
 */

public class APTipActivity extends AddDeviceStartActivity {

    /**
     * Request code for the DeviceBindActivity launch; onActivityResult handles it exactly like the
     * base class's REQUEST_CHOOSE_WIFI.
     */
    private static final int REQUEST_TO_BIND = 1021;
    public static final String FROM_EZ_FAILURE = "from_ez_failure";
    private static String TAG = "AddDeviceAPTipActivity";

    /**
     * Holds the FROM_EZ_FAILURE extra once onCreate returns; only onBackPressed reads this field.
     */
    private boolean mIsFromEzFailure = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsFromEzFailure = getIntent().getBooleanExtra(FROM_EZ_FAILURE, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for the two requests this screen starts are acted on; any other request
        // code is ignored, and super.onActivityResult is never called.
        switch(requestCode) {
            case REQUEST_CHOOSE_WIFI:
            case REQUEST_TO_BIND:
                publicResultDeal(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getTipImageRes() {
        return R.drawable.ty_adddevice_ap;
    }

    /**
     * Passes a child's result on to this activity's caller and closes this screen: 1012 and 1013
     * forward the result data too, 1014 and 1015 forward the code alone. Any other code, such as
     * RESULT_CANCELED after the user backs out of the Wi-Fi chooser, returns false and leaves this
     * screen open; onActivityResult ignores the returned flag.
     */
    private boolean publicResultDeal(int resultCode, Intent data) {
        boolean resultDeal = true;
        switch(resultCode) {
            case 1012:
            case 1013:
                setResult(resultCode, data);
                finish();
                break;
            case 1014:
            case 1015:
                setResult(resultCode);
                finish();
                break;
            default:
                resultDeal = false;
                break;
        }
        return resultDeal;
    }

    @Override
    protected int getImageTipDuration() {
        // Milliseconds that each of the two downloaded tip frames stays up in the base class's
        // looping animation.
        return 1500;
    }

    @Override
    protected String getTip() {
        // The base class calls these text getters only after it has parsed a non-null config, so
        // mDeviceTypeConfigBean needs no null check here.
        return mDeviceTypeConfigBean.getApTip();
    }

    @Override
    protected String getAddBtText() {
        return mDeviceTypeConfigBean.getApNextText();
    }

    @Override
    protected String getHelpBtText() {
        return mDeviceTypeConfigBean.getApHelpBtText();
    }

    @Override
    protected String getMemoText() {
        return mDeviceTypeConfigBean.getApMemoText();
    }

    @Override
    protected void statusLightTipInit() {
        // Called from super.onCreate, before mIsFromEzFailure is assigned, so read the extra directly
        if (getIntent().getBooleanExtra(FROM_EZ_FAILURE, false)) {
            TextView tipText = findViewById(R.id.status_light_tip);
            tipText.setText(R.string.ty_add_device_ez_failure_ap_tip);
        }
    }

    /**
     * No menu on this screen; the base class calls this hook during its onCreate.
     */
    @Override
    protected void initMenu() {

    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.status_light_option) {
            gotoNextActivity();
        } else if(v.getId() == R.id.status_light_help) {
            EventTracker.track(this, "event_add_device_ap_other_btn");
            EventTracker.track(this, "event_ap_connectDevice_hel");
            // Passes an empty URL when no stored config was parsed.
            ActivityNavigator.openUrl(this, getString(R.string.ty_ez_help), null != mDeviceTypeConfigBean ? mDeviceTypeConfigBean.getHelpUrl() : "");
        }
    }

    @Override
    protected void gotoNextActivity() {
        // Reads the extra rather than mIsFromEzFailure; both hold the same value once onCreate has
        // returned.
        if(getIntent().getBooleanExtra(FROM_EZ_FAILURE, false)) {
            gotoBindActivity();
        } else {
            gotoWifiChooseActivity();
        }
    }

    @Override
    protected int getDefaultAddBtRes() {
        return R.string.ty_add_device_ap_btn_info_next;
    }

    @Override
    protected int getDefaultHelpBtRes() {
        return R.string.ty_add_device_btn_info;
    }

    @Override
    protected int getDefaultMemoBtRes() {
        return R.string.ty_add_device_ap_info_memo;
    }

    private void gotoWifiChooseActivity() {
        EventTracker.track(this, "event_add_device_ap_btn");
        Intent intent = new Intent(this, WifiChooseActivity.class);
        intent.putExtra("extra_help_url", null != mDeviceTypeConfigBean ? mDeviceTypeConfigBean.getHelpUrl() : "");
        // Asks the Wi-Fi chooser for AP mode; its result comes back under REQUEST_CHOOSE_WIFI and
        // goes through publicResultDeal.
        intent.putExtra("config_mode", TuyaActivator.MODE_AP);
        ActivityNavigator.startForResult(this, intent, REQUEST_CHOOSE_WIFI, 0, false);
    }

    private void gotoBindActivity() {
        Intent openingIntent = getIntent();
        Intent intent = new Intent(this, DeviceBindActivity.class);
        // SSID and password are copied unchanged from the intent that opened this screen; a
        // missing extra is passed on as null.
        intent.putExtra("config_password", openingIntent.getStringExtra("config_password"));
        intent.putExtra("config_ssid", openingIntent.getStringExtra("config_ssid"));
        intent.putExtra("config_mode", TuyaActivator.MODE_AP);
        intent.putExtra("extra_help_url", null != mDeviceTypeConfigBean ? mDeviceTypeConfigBean.getHelpUrl() : "");
        ActivityNavigator.startForResult(this, intent, REQUEST_TO_BIND, 0, false);
    }

    @Override
    public void onBackPressed() {
        // When reached after an EZ failure, back reports 1014 to the caller before finishing; the
        // default back handling then runs in both cases.
        if(mIsFromEzFailure) {
            setResult(1014);
            finish();
        }
        super.onBackPressed();
    }
}
