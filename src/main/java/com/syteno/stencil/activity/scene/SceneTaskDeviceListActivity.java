/*
 * Reuses the device list of SceneDeviceListActivity and only supplies a SceneTaskDevicePresenter
 * and a page name. The base class creates the presenter in onCreate and asks it to load devices.
 */
package com.syteno.stencil.activity.scene;

import com.syteno.stencil.view.scene.ISceneDeviceListView;

import unnamed.SceneDeviceListPresenter;
import unnamed.SceneTaskDevicePresenter;

public class SceneTaskDeviceListActivity extends SceneDeviceListActivity implements ISceneDeviceListView {
    private static final String TAG = "SceneTaskDeviceListActivity";

    @Override
    SceneDeviceListPresenter initPresenter() {
        return new SceneTaskDevicePresenter(this, this);
    }

    @Override
    protected String getPageName() {
        return "SceneTaskDeviceListActivity";
    }
}
