/*
 * Fills a group's "more" menu with two entries, timers and sharing, and routes clicks on them.
 * Timers open the group timer list through the base openTimers, and sharing opens the share
 * editor. Dismissing the group asks for confirmation before posting "group.dismiss". mGroupId,
 * mDevId and mActivity come from PanelMorePresenter. The dismiss result goes to the callback from
 * exitWhenDone, which handles both failure and success.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.syteno.stencil.R;
import com.syteno.stencil.activity.alarm.AlarmActivity;
import com.syteno.stencil.activity.group.GroupAlarmActivity;
import com.syteno.stencil.activity.personalCenter.shared.GroupShareEditActivity;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.view.panel.IPanelMoreView;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.Arrays;

/**
 * A group's "more" screen: its timers and sharing; dismissing the group.
 */
public class GroupPanelMorePresenter extends PanelMorePresenter {
    /**
     * A plain Business, used only for the dismiss request.
     */
    private final Business mBusiness = new Business();

    public GroupPanelMorePresenter(Activity activity, Intent intent, IPanelMoreView view) {
        super(activity, intent, view);
        // Only the timer and share entries are listed here; the dismiss id is still handled in
        // handleItemClick.
        mView.updateItemList(Arrays.<MenuBean>asList(item(R.string.add_alarm_timer, null, R.id.action_alarm),
                item(R.string.ty_share, null, R.id.action_share)));
    }

    @Override
    public void handleItemClick(int id) {
        if (id == R.id.action_alarm) {
            // Both ids go along: the group id under GroupAlarmActivity's key, and the device id
            // under AlarmActivity's key.
            openTimers(new Intent(mActivity, GroupAlarmActivity.class).putExtra(GroupAlarmActivity.EXTRA_GROUP_ID, mGroupId)
                    .putExtra(AlarmActivity.EXTRA_DEVID, mDevId));
        } else if (id == R.id.action_share) {
            ActivityNavigator.startActivity(mActivity, new Intent(mActivity, GroupShareEditActivity.class)
                    .putExtra(GroupShareEditActivity.INTENT_GROUPID, mGroupId), 0, false);
        } else if (id == R.id.action_group_dismiss) {
            // Nothing is sent unless the user confirms.
            confirm(R.string.ty_dismiss_group_confirm, new Runnable() {
                @Override
                public void run() {
                    dismiss(exitWhenDone());
                }
            });
        }
    }

    /**
     * A failure forwards the response's error code and message; the body of a success reply is
     * ignored.
     */
    private void dismiss(final IControlCallback callback) {
        ApiParams params = new ApiParams("group.dismiss", "1.0");
        params.putPostData("groupId", mGroupId);
        mBusiness.asyncRequest(params, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse response, String result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, String result, String apiName) {
                callback.onSuccess();
            }
        });
    }
}
