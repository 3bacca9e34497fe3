/*
 * A debug screen that opens a panel activity with values the user types: gateway id, device id, UI
 * path and a development-server host. Values stored by LoginStatsReporter and the default shared
 * preferences fill the fields on open. Submitting saves everything and starts
 * TYRCTSmartPanelActivity with the typed values and the debug flag set. The two switches save
 * their own flags as soon as they change.
 */
package com.syteno.stencil.activity.panel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.android.device.utils.PreferencesUtil;
import com.tuya.smart.widget.SwitchButton;
import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;

import unnamed.ToastHelper;
import unnamed.ActivityNavigator;
import unnamed.LoginStatsReporter;

public class TYRCTBeforeActivity extends BaseActivity {
    private final static String TAG = "TYRCTBeforeActivity";
    /**
     * Key under which LoginStatsReporter stores the debug switch; the switch listener writes it at
     * once.
     */
    public final static String TYRCT_IS_RN_DEBUG = "tyrct_is_rn_debug";
    /**
     * Default-preferences key that holds the host with the port suffix added.
     */
    public static final String TYRCT_DEBUG_HTTP_HOST = "debug_http_host";

    private final static String TYRCT_GW_ID = "tyrct_gw_id";
    private final static String TYRCT_UI_PATH = "tyrct_ui_path";
    private final static String TYRCT_DEVICE_ID = "tyrct_device_id";
    /**
     * Appended by setIp and stripped by getIp, so the field shows and accepts only the host part.
     */
    private final static String TYRCT_PORT = ":8081";

    EditText mGwIdET;
    EditText mDeviceIdET;
    EditText mUiPathET;
    EditText mRnIpET;
    TextView mRnIpSubmitTV;
    SwitchButton mRnDebugSB;

    private String mGwId;
    private String mDeviceId;
    private String mUiPath;
    private String mRnIp;
    private boolean mIsRnDebug;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_before_rn);
        initToolbar();
        initMenu();
        // initParams must run before initView, because initView copies these loaded values into
        // the fields.
        initParams();
        initView();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    private void initMenu() {
        setTitle("React Native");
        setDisplayHomeAsUpEnabled();
        hideTitleBarLine();
    }

    private void initView() {
        mGwIdET = findViewById(R.id.gw_id);
        mDeviceIdET = findViewById(R.id.device_id);
        mUiPathET = findViewById(R.id.ui_path);
        mRnIpET = findViewById(R.id.rn_ip);
        mRnIpSubmitTV = findViewById(R.id.rn_ip_submit);
        mRnDebugSB = findViewById(R.id.rn_debug);

        mGwIdET.setText(mGwId);
        mDeviceIdET.setText(mDeviceId);
        mUiPathET.setText(mUiPath);
        mRnIpET.setText(mRnIp);
        mRnDebugSB.initChecked(mIsRnDebug);

        mRnDebugSB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The debug flag is stored as soon as the switch moves, unlike the text fields,
                // which wait for submit.
                LoginStatsReporter.save(TYRCT_IS_RN_DEBUG, isChecked);
            }
        });

        mRnIpSubmitTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host and the panel's values are saved only on submit, and the panel then
                // opens with them. Typing alone stores nothing.
                setIp(mRnIpET.getText().toString());
                saveParams();
                ToastHelper.showToast(TYRCTBeforeActivity.this, R.string.success);
                gotoTYRCTSmartPanel();
            }
        });

        ((SwitchButton) findViewById(R.id.sb_map)).setChecked(PreferencesUtil.getBoolean("GOOGLE_MAP",false));
        ((SwitchButton) findViewById(R.id.sb_map)).setOnCheckedChangeListener(new  CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the map switch state under its own preference key each time it changes.
                PreferencesUtil.set("GOOGLE_MAP",isChecked);
            }
        });
    }

    private void initParams() {
        // Empty string is the default for any value never saved, so the field opens blank.
        mGwId = LoginStatsReporter.read(TYRCT_GW_ID, "");
        mDeviceId = LoginStatsReporter.read(TYRCT_DEVICE_ID, "");
        mUiPath = LoginStatsReporter.read(TYRCT_UI_PATH, "");
        mRnIp = getIp();
        mIsRnDebug = LoginStatsReporter.read(TYRCT_IS_RN_DEBUG, false);
    }

    private void saveParams() {
        // Only the three text fields are saved here; the host is saved separately by setIp.
        LoginStatsReporter.save(TYRCT_GW_ID, mGwIdET.getText().toString());
        LoginStatsReporter.save(TYRCT_DEVICE_ID, mDeviceIdET.getText().toString());
        LoginStatsReporter.save(TYRCT_UI_PATH, mUiPathET.getText().toString());
    }

    private void gotoTYRCTSmartPanel() {
        Intent intent = new Intent(this, TYRCTSmartPanelActivity.class);
        // The extras come straight from the fields rather than from storage, and debug is always
        // true for this launch.
        intent.putExtra("gwId", mGwIdET.getText().toString());
        intent.putExtra("devId", mDeviceIdET.getText().toString());
        intent.putExtra("uiPath", mUiPathET.getText().toString());
        intent.putExtra("debug", true);
        ActivityNavigator.startActivity(this, intent, 0, false);
    }

    private void setIp(String ip) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The stored value is the typed host followed by the port suffix. An empty field still
        // stores the suffix alone.
        editor.putString(TYRCT_DEBUG_HTTP_HOST, ip + TYRCT_PORT);
        editor.apply();
    }

    private String getIp() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // replace removes every occurrence of the suffix, so a saved value reads back as the bare
        // host. A built-in default host is used when nothing is stored.
        return sharedPreferences.getString(TYRCT_DEBUG_HTTP_HOST, "192.168.20.229").replace(TYRCT_PORT, "");
    }
}
