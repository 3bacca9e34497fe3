package unnamed;

import android.app.Activity;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.model.ISmartDeviceView;

/**
 * The web panel's side of the app, for the device of the intent's "devId": a device the cloud
 * no longer holds closes the panel.
 */
public class SmartDevicePresenter extends BasePresenter {
    private final DeviceBean mDevice;

    public SmartDevicePresenter(Activity activity, ISmartDeviceView view) {
        String devId = activity.getIntent().getStringExtra("devId");
        mDevice = devId == null ? null : TuyaUser.getDeviceInstance().getDev(devId);
        if (mDevice == null) {
            view.deviceExit();
        }
    }

    /** A device that is gone has no menu. */
    public boolean isMenuHidden() {
        return mDevice == null;
    }

    /** The menu's "more": the device's more screen (request 1092) is not in the app yet. */
    public void onMenuClick(Activity activity) {
    }
}
