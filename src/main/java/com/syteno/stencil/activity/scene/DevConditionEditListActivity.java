/*
 * Edit-mode variant of the device-condition function list, differing from the create screen only
 * in the presenter it builds and its page name.
 */
package com.syteno.stencil.activity.scene;

import com.syteno.stencil.view.scene.IFuncListView;

import unnamed.DevConditionEditListPresenter;
import unnamed.DevConditionListPresenter;

public class DevConditionEditListActivity extends DevConditionListActivity implements IFuncListView {


    @Override
    protected String getPageName() {
        return "DevConditionEditListActivity";
    }

    @Override
    protected DevConditionListPresenter initPresenter() {
        return new DevConditionEditListPresenter(this, this);
    }
}
