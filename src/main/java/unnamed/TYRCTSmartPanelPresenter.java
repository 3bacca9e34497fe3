/*
 * Builds the bundle a React Native panel is launched with for one device. gwId and isVDevice are
 * copied as strings from the activity's current intent on each call, while name, productId and the
 * data points, serialised to JSON with fastjson, are added only when the device list has the
 * device. A null devId skips the lookup, leaving just devId, gwId and isVDevice in the bundle.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.activity.panel.TYRCTSmartPanelActivity;

/**
 * The React Native panel's side of the app: what the panel starts with.
 */
public class TYRCTSmartPanelPresenter extends BasePresenter {
    private final Activity mActivity;
    private final String mDevId;

    public TYRCTSmartPanelPresenter(Activity activity, String devId) {
        mActivity = activity;
        mDevId = devId;
    }

    /**
     * The device the panel shows: its id, gateway, whether it is a demo device, and, when the
     * cloud knows it, its name, product and data points (JSON).
     */
    public Bundle getLaunchOptions() {
        Intent intent = mActivity.getIntent();
        Bundle options = new Bundle();
        options.putString("devId", mDevId);
        options.putString("gwId", intent.getStringExtra(TYRCTSmartPanelActivity.EXTRA_GWID));
        options.putString("isVDevice", intent.getStringExtra(TYRCTSmartPanelActivity.EXTRA_IS_VDEVICE));
        DeviceBean device = mDevId == null ? null : TuyaUser.getDeviceInstance().getDev(mDevId);
        if (device != null) {
            options.putString("name", device.getName());
            options.putString("productId", device.getProductId());
            // The data points go in as one JSON string because the panel reads them as text, not
            // as a bundle of typed values.
            options.putString("dps", JSON.toJSONString(device.getDps()));
        }
        return options;
    }
}
