/*
 * Drives a device's "more" screen. showItems builds four rows from the name in the intent, and
 * handleItemClick routes a row's id to its screen or action. Removing and resetting first ask for
 * confirmation. They then act through the cloud, or through TuyaBLEDevice when a BLE address came
 * in the intent, and both pass the parent's exitWhenDone callback. A successful rename updates the
 * held name, the result intent and the rows.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.syteno.stencil.R;
import com.syteno.stencil.activity.alarm.AlarmActivity;
import com.syteno.stencil.activity.panel.DevInfoActivity;
import com.syteno.stencil.activity.personalCenter.shared.DevShareEditActivity;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.view.panel.IPanelMoreView;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.utils.DialogUtil;

import java.util.Arrays;

/**
 * A device's "more" screen: rename, device info, timers, sharing; remove and factory reset.
 */
public class DevPanelMorePresenter extends PanelMorePresenter {
    /**
     * The name shown in the rename row; it is replaced after a successful rename.
     */
    private String mName;
    /** The address of a device reached over BLE, whose removal also unbinds it there; else empty. */
    private final String mBleAddress;

    public DevPanelMorePresenter(Activity activity, Intent intent, IPanelMoreView view) {
        super(activity, intent, view);
        mName = intent.getStringExtra("extra_panel_name");
        mBleAddress = intent.getStringExtra("extra_panel_ble_address");
        // Rows are shown at construction, so both extras must be read before this call.
        showItems();
    }

    private void showItems() {
        // The rename row's value is the current name; the other rows have none.
        mView.updateItemList(Arrays.<MenuBean>asList(item(R.string.ty_rename, mName, R.id.action_rename),
                item(R.string.ty_equipment_information, null, R.id.action_dev_info),
                item(R.string.add_alarm_timer, null, R.id.action_alarm),
                item(R.string.ty_share, null, R.id.action_share)));
    }

    @Override
    public void handleItemClick(int id) {
        if (id == R.id.action_rename) {
            rename();
        } else if (id == R.id.action_dev_info) {
            DevInfoActivity.gotoDevInfoActivity(mActivity, mDevId);
        } else if (id == R.id.action_alarm) {
            // The device id is passed as both the device id and the gateway id.
            openTimers(new Intent(mActivity, AlarmActivity.class).putExtra(AlarmActivity.EXTRA_DEVID, mDevId)
                    .putExtra(AlarmActivity.EXTRA_GWID, mDevId));
        } else if (id == R.id.action_share) {
            ActivityNavigator.startActivity(mActivity, new Intent(mActivity, DevShareEditActivity.class)
                    .putExtra(DevShareEditActivity.INTENT_DEVID, mDevId), 0, false);
        } else if (id == R.id.action_unconnect) {
            confirm(R.string.ty_remove_device_confirm, new Runnable() {
                @Override
                public void run() {
                    // An empty or missing address means the device is removed through the cloud,
                    // with the device id also in the gateway position.
                    if (TextUtils.isEmpty(mBleAddress)) {
                        TuyaUser.getDeviceInstance().removeDevice(mActivity, mDevId, mDevId, exitWhenDone());
                    } else {
                        new TuyaBLEDevice(mActivity, mDevId, mBleAddress).removeDevice(exitWhenDone());
                    }
                }
            });
        } else if (id == R.id.action_resume_factory_reset) {
            // Reset follows the same confirmation and the same cloud-or-BLE choice as removal.
            confirm(R.string.ty_reset_device_confirm, new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(mBleAddress)) {
                        TuyaUser.getDeviceInstance().resetFactory(mActivity, mDevId, mDevId, exitWhenDone());
                    } else {
                        new TuyaBLEDevice(mActivity, mDevId, mBleAddress).resetFactory(exitWhenDone());
                    }
                }
            });
        }
    }

    /** Asks for the new name; once the cloud has it, the row and, on close, the panel show it. */
    private void rename() {
        DialogUtil.showInputDialog(mActivity, mActivity.getString(R.string.ty_rename), mName, true,
                new DialogUtil.SimpleInputDialogInterface() {
                    @Override
                    public void onConfirm(DialogInterface dialog, final String name) {
                        // The name is sent as typed, while the name stored and shown afterwards is
                        // trimmed.
                        TuyaUser.getDeviceInstance().renameDevice(mActivity, mDevId, mDevId, name, new IControlCallback() {
                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                // On failure the old name stays and the cloud's message is shown.
                                ToastHelper.showToast(mActivity, errorMsg);
                            }

                            @Override
                            public void onSuccess() {
                                mName = name.trim();
                                // The new title goes into the result intent so the panel can show
                                // it after this screen closes.
                                mResult.putExtra("extra_result_change_title", mName);
                                // Rebuilding the rows puts the new name into the rename row.
                                showItems();
                            }
                        });
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
    }
}
