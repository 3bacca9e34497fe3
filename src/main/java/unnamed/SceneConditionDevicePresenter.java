/*
 * Handles a device tap while a condition is being created. It builds a device-type
 * ConditionReqBean from the chosen row and opens the data point list with the condition as JSON.
 * This list closes through its base class's page-close event.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.syteno.stencil.activity.scene.DevConditionCreateListActivity;
import com.syteno.stencil.bean.ConditionReqBean;
import com.syteno.stencil.bean.SceneDevBean;
import com.syteno.stencil.view.scene.ISceneDeviceListView;

/**
 * Chooses the device a new condition watches; its data points come next.
 */
public class SceneConditionDevicePresenter extends SceneDeviceListPresenter {

    public SceneConditionDevicePresenter(Activity activity, ISceneDeviceListView view) {
        super(activity, view);
    }

    @Override
    public void chooseDevice(int position) {
        SceneDevBean device = mDevices.get(position);
        ConditionReqBean condition = new ConditionReqBean();
        condition.setEntityType(ConditionReqBean.TYPE_DEVICE);
        condition.setEntityId(device.getDevId());
        condition.setEntityName(device.getName());
        Intent intent = new Intent(mActivity, DevConditionCreateListActivity.class);
        // Only the entity type, id and name are set here; the data point and the comparison are
        // still unset.
        intent.putExtra(DevConditionListPresenter.EXTRA_CONDITION, JSON.toJSONString(condition));
        ActivityNavigator.startActivity(mActivity, intent, 0, false);
    }
}
