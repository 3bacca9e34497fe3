/*
 * Calls that show the scene's task list, condition list and name, read the typed name back, and
 * close the editor.
 */
package com.syteno.stencil.view.scene;

import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;

import java.util.List;

/**
 * The scene editor: the scene's name, tasks and conditions.
 */
public interface ISceneEditView {
    /** Shows the tasks; the view drops those whose device is gone from the list it is given. */
    void updateTaskList(List<SceneDeviceTaskWapperBean> data);

    void updateConditionList(List<SceneDeviceConditionWapperBean> data);

    void showSceneName(String name);

    /**
     * Returns the name as typed, which may differ from what showSceneName last set.
     */
    String getSceneName();

    /** Closes the editor without asking about unsaved changes. */
    void finishActivity();
}
