/*
 * Holds the editable state of one scene: mScene as opened, plus working lists of task and
 * condition rows that the view shows. loadData must run after mScene is set; it fills those lists
 * and stores a snapshot of the form as sorted JSON in mLoaded, which isModified compares against a
 * fresh snapshot. Task and condition screens post their results on the SDK event bus, where the
 * two onEvent overloads catch them. Save and delete go through SceneModel, whose reply reaches
 * handleMessage, which posts the scene and closes the editor.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.activity.scene.ActionEditListActivity;
import com.syteno.stencil.activity.scene.ConditionCreateListActivity;
import com.syteno.stencil.activity.scene.ConditionEditListActivity;
import com.syteno.stencil.activity.scene.DevConditionEditListActivity;
import com.syteno.stencil.activity.scene.SceneTaskDeviceListActivity;
import com.syteno.stencil.bean.ConditionReqBean;
import com.syteno.stencil.bean.SceneDeviceConditionBean;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;
import com.syteno.stencil.bean.SceneReqBean;
import com.syteno.stencil.bean.SceneTaskBean;
import com.syteno.stencil.view.scene.ISceneEditView;

import java.util.ArrayList;
import java.util.List;

/**
 * The scene editor, for a new scene (SceneCreatePresenter) or a saved one (SavedSceneEditPresenter):
 * the name, the tasks and the condition, chosen on their screens and handed back on the SDK's event bus; it
 * saves or deletes the scene in the cloud and posts the scene on the bus for the scene list.
 */
public class SceneEditPresenter extends BasePresenter {
    /** A task as JSON, for the screens that choose its device's values. */
    public static final String EXTRA_TASK = "extra_scene_task";

    protected final Activity mActivity;
    protected final ISceneEditView mView;
    private final SceneModel mModel;
    /** The scene as it was opened; a new one has no id. */
    protected SceneReqBean mScene = new SceneReqBean();
    /**
     * The rows of the task list, in display order; each wraps a task with its display text.
     */
    private final List<SceneDeviceTaskWapperBean> mTasks = new ArrayList<>();
    /**
     * onEvent keeps this to one row, because a new condition clears the list first.
     */
    private final List<SceneDeviceConditionWapperBean> mConditions = new ArrayList<>();
    /** The scene as the form first showed it, to tell whether the user changed it. */
    private String mLoaded;

    public SceneEditPresenter(Activity activity, ISceneEditView view) {
        mActivity = activity;
        mView = view;
        mModel = new SceneModel(activity, mHandler);
        // Registered for the editor's whole life, so events from the task and condition screens
        // reach onEvent; onDestroy unregisters.
        TuyaSdk.getEventBus().register(this);
    }

    public void loadData() {
        mView.showSceneName(mScene.getName());
        for (SceneTaskBean task : mScene.getActions()) {
            // Each saved task gets its row text from OperateTextFormatter.
            mTasks.add(new SceneDeviceTaskWapperBean(task, OperateTextFormatter.describeTask(mActivity, task)));
        }
        mView.updateTaskList(mTasks);
        for (ConditionReqBean condition : mScene.getConditions()) {
            mConditions.add(wrap(condition));
        }
        mView.updateConditionList(mConditions);
        // Taken after the name is shown and the lists are filled, so an untouched form compares
        // equal later; before loadData, mLoaded is null and isModified reports true.
        mLoaded = toJson(currentScene());
    }

    public void addTask() {
        ActivityNavigator.startActivity(mActivity, SceneTaskDeviceListActivity.class, 0, false);
    }

    public void onTaskClick(SceneDeviceTaskWapperBean bean) {
        Intent intent = new Intent(mActivity, ActionEditListActivity.class);
        // The task travels as JSON; the edit screen's result returns through onEvent and replaces
        // this row by device id.
        intent.putExtra(EXTRA_TASK, JSON.toJSONString(bean.getTask()));
        ActivityNavigator.startActivity(mActivity, intent, 0, false);
    }

    public void deleteTask(SceneDeviceTaskWapperBean bean) {
        // Removes the row by equality with the given object, then redraws the list.
        mTasks.remove(bean);
        mView.updateTaskList(mTasks);
    }

