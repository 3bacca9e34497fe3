/*
 * Looks up the device named by the launching intent's "devId" once, when the presenter is built,
 * and keeps it for the panel screen's menu. With no id, or an id the device list does not return,
 * the view is told to exit at once and isMenuHidden reports true; onMenuClick reads the device's
 * id, so it needs a device to be present.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.activity.panel.PanelMoreActivity;
import com.syteno.stencil.model.ISmartDeviceView;

/**
 * The web panel's side of the app, for the device of the intent's "devId": a device the cloud
 * no longer holds closes the panel.
 */
public class SmartDevicePresenter extends BasePresenter {
    private final DeviceBean mDevice;
    private final ISmartDeviceView mView;

    public SmartDevicePresenter(Activity activity, ISmartDeviceView view) {
        mView = view;
        String devId = activity.getIntent().getStringExtra("devId");
        // Checking for null here keeps getDev from being asked for a null id; both ways of missing
        // leave mDevice null.
        mDevice = devId == null ? null : TuyaUser.getDeviceInstance().getDev(devId);
        if (mDevice == null) {
            view.deviceExit();
        }
    }

    /** A device that is gone has no menu. */
    public boolean isMenuHidden() {
        return mDevice == null;
    }

    /** The menu's "more": the more screen (request 1092) of the device, or of the panel's group. */
    public void onMenuClick(Activity activity) {
        // The title comes from the view rather than the device record, and groupId is -1 when the
        // intent has none.
        PanelMoreActivity.gotoPanelMoreActivity(activity, 0, mDevice.getDevId(), mView.getDeviceTitle(), null,
                activity.getIntent().getLongExtra("groupId", -1));
    }
}
