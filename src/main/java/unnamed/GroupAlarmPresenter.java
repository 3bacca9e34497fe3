/*
 * Specialises AlarmPresenter for a group. Listing, adding and editing go through GroupAlarmModel
 * keyed by the group id, while the add screen class and everything else come from the base class.
 * Adding narrows the model's id-returning callback to a plain status callback, and updating passes
 * the caller's callback through. onDestroy releases the base presenter and then the model.
 */
package unnamed;

import android.app.Activity;

import com.syteno.stencil.activity.group.GroupAddAlarmActivity;
import com.syteno.stencil.bean.AlarmDpBean;
import com.syteno.stencil.view.IAlarmListView;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.sdk.api.ICreateGroupAlarmCallback;
import com.tuya.smart.sdk.api.IGetGroupAlarmCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A group's timers: listed, added and edited through GroupAlarmModel; deleted as a device's are.
 */
public class GroupAlarmPresenter extends AlarmPresenter {
    private final long mGroupId;
    /**
     * One model per presenter, released in onDestroy.
     */
    private final GroupAlarmModel mModel = new GroupAlarmModel();

    public GroupAlarmPresenter(Activity activity, IAlarmListView view, String gwId, String devId, long groupId,
                               List<AlarmDpBean> dpList) {
        // The fifth base argument is passed empty; this class's own requests use mGroupId instead.
        super(activity, view, gwId, devId, "", dpList);
        mGroupId = groupId;
    }

    @Override
    public void getData() {
        mModel.getGroupAlarms(mGroupId, new IGetGroupAlarmCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                // An error only shows a toast, and the view keeps the list it already had.
                ToastHelper.showToast(mActivity, errorMsg);
            }

            @Override
            public void onSuccess(ArrayList<AlarmTimerBean> timers) {
                mView.update(timers);
            }
        });
    }

    @Override
    protected Class<? extends Activity> getAddAlarmClass() {
        return GroupAddAlarmActivity.class;
    }

    @Override
    protected void addAlarm(AlarmTimerBean bean, final IResultStatusCallback callback) {
        // The new timer's id is dropped, so the caller only learns that the add succeeded.
        mModel.createGroupAlarm(mGroupId, bean, new ICreateGroupAlarmCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(int id) {
                callback.onSuccess();
            }
        });
    }

    @Override
    protected void updateAlarm(AlarmTimerBean bean, IResultStatusCallback callback) {
        mModel.updateGroupAlarm(mGroupId, bean, callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base cleanup.
        mModel.destroy();
    }
}
