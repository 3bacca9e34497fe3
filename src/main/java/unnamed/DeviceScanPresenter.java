/*
 * Drives the device-by-ID screen. The ID field is filled from the launch intent or a scanner
 * result, and searchDevice hands the lookup to DeviceScanModel, whose answer comes back through
 * mHandler into handleMessage. A 1012 or 1013 result from the add screen is copied onto this
 * screen before it closes, which continues the chain back to the flow's first screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.syteno.stencil.bean.CommonDeviceBean;
import com.syteno.stencil.component.qrcode.android.CaptureActivity;
import com.syteno.stencil.view.IDeviceScanView;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.http.BusinessResponse;

/**
 * Adds a cellular device by its ID: fills the ID field from the scanner (or from a code scanned
 * before this screen opened), looks the device up and hands the add screen's result on.
 */
public class DeviceScanPresenter extends BasePresenter {
    private static final int REQUEST_SCAN = 0;
    private static final int REQUEST_BIND = 1101;

    private final Activity mActivity;
    private final IDeviceScanView mView;
    private final DeviceScanModel mModel;

    public DeviceScanPresenter(Activity activity, IDeviceScanView view) {
        mActivity = activity;
        mView = view;
        // The model posts to this presenter's handler, which is how its replies reach
        // handleMessage.
        mModel = new DeviceScanModel(activity, mHandler);
        // A code scanned before this screen opened arrives as the same extra on the launch intent.
        fillScanned(activity.getIntent());
    }

    public void searchDevice(String uuid, String countryCode) {
        mModel.queryDevice(uuid, countryCode);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SCAN && resultCode == Activity.RESULT_OK) {
            fillScanned(data);
        } else if (requestCode == REQUEST_BIND && (resultCode == 1012 || resultCode == 1013)) {
            mActivity.setResult(resultCode, data);
            mActivity.finish();
        }
    }

    private void fillScanned(Intent data) {
        String uuid = data == null ? null : data.getStringExtra(CaptureActivity.EXTRA_RESULT);
        // Missing data or a missing extra leaves the current field text as it is.
        if (uuid != null) {
            mView.updateUUid(uuid);
            mView.updateConfirm();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The loading indicator is hidden for every message, including codes that neither branch
        // handles.
        mView.hideLoading();
        if (msg.what == 104) {
            mView.gotoSucc(((CommonDeviceBean) msg.obj).getDevId());
        } else if (msg.what == 103) {
            ToastHelper.showToast(mActivity, ((BusinessResponse) msg.obj).getErrorMsg());
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }
}
