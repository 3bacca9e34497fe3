/*
 * Fetches, creates and updates a group's alarms through the group alarm business object and turns
 * each result into a call on the caller's SDK callback. Unlike the other models it has no handler:
 * results go straight to the callback, and a null callback means the result is dropped. destroy
 * forwards teardown to the business object once the model is no longer needed.
 */
package unnamed;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.ICreateGroupAlarmCallback;
import com.tuya.smart.sdk.api.IGetGroupAlarmCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;

import java.util.ArrayList;

public class GroupAlarmModel {
    private GroupAlarmBusiness business = new GroupAlarmBusiness();

    public void getGroupAlarms(final long groupId, final IGetGroupAlarmCallback callback) {
        business.getGroupAlarms(groupId, new Business.ResultListener<ArrayList<AlarmTimerBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<AlarmTimerBean> bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<AlarmTimerBean> bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess(bizResult);
                }
            }
        });
    }

    public void createGroupAlarm(final long groupId, final AlarmTimerBean bean, final ICreateGroupAlarmCallback callback) {
        business.createGroupAlarm(groupId, bean, new Business.ResultListener<Integer>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Integer bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Integer bizResult, String apiName) {
                // The server's new id is written into the caller's bean before the callback runs,
                // so the bean carries the id even when callback is null.
                bean.setId(bizResult);
                if (callback != null) {
                    callback.onSuccess(bizResult);
                }
            }
        });
    }

    public void updateGroupAlarm(long groupId, AlarmTimerBean bean, final IResultStatusCallback callback) {
        business.updateGroupAlarm(groupId, bean, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    // A request that succeeds but returns false is reported through onError with
                    // the response's own code and message. Callers therefore see one failure path
                    // for both cases.
                    if (bizResult) {
                        callback.onSuccess();
                    } else {
                        callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                    }
                }
            }
        });
    }

    public void destroy() {
        if (business != null) {
            business.onDestroy();
        }
    }
}
