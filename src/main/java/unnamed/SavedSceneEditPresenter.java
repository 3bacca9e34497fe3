/*
 * Loads the saved scene from the launching intent in the constructor, before loadData runs, so the
 * editor starts with its id, name, tasks and condition.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.syteno.stencil.bean.SceneReqBean;
import com.syteno.stencil.view.scene.ISceneEditView;

/**
 * The editor of a saved scene, which comes as JSON in the intent's "scene_data".
 */
public class SavedSceneEditPresenter extends SceneEditPresenter {

    public SavedSceneEditPresenter(Activity activity, ISceneEditView view) {
        super(activity, view);
        mScene = JSON.parseObject(activity.getIntent().getStringExtra("scene_data"), SceneReqBean.class);
    }
}
