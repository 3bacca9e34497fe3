/*
 * Calls that fill the device list, mark a load's start and end, and show or hide the background
 * tip.
 */
package com.syteno.stencil.view.scene;

import com.syteno.stencil.bean.SceneDevBean;

import java.util.List;

/**
 * A list of the user's devices to choose one for a scene.
 */
public interface ISceneDeviceListView {
    void updateList(List<SceneDevBean> data);

    void loadStart();

    void loadFinish();

    void showBackGroundTip();

    void hideBackGroundTip();
}
