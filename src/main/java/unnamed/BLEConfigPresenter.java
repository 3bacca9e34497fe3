/*
 * Scans through the BleDeviceModel, whose list changes arrive as handler messages, and pairs a
 * tapped device through the SDK's link for its address. connect records the device, shows loading
 * and registers mConfigListener before the pairing starts. The listener's callbacks end the
 * loading, and on success the device is added to the model's list before the screen exits. Only
 * one device at a time is tracked, in mPairing.
 */
package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Message;

import com.syteno.stencil.model.addDevice.IBLEModel;
import com.syteno.stencil.view.IBLEConfigView;
import com.tuya.ble.BLELinkManager;
import com.tuya.ble.BLEPresenter;
import com.tuya.ble.bean.BLEDevBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.presenter.BasePresenter;

/**
 * The BLE search screen's work: the scan and its list (BleDeviceModel), and pairing a chosen device
 * (BLEDeviceModel on the SDK's link to it). A paired device closes the screen with 1012 and its id.
 */
public class BLEConfigPresenter extends BasePresenter {
    private final Activity mActivity;
    private final IBLEConfigView mView;
    private final IBLEModel mModel;
    /**
     * The device being paired; the success callback adds it to the model.
     */
    private BLEDevBean mPairing;

    public BLEConfigPresenter(Activity activity, IBLEConfigView view) {
        mActivity = activity;
        mView = view;
        mModel = new BleDeviceModel(activity, mHandler);
    }

    /** Scans, or with Bluetooth off asks the user to switch it on. */
    public void start() {
        if (BLEPresenter.a(mActivity)) {
            mModel.startScan();
        } else {
            mActivity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        }
    }

    public void connect(BLEDevBean bean) {
        mPairing = bean;
        mView.loadStart();
        // The listener is registered for the address before the link pairs, so the pairing's
        // results reach mConfigListener.
        BLEPresenter.a().a(bean.getAddress(), mConfigListener);
        BLELinkManager link = BLEPresenter.a().getLink(bean.getAddress());
        // A separate BLEDeviceModel is made for this device, bound to a handler built on the link.
        link.pair(new BLEDeviceModel(mActivity, bean, new SafeHandler(link)));
    }

    private final BLELinkManager.OnBLEConfigListener mConfigListener = new BLELinkManager.OnBLEConfigListener() {
        @Override
        public void a(String devId, String devName) {
            mView.loadFinish();
            mModel.addDevice(mPairing);
            mView.updateList(mModel.getDevices());
            // The screen's result is code 1012, with the new device's id under extra_device_id.
            mView.exit(1012, new Intent().putExtra("extra_device_id", devId));
        }

        @Override
        public void a(String devId, String devName, String errorCode, String errorMessage) {
            // A failure only ends the loading and shows the message; mPairing keeps the device
            // until the next connect.
            mView.loadFinish();
            ToastHelper.showToast(mActivity, errorMessage);
        }

        @Override
        public void a(String devId, String devName, String productId) {
        }
    };

    /** 1015: the scan's list is new; 1013: the cloud named one of its devices. */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1015 || msg.what == 1013) {
            mView.updateList(mModel.getDevices());
        }
        // Every message is consumed; codes other than 1015 and 1013 change nothing.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((BleDeviceModel) mModel).onDestroy();
    }
}
