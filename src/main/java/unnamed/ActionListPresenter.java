/*
 * Reads the task from the intent and its device from the SDK in the constructor, then registers on
 * the SDK's event bus, so onDestroy must run to unregister. loadData turns each schema function
 * into a row; a row tap opens OperateListActivity, and the values chosen there come back as a
 * SceneTaskBean event that is merged into the task. Done posts the task with its description, then
 * sends the close request, which this presenter answers by finishing its screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.R;
import com.syteno.stencil.activity.scene.OperateListActivity;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;
import com.syteno.stencil.bean.SceneTaskBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.view.scene.IFuncListView;

import java.util.ArrayList;

/**
 * The functions of a task's device (its product's schema), each with the value the task sets; a
 * row opens the function's values, and Done hands the task to the editor on the SDK's event bus
 * and closes the screens on the way (EventSender.closeBeforeActivity). The task comes as JSON in
 * the intent (SceneEditPresenter.EXTRA_TASK).
 */
public class ActionListPresenter extends BasePresenter implements PageCloseEvent {
    private final Activity mActivity;
    private final IFuncListView mView;
    private final SceneTaskBean mTask;
    private final DeviceBean mDevice;

    public ActionListPresenter(Activity activity, IFuncListView view) {
        mActivity = activity;
        mView = view;
        // The intent must carry the task JSON, and its devId must name a device the SDK knows,
        // since loadData and onItemClick read mDevice.
        mTask = JSON.parseObject(activity.getIntent().getStringExtra(SceneEditPresenter.EXTRA_TASK), SceneTaskBean.class);
        mDevice = TuyaUser.getDeviceInstance().getDev(mTask.getDevId());
        TuyaSdk.getEventBus().register(this);
    }

    public void loadData() {
        ArrayList<MenuBean> rows = new ArrayList<>();
        for (JSONObject function : mDevice.getSchema()) {
            // Keyed by the function's id: e.g. task dps {"1": true} gives the function with id "1"
            // its formatted value, and a function absent from dps gets no value text.
            Object value = mTask.getDps().get(function.getString("id"));
            MenuBean row = new MenuBean(function.getString("name"),
                    value == null ? null : OperateTextFormatter.formatValue(mActivity, function, value), null);
            // The row carries its schema JSON so onItemClick can recover the function.
            row.setData(function);
            rows.add(row);
        }
        mView.updateList(rows);
    }

    /** Opens the function's values, with the task's value chosen, or else the device's. */
    public void onItemClick(Activity activity, MenuBean item) {
        JSONObject function = (JSONObject) item.getData();
        String id = function.getString("id");
        // Uses containsKey rather than a null check, so a key the task holds wins even when its
        // value is null; otherwise the device's current value is shown.
        Object value = mTask.getDps().containsKey(id) ? mTask.getDps().get(id) : mDevice.getDps().get(id);
        Intent intent = new Intent(activity, OperateListActivity.class);
        intent.putExtra(OperateListPresenter.EXTRA_FUNCTION, function.toJSONString());
        intent.putExtra(OperateListPresenter.EXTRA_VALUE, JSON.toJSONString(value));
        ActivityNavigator.startActivity(activity, intent, 0, false);
    }

    /** A value chosen on the values' screen (OperateListPresenter). */
    public void onEvent(SceneTaskBean choice) {
        // Merges into the task in place, overwriting keys already chosen, then rebuilds every row.
        mTask.getDps().putAll(choice.getDps());
        loadData();
    }

    public void onDoneClick() {
        // A task must set at least one function.
        if (mTask.getDps().isEmpty()) {
            ToastHelper.showToast(mActivity, R.string.ty_smart_scene_choose_func);
            return;
        }
        // The task is posted before the close request is sent.
        TuyaSdk.getEventBus().post(new SceneDeviceTaskWapperBean(mTask, OperateTextFormatter.describeTask(mActivity, mTask)));
        EventSender.closeBeforeActivity();
    }

    @Override
    public void onEvent(PageCloseEventModel model) {
        mActivity.finish();
    }

    @Override
    public void onDestroy() {
        // Unregistered first, so no further event reaches a presenter being torn down.
        TuyaSdk.getEventBus().unregister(this);
        super.onDestroy();
    }
}
