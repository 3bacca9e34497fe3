/*
 * Calls three cloud APIs for a group's timers. All three requests are built by params with version
 * "1.0" and the group id as post data. Listing fetches the reply as a raw string and parses it
 * into AlarmTimerBean objects before handing the caller an ArrayList. Creating and updating pass
 * the caller's listener straight to the request, typed Integer and Boolean.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;

/**
 * A group's timers in the cloud: listed, created (answering the new id) and updated.
 */
public class GroupAlarmBusiness extends Business {

    public void getGroupAlarms(long groupId, final ResultListener<ArrayList<AlarmTimerBean>> listener) {
        // Asks for a String so that the JSON array is parsed here rather than by the request
        // layer.
        asyncRequest(params("timer.list", groupId, null), String.class, new ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse response, String result, String apiName) {
                // A failure hands the caller null instead of the raw reply text.
                listener.onFailure(response, null, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse response, String result, String apiName) {
                // The parsed list is copied into an ArrayList because the caller's listener is
                // typed to one.
                listener.onSuccess(response, new ArrayList<>(JSON.parseArray(result, AlarmTimerBean.class)), apiName);
            }
        });
    }

    public void createGroupAlarm(long groupId, AlarmTimerBean bean, ResultListener<Integer> listener) {
        asyncRequest(params("timer.add", groupId, bean), Integer.class, listener);
    }

    public void updateGroupAlarm(long groupId, AlarmTimerBean bean, ResultListener<Boolean> listener) {
        asyncRequest(params("timer.update", groupId, bean), Boolean.class, listener);
    }

    /**
     * For listing, bean is null and only groupId is posted; otherwise the timer is also posted,
     * serialized to a JSON string under "timer".
     */
    private static ApiParams params(String api, long groupId, AlarmTimerBean bean) {
        ApiParams params = new ApiParams(api, "1.0");
        params.putPostData("groupId", groupId);
        if (bean != null) {
            params.putPostData("timer", JSON.toJSONString(bean));
        }
        return params;
    }
}
