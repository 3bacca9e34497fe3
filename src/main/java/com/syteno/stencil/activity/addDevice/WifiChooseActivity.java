/*
 * Collects the target network and starts pairing. onCreate prefills the name from currentSsid, and
 * the Next button runs gotoBind, which checks the name, picks the pairing screen by config_mode
 * and passes on the name, password, mode and help URL.
 */
package com.syteno.stencil.activity.addDevice;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.tuya.smart.sdk.TuyaActivator;

import unnamed.ActivityNavigator;
import unnamed.ToastHelper;

/**
 * The Wi-Fi the device is to join: its name (the phone's own Wi-Fi to start with) and password.
 * Next opens the pairing screen of the mode ("config_mode": 1 EZ, which adds every device that
 * answers; 0 AP), which hands its result to this screen's caller.
 */
public class WifiChooseActivity extends BaseActivity {
    private EditText mSsid;
    private EditText mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_choose);
        initToolbar();
        setTitle(R.string.choose_wifi);
        setDisplayHomeAsUpEnabled();
        mSsid = findViewById(R.id.et_ssid);
        mPassword = findViewById(R.id.et_password);
        mSsid.setText(currentSsid());
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoBind();
            }
        });
    }

    /** The Wi-Fi the phone is on, or "" when it is on none or may not tell. */
    private String currentSsid() {
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        // A null at any step (no service, no connection info, no name) ends as the empty string
        // below.
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || ssid.equals(WifiManager.UNKNOWN_SSID)) {
            return "";
        }
        // getSSID puts quotes around a name it can read as UTF-8; the pattern strips one leading
        // and one trailing quote, so "HomeNet" in quotes becomes HomeNet, and an unquoted name is
        // left as it is.
        return ssid.replaceAll("^\"|\"$", "");
    }

    private void gotoBind() {
        // Only the name is trimmed; the password is sent exactly as typed, spaces included.
        String ssid = mSsid.getText().toString().trim();
        if (TextUtils.isEmpty(ssid)) {
            ToastHelper.showToast(this, R.string.ty_wifi_ssid_empty);
            return;
        }
        int mode = getIntent().getIntExtra("config_mode", TuyaActivator.MODE_EZ);
        // A missing mode counts as MODE_EZ and goes to MultiEZConifgActivity; every other value
        // goes to DeviceBindActivity.
        Intent intent = new Intent(this, mode == TuyaActivator.MODE_EZ ? MultiEZConifgActivity.class : DeviceBindActivity.class);
        intent.putExtra("config_ssid", ssid);
        intent.putExtra("config_password", mPassword.getText().toString());
        intent.putExtra("config_mode", mode);
        intent.putExtra("extra_help_url", getIntent().getStringExtra("extra_help_url"));
        // The pairing screen answers this screen's caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        ActivityNavigator.startActivity(this, intent, 0, true);
    }
}
