/*
 * Calls that draw a running scene: size its box, fill the task list, name it, and redraw one task
 * row by position as it finishes.
 */
package com.syteno.stencil.view.scene;

import com.syteno.stencil.bean.SceneTaskExecuteWrapper;

import java.util.List;

/**
 * A running scene: its name and its tasks as they finish.
 */
public interface ISceneExecuteView {
    /** Sizes the content box and its list, in pixels. */
    void resetContentLayoutHeight(int layoutHeight, int listHeight);

    void updateSceneTaskList(List<SceneTaskExecuteWrapper> dataSource);

    void updateSceneName(String name);

    void updateSceneTaskListItem(int position);
}
