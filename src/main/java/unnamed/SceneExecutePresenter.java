/*
 * Builds one row per action of the scene, sizes the list box to fit, asks the cloud to run the
 * scene, then marks every row from the answer. start must run once after construction: it fills
 * mTasks, which handleMessage walks by index, so row i stands for the scene's action i and for the
 * i-th Boolean of the answer. The model posts its answer to this presenter's handler. onDestroy
 * releases the model before the base presenter.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.syteno.stencil.bean.SceneReqBean;
import com.syteno.stencil.bean.SceneTaskBean;
import com.syteno.stencil.bean.SceneTaskExecuteWrapper;
import com.syteno.stencil.view.scene.ISceneExecuteView;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a scene in the cloud and shows its tasks, each running until the cloud tells whether it
 * reached its device.
 */
public class SceneExecutePresenter extends BasePresenter {
    /** A task row's height, the rows shown without scrolling, and the box around them, in dp. */
    private static final int ROW_HEIGHT = 64;
    private static final int VISIBLE_ROWS = 4;
    private static final int FRAME_HEIGHT = 150;

    private final Activity mActivity;
    private final ISceneExecuteView mView;
    private final SceneReqBean mScene;
    private final SceneModel mModel;
    private final List<SceneTaskExecuteWrapper> mTasks = new ArrayList<>();

    public SceneExecutePresenter(Activity activity, ISceneExecuteView view, SceneReqBean scene) {
        mActivity = activity;
        mView = view;
        mScene = scene;
        mModel = new SceneModel(activity, mHandler);
    }

    public void start() {
        mView.updateSceneName(mScene.getName());
        for (SceneTaskBean task : mScene.getActions()) {
            mTasks.add(new SceneTaskExecuteWrapper(OperateTextFormatter.describeTask(mActivity, task)));
        }
        mView.updateSceneTaskList(mTasks);
        float density = mActivity.getResources().getDisplayMetrics().density;
        // The list shows at most four rows; more rows scroll. For example, 6 tasks at density 2
        // give min(6, 4) * 64 * 2 = 512 px, and 2 tasks give 256 px. The layout's total then adds
        // the 150 dp frame, 300 px at that density.
        int listHeight = (int) (Math.min(mTasks.size(), VISIBLE_ROWS) * ROW_HEIGHT * density);
        mView.resetContentLayoutHeight(listHeight + (int) (FRAME_HEIGHT * density), listHeight);
        mModel.executeScene(mScene.getId());
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        Result result = (Result) msg.obj;
        // On an error the list of results is empty, so the loop below marks every row failed.
        List<Boolean> done = result.errorCode != null ? new ArrayList<Boolean>() : (List<Boolean>) result.obj;
        if (result.errorCode != null) {
            ToastHelper.showToast(mActivity, result.error);
        }
        for (int i = 0; i < mTasks.size(); i++) {
            // A task past the end of the answer, or a false, counts as failed. For example, the
            // answer [true] with 3 tasks gives done, failed, failed.
            boolean reached = i < done.size() && done.get(i);
            mTasks.get(i).setState(reached ? SceneTaskExecuteWrapper.STATE_DONE : SceneTaskExecuteWrapper.STATE_FAILED);
            mView.updateSceneTaskListItem(i);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
        super.onDestroy();
    }
}
