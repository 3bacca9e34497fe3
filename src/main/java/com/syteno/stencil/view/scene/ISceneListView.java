/*
 * Calls that keep the scene list current: mark loading, replace the list, add or remove one row,
 * show a message by text or string resource, and open a scene's run screen.
 */
package com.syteno.stencil.view.scene;

import com.syteno.stencil.bean.SceneMenuBean;
import com.syteno.stencil.bean.SceneReqBean;

import java.util.List;

/**
 * The scene tab: the user's scenes, loading, running one, and rows coming and going.
 */
public interface ISceneListView {
    void loadStart();

    void loadFinish();

    void updateSceneList(List<SceneMenuBean> sceneBeans);

    void showToast(String msg);

    void showToast(int resId);

    /** Opens the screen that runs the scene. */
    void showExecuteDialog(SceneReqBean bean);

    void removeScene(SceneMenuBean bean);

    void addScene(SceneMenuBean bean);
}
