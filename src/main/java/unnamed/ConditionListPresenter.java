/*
 * Lists the cloud's condition kinds instead of a device's schema. loadData asks SceneModel for
 * them, and the answer comes back through the shared handler to handleMessage. The rows are then
 * built by the parent's showFunctions, which marks the kind the held condition already watches.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.syteno.stencil.bean.ConditionReqBean;
import com.syteno.stencil.view.scene.IConditionListView;

import java.util.List;

/**
 * The weather a condition may watch in a city, as the cloud offers it; the screen's device row
 * leads to the device conditions instead.
 */
public class ConditionListPresenter extends DevConditionListPresenter {
    private final SceneModel mModel;

    public ConditionListPresenter(Activity activity, IConditionListView view) {
        super(activity, view);
        mModel = new SceneModel(activity, mHandler);
        // The held condition becomes a weather one whatever type the intent's JSON carried, so the
        // operate screen asks for a city.
        mCondition.setEntityType(ConditionReqBean.TYPE_WEATHER);
    }

    @Override
    public void loadData() {
        mModel.getConditionTypes();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        // Every message is taken as the kinds' answer; an error code shows the cloud's text and
        // leaves the list as it was.
        Result result = (Result) msg.obj;
        if (result.errorCode != null) {
            ToastHelper.showToast(mActivity, result.error);
        } else {
            showFunctions((List<JSONObject>) result.obj);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
        super.onDestroy();
    }
}
