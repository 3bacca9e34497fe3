/*
 * Adds nothing to SceneEditPresenter: mScene keeps its default empty SceneReqBean, so a save sends
 * a scene with no id.
 */
package unnamed;

import android.app.Activity;

import com.syteno.stencil.view.scene.ISceneEditView;

/**
 * The editor of a new scene: it starts empty and has no id until the cloud saves it.
 */
public class SceneCreatePresenter extends SceneEditPresenter {

    public SceneCreatePresenter(Activity activity, ISceneEditView view) {
        super(activity, view);
    }
}