    public void addCondition() {
        ActivityNavigator.startActivity(mActivity, ConditionCreateListActivity.class, 0, false);
    }

    /** Opens the condition's functions: a device's data points, or the weather in its city. */
    public void onConditionClick(SceneDeviceConditionWapperBean bean) {
        ConditionReqBean condition = bean.getConditionReqBean();
        Intent intent = new Intent(mActivity, condition.getEntityType() == ConditionReqBean.TYPE_DEVICE
                ? DevConditionEditListActivity.class : ConditionEditListActivity.class);
        intent.putExtra(DevConditionListPresenter.EXTRA_CONDITION, JSON.toJSONString(condition));
        ActivityNavigator.startActivity(mActivity, intent, 0, false);
    }

    public void deleteCondition(SceneDeviceConditionWapperBean bean) {
        mConditions.remove(bean);
        mView.updateConditionList(mConditions);
    }

    public boolean isModified() {
        // Both sides are serialized with sorted map keys, so key order cannot cause a false
        // difference; for example, renaming and then restoring the name counts as unmodified.
        return !toJson(currentScene()).equals(mLoaded);
    }

    public void saveScene() {
        // Sends the scene built from the form, with mScene's id, which a new scene does not have.
        mModel.saveScene(currentScene());
    }

    public void deleteScene() {
        // Deletes by the opened scene's id and passes the scene as well.
        mModel.deleteScene(mScene.getId(), mScene);
    }

    /** A task the task screens chose: it takes the place of the task of its device, or is added. */
    public void onEvent(SceneDeviceTaskWapperBean task) {
        // Defaults to the end, so a task for a device not yet listed is appended.
        int at = mTasks.size();
        for (int i = 0; i < mTasks.size(); i++) {
            // Matching is by device id; for example, tasks for A, B and C plus a new task B' for B
            // give A, B', C, with B' at index 1.
            if (mTasks.get(i).getTask().getDevId().equals(task.getTask().getDevId())) {
                mTasks.remove(i);
                at = i;
                break;
            }
        }
        mTasks.add(at, task);
        mView.updateTaskList(mTasks);
    }

    /** The condition the condition screens made: a scene has one, so it takes the place of any. */
    public void onEvent(ConditionReqBean condition) {
        mConditions.clear();
        mConditions.add(wrap(condition));
        mView.updateConditionList(mConditions);
    }

    /** A condition's row: what it watches (the device, with its icon, or the city) and the comparison. */
    private static SceneDeviceConditionWapperBean wrap(ConditionReqBean condition) {
        // Only device conditions look up their device; a weather condition or an unknown device
        // gets no icon.
        DeviceBean device = condition.getEntityType() == ConditionReqBean.TYPE_DEVICE
                ? TuyaUser.getDeviceInstance().getDev(condition.getEntityId()) : null;
        return new SceneDeviceConditionWapperBean(condition, new SceneDeviceConditionBean(condition.getEntityId(),
                condition.getEntityName(), condition.getExprDisplay(), device == null ? null : device.getIconUrl()));
    }

    @Override
    public boolean handleMessage(Message msg) {
        Result result = (Result) msg.obj;
        // A failed save or delete leaves the editor open and shows a toast.
        if (result.errorCode != null) {
            ToastHelper.showToast(mActivity, result.error);
        } else {
            // The saved or the deleted scene
            TuyaSdk.getEventBus().post(result.obj);
            mView.finishActivity();
        }
        return true;
    }

    private SceneReqBean currentScene() {
        // Built fresh from the view's name and the current rows, so mScene itself is left
        // untouched.
        SceneReqBean scene = new SceneReqBean();
        scene.setId(mScene.getId());
        scene.setName(mView.getSceneName());
        for (SceneDeviceTaskWapperBean task : mTasks) {
            scene.getActions().add(task.getTask());
        }
        for (SceneDeviceConditionWapperBean condition : mConditions) {
            scene.getConditions().add(condition.getConditionReqBean());
        }
        return scene;
    }

    private static String toJson(SceneReqBean scene) {
        // MapSortField writes map keys in sorted order, so equal scenes give the same text.
        return JSON.toJSONString(scene, SerializerFeature.MapSortField);
    }

    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        mModel.onDestroy();
        super.onDestroy();
    }
}
