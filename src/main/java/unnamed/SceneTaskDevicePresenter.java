/*
 * When a device is picked from the list that SceneDeviceListPresenter loads, starts the action
 * creation screen with a new task that holds only that device's id, sent as JSON text under
 * SceneEditPresenter.EXTRA_TASK. The next screen adds the task's functions. position indexes the
 * inherited mDevices, so it must be a row of the list as loaded.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.syteno.stencil.activity.scene.ActionCreateListActivity;
import com.syteno.stencil.bean.SceneTaskBean;
import com.syteno.stencil.view.scene.ISceneDeviceListView;

/**
 * Chooses the device of a new task; its functions come next.
 */
public class SceneTaskDevicePresenter extends SceneDeviceListPresenter {

    public SceneTaskDevicePresenter(Activity activity, ISceneDeviceListView view) {
        super(activity, view);
    }

    @Override
    public void chooseDevice(int position) {
        SceneTaskBean task = new SceneTaskBean();
        task.setDevId(mDevices.get(position).getDevId());
        Intent intent = new Intent(mActivity, ActionCreateListActivity.class);
        intent.putExtra(SceneEditPresenter.EXTRA_TASK, JSON.toJSONString(task));
        ActivityNavigator.startActivity(mActivity, intent, 0, false);
    }
}
