/*
 * Hosts a React Native device panel for the device whose id arrives in the launch intent. onCreate
 * reads the intent extras, registers the icon font, colours the status bar and creates the
 * presenter, all before super.onCreate, so the device id, bundle path and presenter are already
 * set when the base class runs. getPackages keeps the panel package in a field so that a new title
 * from the more-options screen can be pushed into it and it can be released in onDestroy. Each
 * resume asks the MQTT manager to reconnect.
 */
package com.syteno.stencil.activity.panel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.ReactPackage;
import com.facebook.react.views.text.ReactFontManager;
import com.tuya.smart.android.device.model.MqttManager;
import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseReactActivity;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import unnamed.AlarmUtils;
import unnamed.DebugConfig;
import unnamed.FilePaths;
import unnamed.FontErrorReporter;
import unnamed.LoginStatsReporter;
import unnamed.TYRCTModulePackage;
import unnamed.TYRCTPanelReactPackage;
import unnamed.TYRCTSmartPanelPresenter;
import unnamed.ToastHelper;

public class TYRCTSmartPanelActivity extends BaseReactActivity {

    public static final String EXTRA_DEVID = "devId";
    public static final String EXTRA_UIPATH = "uiPath";
    public static final String EXTRA_GWID = "gwId";
    public static final String EXTRA_BLE_ADDRESS = "ble_address";
    public static final String EXTRA_IS_VDEVICE = "isVDevice";
    public static final String EXTRA_IS_TASTE_DEVICE = "isVDevice";

    public static final String VALUE_IS_VDEVICE = "1";
    public static final String VALUE_IS_NOT_VDEVICE = "0";

    public static final String EXTRA_DEBUG = "debug";
    public static final String EXTRA_SHARE = "share";
    private static final String TAG = "TYRCTSmartPanelActivity";
    /**
     * Family name under which the downloaded font is registered with the React font manager, so JS
     * text styled with this family uses it.
     */
    private static final String FONT_FAMILY_NAME = "iconfont";
    private String mDeviceId;
    private String mUiPath;
    /**
     * Created in getPackages and null until then, which is why onDestroy checks it before
     * releasing.
     */
    private TYRCTPanelReactPackage mTYRCTPanelReactPackage;
    private TYRCTSmartPanelPresenter mPresenter;
    /**
     * Set from the debug extra; when true it turns developer support on whatever the stored flag
     * says.
     */
    private boolean isDebug;

    @Override
    protected String getMainComponentName() {
        return "TYRCTApp";
    }

    @Nullable
    @Override
    protected Bundle getLaunchOptions() {
        // Delegates to the presenter, so it relies on onCreate having created mPresenter first.
        return mPresenter.getLaunchOptions();
    }


    @Override
    protected boolean getUseDeveloperSupport() {
        // Developer support is on when the intent asked for debug, or when both the stored
        // rn-debug flag (default false) and the build's rn-debug switch are true. Example: isDebug
        // false, stored flag true, switch false gives false.
        boolean rnDebug = LoginStatsReporter
                .read("tyrct_is_rn_debug", false);
        return isDebug || ( rnDebug && DebugConfig.rnDebugEnabled);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for REQUEST_PANEL_MORE that carries data is handled. It either closes the
        // panel or passes a non-empty new title to the React package.
        if (requestCode == PanelMoreActivity.REQUEST_PANEL_MORE && resultCode == Activity.RESULT_OK && data != null) {
            // Exit wins over a title change; the title extra is only read when no exit was asked
            // for.
            boolean needExit = data.getBooleanExtra("extra_result_need_exit", false);
            if (needExit) {
                finish();
            } else {
                String title = data.getStringExtra("extra_result_change_title");
                if (!TextUtils.isEmpty(title)) {
                    mTYRCTPanelReactPackage.updateTitle(title);
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not just the first start.
        MqttManager.reConnectMqtt();
    }

    @Override
    protected List<ReactPackage> getPackages() {
        // A new package is built on each call with the current device id, so initParams must have
        // run before this.
        mTYRCTPanelReactPackage = new TYRCTPanelReactPackage(this, mDeviceId);
        return Arrays.<ReactPackage>asList(
                mTYRCTPanelReactPackage,
                new TYRCTModulePackage()
        );
    }

    @Nullable
    @Override
    protected String getJSBundleFile() {
        // A null or empty uiPath falls back to the base class's bundle; otherwise the bundle is
        // looked up under that UI path.
        return TextUtils.isEmpty(mUiPath) ? super.getJSBundleFile() : FilePaths.getJsBundlePath(mUiPath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initParams();
        initFonts();
        AlarmUtils.setStatusBarColor(TYRCTSmartPanelActivity.this, Color.parseColor("#000000"));
        mPresenter = new TYRCTSmartPanelPresenter(this,mDeviceId);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    private void initParams() {
        mDeviceId = getIntent().getStringExtra(EXTRA_DEVID);
        mUiPath = getIntent().getStringExtra(EXTRA_UIPATH);

        isDebug = getIntent().getBooleanExtra(EXTRA_DEBUG, false);
        // A missing device id cannot drive a panel, so the user sees a system error and the
        // activity is closed.
        if (TextUtils.isEmpty(mDeviceId)) {
            ToastHelper.showToast(this, R.string.system_error);
            finish();
        }

    }

    private void initFonts() {
        // Typeface.createFromFile throws a RuntimeException when the file cannot be read; that
        // case is reported and the panel carries on without the custom family.
        try {
            Typeface font = Typeface.createFromFile(FilePaths.getFontPath());
            ReactFontManager.getInstance().setTypeface(FONT_FAMILY_NAME, Typeface.NORMAL, font);
        } catch (RuntimeException e) {
            FontErrorReporter.report();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTYRCTPanelReactPackage != null) {
            mTYRCTPanelReactPackage.release();
        }
        // The presenter is created unconditionally in onCreate, so it is not null-checked here.
        mPresenter.onDestroy();
    }
}
