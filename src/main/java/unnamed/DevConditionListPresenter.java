/*
 * Lists the functions a condition can watch, starting from the condition JSON in the intent, or
 * from an empty bean when that is absent. loadData reads the device's schema synchronously; a
 * subclass may instead feed showFunctions from the cloud. A tapped row opens the operate screen
 * with the function and the condition. The presenter finishes its activity when a
 * PageCloseEventModel arrives on the SDK bus, so it stays registered until onDestroy.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.syteno.stencil.activity.scene.ConditionOperateListActivity;
import com.syteno.stencil.bean.ConditionReqBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.view.scene.IFuncListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The functions a condition may watch, here its device's data points, each with the comparison
 * the condition holds for it; a row opens the comparison's screen, whose Done hands the condition
 * to the editor and closes these screens (EventSender.closeBeforeActivity). The condition comes
 * as JSON in the intent (EXTRA_CONDITION).
 */
public class DevConditionListPresenter extends BasePresenter implements PageCloseEvent {
    /**
     * Intent key for the condition as JSON, also read by ConditionOperatePresenter.
     */
    public static final String EXTRA_CONDITION = "extra_scene_condition";

    protected final Activity mActivity;
    private final IFuncListView mView;
    protected final ConditionReqBean mCondition;

    public DevConditionListPresenter(Activity activity, IFuncListView view) {
        mActivity = activity;
        mView = view;
        String condition = activity.getIntent().getStringExtra(EXTRA_CONDITION);
        // A missing extra means a condition being created.
        mCondition = condition == null ? new ConditionReqBean() : JSON.parseObject(condition, ConditionReqBean.class);
        TuyaSdk.getEventBus().register(this);
    }

    public void loadData() {
        // The condition's entity id names the device whose schema becomes the rows.
        showFunctions(TuyaUser.getDeviceInstance().getDev(mCondition.getEntityId()).getSchema());
    }

    protected void showFunctions(List<JSONObject> functions) {
        ArrayList<MenuBean> rows = new ArrayList<>();
        for (JSONObject function : functions) {
            // Only the watched function's row gets a subtitle, the held comparison formatted;
            // other rows have none.
            MenuBean row = new MenuBean(function.getString("name"), isWatched(function) ? OperateTextFormatter
                    .formatCondition(mActivity, function, mCondition.getOperator(), mCondition.getValue()) : null, null);
            // The row carries its function JSON so onItemClick can pass it on.
            row.setData(function);
            rows.add(row);
        }
        mView.updateList(rows);
    }

    private boolean isWatched(JSONObject function) {
        // A function is watched when its id equals the condition's entitySubIds; with none set, no
        // row matches.
        return function.getString("id").equals(mCondition.getEntitySubIds());
    }

    public void onItemClick(Activity activity, MenuBean item) {
        JSONObject function = (JSONObject) item.getData();
        Intent intent = new Intent(activity, ConditionOperateListActivity.class);
        intent.putExtra(OperateListPresenter.EXTRA_FUNCTION, function.toJSONString());
        // The value is sent only for the watched function, so another function's screen does not
        // start from an unrelated value.
        if (isWatched(function)) {
            intent.putExtra(OperateListPresenter.EXTRA_VALUE, JSON.toJSONString(mCondition.getValue()));
        }
        intent.putExtra(EXTRA_CONDITION, JSON.toJSONString(mCondition));
        ActivityNavigator.startActivity(activity, intent, 0, false);
    }

    @Override
    public void onEvent(PageCloseEventModel model) {
        // Any page-close event finishes this screen, whichever screen posted it.
        mActivity.finish();
    }

    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        super.onDestroy();
    }
}
