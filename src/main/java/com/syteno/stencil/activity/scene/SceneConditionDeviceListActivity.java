/*
 * Reuses the device list of SceneDeviceListActivity and only supplies a
 * SceneConditionDevicePresenter. The base class creates that presenter in onCreate and at once
 * asks it to load devices.
 */
package com.syteno.stencil.activity.scene;

import com.syteno.stencil.view.scene.ISceneDeviceListView;

import unnamed.SceneConditionDevicePresenter;
import unnamed.SceneDeviceListPresenter;

public class SceneConditionDeviceListActivity extends SceneDeviceListActivity implements ISceneDeviceListView {
    private static final String TAG = "SceneConditionDeviceListActivity";

    @Override
    SceneDeviceListPresenter initPresenter() {
        return new SceneConditionDevicePresenter(this, this);
    }

    @Override
    protected String getPageName() {
        return "SceneConditionDeviceListActivity";
    }
}
