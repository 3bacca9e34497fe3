/*
 * Keeps the scenes in mScenes by id, in the order the cloud sends them, and shows them as
 * SceneMenuBean rows that carry only id, title and type. Every action on a row looks up the full
 * scene by the row's id. Answers from SceneModel arrive in handleMessage and are told apart by
 * msg.what. The presenter registers on the SDK's event bus when built, so onDestroy must
 * unregister it as well as destroy the model.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.activity.scene.SceneCreateActivity;
import com.syteno.stencil.activity.scene.SceneEditActivity;
import com.syteno.stencil.bean.SceneMenuBean;
import com.syteno.stencil.bean.SceneReqBean;
import com.syteno.stencil.view.scene.ISceneListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The scene tab: loads the scenes from the cloud, runs and deletes them, opens the editor, and
 * takes in the scenes the editor saves or deletes (posted on the SDK's event bus).
 */
public class SceneListPresenter extends BasePresenter {
    private final Activity mActivity;
    private final ISceneListView mView;
    private final SceneModel mModel;
    /** The scenes shown, by id. */
    private final Map<String, SceneReqBean> mScenes = new LinkedHashMap<>();

    public SceneListPresenter(Activity activity, ISceneListView view) {
        mActivity = activity;
        mView = view;
        mModel = new SceneModel(activity, mHandler);
        TuyaSdk.getEventBus().register(this);
    }

    public void loadSceneList() {
        mView.loadStart();
        mModel.getSceneList();
    }

    /** The tab came into sight: its scenes may have changed meanwhile. */
    public void onVisible() {
        loadSceneList();
    }

    public void executeScene(SceneMenuBean bean) {
        // The row's id must still be in mScenes. A row removed, or not yet loaded, hands the
        // dialog null.
        mView.showExecuteDialog(mScenes.get(bean.getId()));
    }

    public void deleteScene(SceneMenuBean bean) {
        // The row is passed as the tag, so the delete answer carries it back and handleMessage
        // knows which row to drop.
        mModel.deleteScene(bean.getId(), bean);
    }

    public void gotoEditScene(Fragment fragment, SceneMenuBean bean) {
        fragment.startActivity(SceneEditActivity.getStartEditSceneIntent(mActivity, mScenes.get(bean.getId())));
    }

    public void gotoAddScene(Fragment fragment) {
        fragment.startActivity(SceneCreateActivity.getStartCreateSceneIntent(mActivity));
    }

    /** A scene the editor saved or deleted: a new one joins the list, a known one reloads it. */
    public void onEvent(SceneReqBean scene) {
        // A known id reloads the whole list rather than patching one entry, so changes to that
        // scene come from the cloud. An unknown id is appended at the end of both the map and the
        // view, with no request.
        if (mScenes.containsKey(scene.getId())) {
            loadSceneList();
        } else {
            mScenes.put(scene.getId(), scene);
            mView.addScene(toMenuBean(scene));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        Result result = (Result) msg.obj;
        if (msg.what == SceneModel.WHAT_SCENE_LIST) {
            // Only the list request shows the loading state, so it ends on that answer whether the
            // answer failed or not.
            mView.loadFinish();
        }
        if (result.errorCode != null) {
            mView.showToast(result.error);
        } else if (msg.what == SceneModel.WHAT_SCENE_LIST) {
            // Clearing first drops scenes that are gone from the cloud. The map is then rebuilt in
            // the answer's order, the same order as the rows.
            mScenes.clear();
            List<SceneMenuBean> rows = new ArrayList<>();
            for (SceneReqBean scene : (List<SceneReqBean>) result.obj) {
                mScenes.put(scene.getId(), scene);
                rows.add(toMenuBean(scene));
            }
            mView.updateSceneList(rows);
        } else if (msg.what == SceneModel.WHAT_SCENE_DELETE) {
            SceneMenuBean deleted = (SceneMenuBean) result.obj;
            mScenes.remove(deleted.getId());
            mView.removeScene(deleted);
        }
        return true;
    }

    private static SceneMenuBean toMenuBean(SceneReqBean scene) {
        SceneMenuBean bean = new SceneMenuBean();
        bean.setId(scene.getId());
        bean.setTitle(scene.getName());
        // Demo scenes get their own row type; every other scene gets the normal one.
        bean.setType(scene.isDemo() ? SceneMenuBean.TYPE_DEMO : SceneMenuBean.TYPE_NORMAL);
        return bean;
    }

    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        mModel.onDestroy();
        super.onDestroy();
    }
}
