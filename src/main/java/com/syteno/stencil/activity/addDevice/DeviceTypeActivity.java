/*
 * Lists device types loaded by a DeviceTypePresenter and sends each pick to its tip screen. Scheme
 * "gprs" goes to GPRSTipActivity, and every other scheme goes to EzTipActivity, which also gets
 * the scheme when it is "ble". The toolbar menu opens the code scanner, and a scanned code is
 * forwarded to DeviceScanActivity. Result codes from these child screens decide whether this page
 * closes. It also closes on a PageCloseEventModel from the SDK event bus, which it joins in
 * onCreate and leaves in onDestroy.
 */
package com.syteno.stencil.activity.addDevice;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.ble.BLEPresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.adapter.DevTypeAdapter;
import com.syteno.stencil.bean.DeviceTypeBeanWrapper;
import com.syteno.stencil.component.qrcode.android.CaptureActivity;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.view.IDeviceTypeView;

import java.util.List;

import unnamed.ToastHelper;
import unnamed.DeviceTypePresenter;
import unnamed.ActivityNavigator;
import unnamed.DeviceResultHelper;
import unnamed.LoginStatsReporter;

public class DeviceTypeActivity extends BaseActivity implements PageCloseEvent, IDeviceTypeView {
    private static final String TAG = "DeviceTypeActivity";
    /**
     * The tip screens and DeviceScanActivity both start under this request code, so one branch of
     * onActivityResult handles all their results.
     */
    private static final int REQUEST_ADD_DEVICE = 911;
    private DevTypeAdapter mAdapter;
    private DeviceTypePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_type);
        initTitle();
        initView();

        initPresenter();

        // Must stay paired with the unregister in onDestroy, or the bus would keep this destroyed
        // activity reachable.
        TuyaSdk.getEventBus().register(this);
    }

    private void initPresenter() {
        mPresenter = new DeviceTypePresenter(this, this);
        // Loading starts right after creation; the list fills when the presenter calls
        // updateTypeList.
        mPresenter.loadDeviceTypes();
    }

    private void initTitle() {
        initToolbar();
        setTitle(getString(R.string.ty_add_device_sort));
        setDisplayHomeAsUpEnabled();

        int res = R.menu.toolbar_dev_type;
        // A white title bar colour selects the white menu variant.
        if (mTitleBarColor == Color.WHITE) {
            res = R.menu.toolbar_dev_type_white;
        }

        setMenu(res, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(DeviceTypeActivity.this, CaptureActivity.class);
                intent.putExtra("extra_source_from", "4");
                // The scanner result comes back with request code 0.
                ActivityNavigator.startForResult(DeviceTypeActivity.this, intent, 0, false);
                return true;
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // A code scanned here is a cellular device's ID: it is added as on the ID screen.
            case 0:
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent(this, DeviceScanActivity.class);
                    // Copies all extras of the scanner result into the new intent.
                    intent.putExtras(data);
                    ActivityNavigator.startForResult(this, intent, REQUEST_ADD_DEVICE, false);
                }
                break;
            case REQUEST_ADD_DEVICE:
                // Any other result code, including RESULT_CANCELED, leaves this page open.
                switch (resultCode) {
                    case 1012:
                        String deviceId = data.getStringExtra("extra_device_id");
                        // Unlike in EzTipActivity, the helper's return value is not used here, and
                        // the page finishes either way.
                        DeviceResultHelper.shouldFinish(getIntent(), deviceId);
                        finish();
                        break;
                    case 1013:
                        DeviceResultHelper.shouldFinish(getIntent(), this);
                        finish();
                        break;
                    // 1014 closes this page without calling the helper.
                    case 1014:
                        finish();
                        break;
                }
                break;
            // Any result under 912 first sets the BLE presenter inactive, whatever its result
            // code; only 1012 then closes the page.
            case 912:
                BLEPresenter.a().setActive(false);
                if (resultCode == 1012) {
                    String deviceId = data.getStringExtra("extra_device_id");
                    DeviceResultHelper.shouldFinish(getIntent(), deviceId);
                    finish();
                }
                break;
        }

    }

    private void initView() {
        ListView rvDevType = findViewById(R.id.rv_device_type);
        mAdapter = new DevTypeAdapter(this);
        rvDevType.setAdapter(mAdapter);
        rvDevType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The cast relies on the adapter holding the DeviceTypeBeanWrapper list given to
                // updateTypeList.
                DeviceTypeBeanWrapper bean = (DeviceTypeBeanWrapper) mAdapter.getItem(position);
                gotoTipActivity(bean);
            }
        });

    }

    @Override
    public void updateTypeList(List<DeviceTypeBeanWrapper> typeBeanWrappers) {
        mAdapter.setData(typeBeanWrappers);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        // Back leaves through ActivityNavigator with code 4 instead of a plain finish, as
        // EzTipActivity also does when started as an entry point.
        ActivityNavigator.closeWithCode(this, 4);
    }

    @Override
    public void showToast(String msg) {
        ToastHelper.showToast(this, msg);
    }

    @Override
    public void gotoTipActivity(DeviceTypeBeanWrapper wrapper) {
        Intent intent;
        // TextUtils.equals accepts a null scheme, which falls through to EzTipActivity with no
        // scheme extra.
        if (TextUtils.equals(wrapper.getTypeBean().getScheme(), "gprs")) {
            intent = new Intent(this, GPRSTipActivity.class);
        } else {
            intent = new Intent(this, EzTipActivity.class);
            if (TextUtils.equals(wrapper.getTypeBean().getScheme(), "ble")) {
                intent.putExtra("extra_device_type_shceme", wrapper.getTypeBean().getScheme());
            }
        }

        // The chosen type's display config is saved as JSON under device_type_config_json before
        // the tip screen starts.
        LoginStatsReporter.save(
                "device_type_config_json", JSONObject.toJSONString(wrapper.getTypeBean().getDisplay()));
        ActivityNavigator.startForResult(this, intent, REQUEST_ADD_DEVICE, 0, false);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        mPresenter.onDestroy();
    }

    @Override
    public void onEvent(PageCloseEventModel model) {
        finish();
    }
}
