/*
 * Builds the device info rows for the device id in the intent, using the SDK's local device
 * lookup, and hands them to the view in one call. The id row is always present; the other rows
 * need the device to be known.
 */
package unnamed;

import android.app.Activity;

import com.syteno.stencil.R;
import com.syteno.stencil.activity.panel.DevInfoActivity;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.view.panel.IDevInfoView;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The facts the cloud holds of the intent's device: its id, name, product and whether it is online.
 */
public class DevInfoPresenter extends BasePresenter {
    private final Activity mActivity;
    private final IDevInfoView mView;

    public DevInfoPresenter(Activity activity, IDevInfoView view) {
        mActivity = activity;
        mView = view;
    }

    public void loadData() {
        String devId = mActivity.getIntent().getStringExtra(DevInfoActivity.INTENT_DEVID);
        // This may be null when the SDK does not know the id; then only the id row is shown.
        DeviceBean device = TuyaUser.getDeviceInstance().getDev(devId);
        List<MenuBean> rows = new ArrayList<>();
        rows.add(new MenuBean(mActivity.getString(R.string.ty_dev_info_id), devId, null));
        if (device != null) {
            rows.add(new MenuBean(mActivity.getString(R.string.ty_dev_info_name), device.getName(), null));
            rows.add(new MenuBean(mActivity.getString(R.string.ty_dev_info_product), device.getProductId(), null));
            // The status row shows the online or offline string, chosen by the device's online
            // flag.
            rows.add(new MenuBean(mActivity.getString(R.string.ty_dev_info_status),
                    mActivity.getString(device.getIsOnline() ? R.string.online : R.string.offline), null));
        }
        mView.updateData(rows);
    }
}
