/*
 * Keeps a device's timer list in step with the cloud through one send helper. It posts a named API
 * request with the device id and, for a single timer, that timer's JSON. The list request shows
 * its answer straight away, while add, update and switch changes report through callbacks, and
 * mReload fetches the whole list again after a successful add or update. Adding and editing go
 * through the screen named by getAddAlarmClass, carrying a wrapper with the data points, and its
 * result returns through onActivityResult. Subclasses can swap the screen and the add and update
 * calls.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.syteno.stencil.activity.alarm.AlarmSettingActivity;
import com.syteno.stencil.adapter.AlarmListAdapter;
import com.syteno.stencil.bean.AlarmDpBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;
import com.syteno.stencil.view.IAlarmListView;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.IResultStatusCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A device's timers as the cloud holds them: listed, added and edited through the add/edit screen
 * (its result comes back here), switched on and off, and deleted.
 */
public class AlarmPresenter extends BasePresenter implements AlarmListAdapter.OnModifyTimerListener {
    /**
     * Request code of the add/edit screen; results with any other code are ignored.
     */
    private static final int REQUEST_ALARM = 0x101;
    protected final Activity mActivity;
    protected final IAlarmListView mView;
    private final String mDevId;
    private final String mTaskName;
    private final List<AlarmDpBean> mDpList;
    /**
     * Created with the presenter and released in onDestroy.
     */
    private final Business mBusiness = new Business();

    /** Reloads the list once a change is made; shows the error of one that is not. */
    protected final IResultStatusCallback mReload = new IResultStatusCallback() {
        @Override
        public void onError(String errorCode, String errorMsg) {
            // Also the failure path of the list request, which has no success callback of its own.
            ToastHelper.showToast(mActivity, errorMsg);
        }

        @Override
        public void onSuccess() {
            // Runs after a successful add or update, so the list shows the cloud's copy.
            getData();
        }
    };

    public AlarmPresenter(Activity activity, IAlarmListView view, String gwId, String devId, String taskName,
                          List<AlarmDpBean> dpList) {
        mActivity = activity;
        mView = view;
        mDevId = devId;
        mTaskName = taskName;
        mDpList = dpList;
        // Loaded once the screen, and a subclass, are set up.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        });
    }

    public void getData() {
        // With no timer given, send shows the list itself; mReload is used only for its error
        // toast.
        send("timer.list", null, mReload);
    }

    public void openAddAlarm() {
        // A fresh wrapper keeps mode 0, which onActivityResult reads as a new timer.
        open(new AlarmTimerWrapperBean());
    }

    public void editAlarm(AlarmTimerBean bean) {
        AlarmTimerWrapperBean wrapper = new AlarmTimerWrapperBean();
        // Mode 1 marks an edit, so the result is sent as an update of this timer.
        wrapper.setMode(1);
        wrapper.setAlarmTimerBean(bean);
        open(wrapper);
    }

    protected Class<? extends Activity> getAddAlarmClass() {
        return AlarmSettingActivity.class;
    }

    private void open(AlarmTimerWrapperBean wrapper) {
        // Every screen opened gets the same data point list, which it needs to show and save dps.
        wrapper.setDpList(mDpList);
        Intent intent = new Intent(mActivity, getAddAlarmClass())
                .putExtra(AlarmSettingActivity.GWTIMER, wrapper)
                .putExtra(AlarmSettingActivity.EXTRA_TASK_NAME, mTaskName)
                .putExtra(AlarmSettingActivity.EXTRA_TITLE_BACKGROUND_COLOR, mView.getTitleColorSegment());
        ActivityNavigator.startForResult(mActivity, intent, REQUEST_ALARM, false);
    }

    /** The add/edit screen's timer: saved as new (mode 0) or over the one edited. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ALARM && resultCode == Activity.RESULT_OK && data != null) {
            AlarmTimerWrapperBean wrapper = data.getParcelableExtra(AlarmSettingActivity.GWTIMER);
            // Any mode other than 0 is treated as an edit.
            if (wrapper.getMode() == 0) {
                addAlarm(wrapper.getAlarmTimerBean(), mReload);
            } else {
                updateAlarm(wrapper.getAlarmTimerBean(), mReload);
            }
        }
    }

    protected void addAlarm(AlarmTimerBean bean, IResultStatusCallback callback) {
        // Protected so a subclass can replace how a timer is added; the callback receives the
        // outcome.
        send("timer.add", bean, callback);
    }

    protected void updateAlarm(AlarmTimerBean bean, IResultStatusCallback callback) {
        send("timer.update", bean, callback);
    }

    /** Deletes the timer, of a device or a group, from the cloud and then from the list. */
    public void deleteAlarm(final AlarmTimerBean bean) {
        send("timer.remove", bean, new IResultStatusCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastHelper.showToast(mActivity, errorMsg);
            }

            @Override
            public void onSuccess() {
                // Only the row in the view is removed; the list is not fetched again.
                mView.delete(bean);
            }
        });
    }

    /** A switch turned: the cloud takes the new status, or the switch turns back. */
    @Override
    public void onModifyTimer(final AlarmTimerBean bean, final boolean open) {
        // The status is set before the request, 1 for on and 0 for off. On failure it is put back:
        // switching on and failing leaves status 0 and redraws the switch as off.
        bean.setStatus(open ? 1 : 0);
        updateAlarm(bean, new IResultStatusCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                bean.setStatus(open ? 0 : 1);
                ToastHelper.showToast(mActivity, errorMsg);
                mView.updateListSwitchButton(bean);
            }

            @Override
            public void onSuccess() {
                mView.updateListSwitchButton(bean);
            }
        });
    }

    /** Sends the request on the device's timer (bean), or for the list (bean null: shown at once). */
    private void send(String api, final AlarmTimerBean bean, final IResultStatusCallback callback) {
        ApiParams params = new ApiParams(api, "1.0");
        params.putPostData("devId", mDevId);
        if (bean != null) {
            // The whole bean goes as JSON, including any status or loops set on it beforehand.
            params.putPostData("timer", JSON.toJSONString(bean));
        }
        mBusiness.asyncRequest(params, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse response, String result, String apiName) {
                // Every failure, the list request's included, reaches the callback's onError.
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, String result, String apiName) {
                if (bean == null) {
                    // The answer is a JSON array of timers, copied into an ArrayList for the view.
                    mView.update(new ArrayList<>(JSON.parseArray(result, AlarmTimerBean.class)));
                } else {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the request helper along with the presenter.
        mBusiness.onDestroy();
    }
}
