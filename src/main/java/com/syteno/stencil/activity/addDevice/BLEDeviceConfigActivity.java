/*
 * Search-and-connect screen for Bluetooth LE devices. On every resume it checks the location
 * permission through CheckPermissionUtils. Once the permission is granted, check() shows one of
 * three views: a notice that BLE is unsupported, a tip to turn Bluetooth on, or the scanning view
 * with its ripple animation, in which case BLEConfigPresenter is also started. The presenter
 * reports back through the IBLEConfigView callbacks: updateList fills the RecyclerView, loadStart
 * and loadFinish show and hide a loading dialog, and exit sets the result and closes the screen.
 * Tapping a listed device asks the presenter to connect to it.
 */
package com.syteno.stencil.activity.addDevice;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.skyfishjy.library.RippleBackground;
import com.tuya.ble.BLEPresenter;
import com.tuya.ble.bean.BLEDevBean;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.adapter.BLEDeviceAdapter;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.utils.CheckPermissionUtils;
import com.syteno.stencil.view.IBLEConfigView;

import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.AlarmUtils;
import unnamed.BLEConfigPresenter;
import unnamed.LoadingDialogHelper;

public class BLEDeviceConfigActivity extends BaseActivity implements IBLEConfigView {

    private BLEDeviceAdapter mAdapter;
    private View mVMain;
    private View mVTip;
    private TextView tvTip;
    private TextView tvSubTip;
    private ImageView ivTip;
    /**
     * Set by check() when the OS is older than API 18 or lacks BLE; in that state, tapping the tip
     * image leaves the screen instead of restarting the scan.
     */
    private boolean mUnSupport = false;
    private BLEConfigPresenter mPresenter;
    private CheckPermissionUtils checkPermission;
    private static final int REQUEST_CODE_FOR_PERMISSION = 222;
    private View mVWaitAddExplain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bledevice_search);
        initToolbar();
        initMenu();
        initView();
        // Both checkPermission and mPresenter are created here, before the first onResume, which
        // needs both.
        checkPermission=new CheckPermissionUtils(this);
        mPresenter = new BLEConfigPresenter(this,this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from system settings or a permission dialog
        // rechecks BLE support and Bluetooth state.
        if (checkPermission.checkSinglePermission("android.permission.ACCESS_COARSE_LOCATION",REQUEST_CODE_FOR_PERMISSION)) {
            check();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull  String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A result for another request code, or a denial as judged by CheckPermissionUtils, shows
        // a dialog whose button opens this app's settings page and closes the screen.
        if(requestCode!=REQUEST_CODE_FOR_PERMISSION
                || !checkPermission.onRequestPermissionsResult(permissions, grantResults)){
            // Inserts the app name into the failure text.
            String tip= AlarmUtils.format(getString(R.string.bluetooth_failure),StencilApp.appName);
            DialogUtil.a(BLEDeviceConfigActivity.this, tip, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // The package URI selects this app's own details page in system settings.
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                    finish();
                }
            });
        }
    }


    /**
     * Opens this screen for a result; the caller receives whatever code exit() sets.
     */
    public static void gotoBLEDeviceSearchActivity(Activity activity,int requestCode)
    {
        Intent intent=new Intent(activity,BLEDeviceConfigActivity.class);
        ActivityNavigator.startForResult(activity,intent,requestCode, 0,false);
    }

    private void initMenu() {
        setTitle(R.string.bluetooth_add);
        setDisplayHomeAsUpEnabled();
    }

    private void initView() {
        RecyclerView rvBLEDevice = findViewById(R.id.rv_ble_scan);
        rvBLEDevice.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BLEDeviceAdapter(this);
        rvBLEDevice.setAdapter(mAdapter);
        mAdapter.setOnDeviceItemClick(new BLEDeviceAdapter.OnDeviceItemClick() {

            @Override
            public void onDeviceItemClick(BLEDevBean bean) {
                // Connection is left to the presenter, which reports progress through loadStart,
                // loadFinish and exit.
                mPresenter.connect(bean);
            }
        });

        mVMain = findViewById(R.id.rl_ble_main);
        mVTip = findViewById(R.id.rl_ble_tip);
        tvTip = findViewById(R.id.tv_ble_tip);
        tvSubTip = findViewById(R.id.tv_ble_sub_tip);

        ivTip = findViewById(R.id.iv_ble_tip);
        ivTip.setOnClickListener(mOnClickListener);

        mVWaitAddExplain=findViewById(R.id.tv_ble_explanation);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tip image doubles as the action button: it exits with RESULT_CANCELED when BLE
            // is unsupported, and otherwise starts the presenter again.
            if (v.getId() == R.id.iv_ble_tip) {
                if (mUnSupport) {
                    exit(Activity.RESULT_CANCELED, null);
                } else {
                    mPresenter.start();

                }
            }
        }
    };

    private void check() {
        // BLE needs API 18 (JELLY_BEAN_MR2) or newer and the FEATURE_BLUETOOTH_LE system feature;
        // lacking either one shows the unsupported tip.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2
                || !getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            mUnSupport = true;
            mVMain.setVisibility(View.GONE);
            mVTip.setVisibility(View.VISIBLE);
            tvTip.setText(R.string.bluetooth_notsupport);
            tvSubTip.setText(R.string.bluetooth_notsupport_ex);
            ivTip.setImageResource(R.drawable.ty_ble_none_surport);
        } else {
            mUnSupport = false;
            if (BLEPresenter.a(this)) {
                //扫描设备列表
                showMain();
                mPresenter.start();
            } else {
                //未打开蓝牙
                mVMain.setVisibility(View.GONE);
                mVTip.setVisibility(View.VISIBLE);
                tvTip.setText(R.string.bluetooth_off);
                tvSubTip.setText(R.string.bluetooth_off_ex);
                ivTip.setImageResource(R.drawable.ty_ble_click_open);
            }
        }
    }



    public void showMain() {
        mVMain.setVisibility(View.VISIBLE);
        mVTip.setVisibility(View.GONE);
        // The ripple animation is started again each time the main view is shown.
        RippleBackground rippleBackground=findViewById(R.id.content);
        rippleBackground.startRippleAnimation();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected String getPageName() {
        return "BLEDeviceSearchActivity";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class teardown.
        mPresenter.onDestroy();
    }

    @Override
    public void updateList(List<BLEDevBean> beanList) {
        mAdapter.updateData(beanList);
        // The explanation appears only when at least one device is listed; INVISIBLE rather than
        // GONE keeps its space in the layout.
        if(beanList!=null&&!beanList.isEmpty())
        {
            mVWaitAddExplain.setVisibility(View.VISIBLE);
        }
        else{
            mVWaitAddExplain.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void loadStart() {
        LoadingDialogHelper.show(this,R.string.ty_mqtt_connecting);
    }

    @Override
    public void loadFinish() {
        LoadingDialogHelper.dismiss();
    }

    @Override
    public void exit(int resultCode, Intent intent) {
        // A null intent sets the result code without any result data.
        if(intent!=null) {
            setResult(resultCode, intent);
        }
        else{
            setResult(resultCode);
        }
        finish();
    }

}
