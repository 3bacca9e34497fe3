/*
 * Offers two next steps from this screen. The bottom button opens APTipActivity with the Wi-Fi
 * name and password this screen received, flagged from_ez_failure. The help link opens
 * BrowserActivity on a fixed help page. The SSID and password are read once in onCreate and are
 * only passed along.
 */
package com.syteno.stencil.activity.addDevice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.activity.base.BrowserActivity;

import unnamed.EventTracker;
import unnamed.ActivityNavigator;

public class EZFailedActivity extends BaseActivity {

    public static final String FROM = "from";

    private static final String TAG = "EZFailedActivity";

    private String mSSId;
    private String mPassWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ez_failed);

        initToolbar();
        setTitle(R.string.choose_wifi);
        setDisplayHomeAsUpEnabled();

        // If either extra is absent, getStringExtra gives null, and that null is forwarded to
        // APTipActivity.
        mPassWord = getIntent().getStringExtra("config_password");
        mSSId = getIntent().getStringExtra("config_ssid");

        findViewById(R.id.tv_bottom_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.track(EZFailedActivity.this, "wifi_ap");
                Intent intent = new Intent(EZFailedActivity.this, APTipActivity.class);
                intent.putExtra("config_password", mPassWord);
                intent.putExtra("config_ssid", mSSId);
                intent.putExtra("from_ez_failure", true);
                // Started with request code 0; this class does not handle the result itself.
                ActivityNavigator.startForResult(EZFailedActivity.this, intent, 0, true);
            }
        });

        findViewById(R.id.add_device_tip_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.track(EZFailedActivity.this, "ec_add_device_search_help");

                Intent intent = new Intent(EZFailedActivity.this, BrowserActivity.class);
                // Opened with startActivity, not for a result, so nothing here changes when the
                // browser closes.
                intent.putExtra("Login", false);
                intent.putExtra("Refresh", true);
                intent.putExtra("Toolbar", true);
                intent.putExtra("Title", getString(R.string.ty_ez_help));
                intent.putExtra("Uri", "https://smarthome.example/reset");
                startActivity(intent);
            }
        });

    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
