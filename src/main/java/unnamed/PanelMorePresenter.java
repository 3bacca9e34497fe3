/*
 * Base of a panel's settings menu screen. Subclasses build rows with item and react to taps in
 * handleItemClick, and use the shared helpers to open the timer list, confirm an action in a
 * dialog, or wait on a removal. mResult is the one Intent returned to the panel: helpers add
 * extras to it, and handleBackPressed or a successful removal hands it back through mView.exit
 * with RESULT_OK. mDevId and mGroupId are read once from the launching intent and never change.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.R;
import com.syteno.stencil.activity.alarm.AlarmActivity;
import com.syteno.stencil.bean.AlarmDpBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.view.panel.IPanelMoreView;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.DialogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The "more" screen of a panel: its menu rows and what each does. The panel learns on close
 * whether its title changed ("extra_result_change_title") or it must close ("extra_result_need_exit").
 */
public abstract class PanelMorePresenter extends BasePresenter {
    protected final Activity mActivity;
    protected final IPanelMoreView mView;
    /** The panel's device; for a group, the device whose panel the group shows. */
    protected final String mDevId;
    /**
     * -1 when the launching intent carries no group id.
     */
    protected final long mGroupId;
    /**
     * Built up over the screen's life and returned whole on exit, so extras put earlier, such as a
     * title change, are still present when the panel reads them.
     */
    protected final Intent mResult = new Intent();

    public PanelMorePresenter(Activity activity, Intent intent, IPanelMoreView view) {
        mActivity = activity;
        mView = view;
        mDevId = intent.getStringExtra("extra_panel_dev_id");
        mGroupId = intent.getLongExtra("extra_panel_group_id", -1);
    }

    public abstract void handleItemClick(int id);

    public void handleBackPressed() {
        mView.exit(Activity.RESULT_OK, mResult);
    }

    /**
     * The numeric id is stored as the row's target in decimal text; for example, id 3 becomes "3".
     */
    protected MenuBean item(int title, String subTitle, int id) {
        return new MenuBean(mActivity.getString(title), subTitle, String.valueOf(id));
    }

    /** Opens the timer list with the data points of the device's product that take a set of values. */
    protected void openTimers(Intent intent) {
        DeviceBean device = TuyaUser.getDeviceInstance().getDev(mDevId);
        List<AlarmDpBean> dps = new ArrayList<>();
        // An unknown device yields an empty list, so the timer screen still opens, with no data
        // points.
        for (JSONObject point : device == null ? new ArrayList<JSONObject>() : device.getSchema()) {
            AlarmDpBean dp = new AlarmDpBean();
            dp.setDpId(point.getString("id"));
            dp.setDpName(point.getString("name"));
            // Bool points get the fixed keys true and false, shown as the localized open and close
            // texts in the same order.
            if ("bool".equals(point.getString("type"))) {
                dp.setRangeKeys(Arrays.<Object>asList(true, false));
                dp.setRangeValues(Arrays.asList(mActivity.getString(R.string.open), mActivity.getString(R.string.close)));
            } else if ("enum".equals(point.getString("type"))) {
                // Enum points use the schema's range both as keys and, converted to strings, as
                // labels; for example, range ["a","b"] gives keys a and b and labels "a" and "b".
                dp.setRangeKeys(new ArrayList<Object>(point.getJSONArray("range")));
                dp.setRangeValues(point.getJSONArray("range").toJavaList(String.class));
            } else {
                // Any other point type is left out of the list.
                continue;
            }
            dps.add(dp);
        }
        // The list travels as a JSON string under AlarmActivity.EXTRA_DP on the caller's intent,
        // which this method does not retarget.
        intent.putExtra(AlarmActivity.EXTRA_DP, JSON.toJSONString(dps));
        ActivityNavigator.startActivity(mActivity, intent, 0, false);
    }

    /** Asks whether to go on, then does the job. */
    protected void confirm(int message, final Runnable job) {
        DialogUtil.createDialog(mActivity, null, mActivity.getString(message), mActivity.getString(android.R.string.ok),
                mActivity.getString(android.R.string.cancel), null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button runs the job; cancel just closes the dialog.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            job.run();
                        }
                    }
                }).show();
    }

    /** The answer to a removal: once done, the panel closes too; an error is shown. */
    protected IControlCallback exitWhenDone() {
        // The loading dialog shows as soon as the callback is made, so call this right when the
        // removal starts; both outcomes dismiss it.
        LoadingDialogHelper.show(mActivity, R.string.loading);
        return new IControlCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                LoadingDialogHelper.dismiss();
                ToastHelper.showToast(mActivity, errorMsg);
            }

            @Override
            public void onSuccess() {
                LoadingDialogHelper.dismiss();
                // putExtra returns mResult itself, so the exit flag joins any extras set earlier.
                mView.exit(Activity.RESULT_OK, mResult.putExtra("extra_result_need_exit", true));
            }
        };
    }
}
