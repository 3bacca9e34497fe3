/*
 * Runs Wi-Fi pairing for the pairing screen. startConfig builds an activator with this presenter
 * as listener; onActivated collects each new device id and shows the success page on the first,
 * and onFinished shows the failure page only when none arrived. The collected ids then feed
 * renameDevice and shareDevices, and onDestroy stops any pairing still running.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.syteno.stencil.R;
import com.syteno.stencil.model.ISuccessCallback;
import com.syteno.stencil.model.addDevice.IECBindView;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.TuyaActivator;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

/**
 * Pairs Wi-Fi devices (EZ or AP mode) with the SDK's activator and tells the pairing screen how it
 * goes; renames and shares the devices it added.
 */
public class ECBindPresenter extends BasePresenter implements TuyaActivator.IActivatorListener {
    protected final Activity mActivity;
    private final IECBindView mView;
    private final CommonBusiness mBusiness = new CommonBusiness();
    /**
     * Ids in the order the activator reported them; the first is the one getDevId returns.
     */
    private final ArrayList<String> mDevIds = new ArrayList<>();
    private TuyaActivator mActivator;

    public ECBindPresenter(Activity activity, IECBindView view) {
        mActivity = activity;
        mView = view;
    }

    /** mode: TuyaActivator.MODE_EZ or MODE_AP. */
    public void startConfig(String ssid, String password, int mode) {
        mActivator = new TuyaActivator(ssid, password, mode, this);
        mActivator.start();
    }

    @Override
    public void onActivated(DeviceBean device) {
        mDevIds.add(device.getDevId());
        // Only the first device switches pages; later ones are only added to the list.
        if (mDevIds.size() == 1) {
            mView.showSuccessPage();
        }
    }

    @Override
    public void onFinished() {
        // Devices already added keep the success page even after pairing ends.
        if (mDevIds.isEmpty()) {
            mView.showFailurePage();
        }
    }

    /** The first device added, or null. */
    public String getDevId() {
        return mDevIds.isEmpty() ? null : mDevIds.get(0);
    }

    /**
     * Returns the presenter's own list, not a copy, so later activations show up in it.
     */
    public ArrayList<String> getDevIds() {
        return mDevIds;
    }

    /** Asks the user for the device's new name and renames it in the cloud; then tells callback the name. */
    public void renameDevice(final String devId, String name, final ISuccessCallback callback) {
        // The field is pre-filled with the current name.
        final EditText input = new EditText(mActivity);
        input.setText(name);
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.ty_rename)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Leading and trailing spaces are dropped before the name goes to the
                        // cloud and to the callback.
                        final String newName = input.getText().toString().trim();
                        mBusiness.renameDevice(devId, newName, new Business.ResultListener<String>() {
                            @Override
                            public void onFailure(BusinessResponse response, String result, String apiName) {
                                ToastHelper.showToast(mActivity, response.getErrorMsg());
                            }

                            @Override
                            public void onSuccess(BusinessResponse response, String result, String apiName) {
                                // The callback hears only after the cloud accepts the name; a
                                // failure shows the server's message and leaves the callback
                                // uncalled.
                                callback.onSuccess(newName);
                            }
                        });
                    }
                })
                .show();
    }

    /** Hands the devices back along the flow to share (1013), and closes the screen. */
    public void shareDevices(ArrayList<String> devIds) {
        Intent data = new Intent();
        data.putStringArrayListExtra("extra_device_ids", devIds);
        // The single-id extra carries the first id, or null for an empty list, next to the full
        // list.
        data.putExtra("extra_device_id", devIds.isEmpty() ? null : devIds.get(0));
        // Result 1013 is the one that earlier screens pass back toward the flow's first screen.
        mActivity.setResult(1013, data);
        mActivity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when startConfig was never called.
        if (mActivator != null) {
            mActivator.stop();
        }
        mBusiness.onDestroy();
    }
}
