/*
 * Runs the device-condition function list in create mode; it only builds the create presenter,
 * passing itself as both arguments, and names its page.
 */
package com.syteno.stencil.activity.scene;

import com.syteno.stencil.view.scene.IFuncListView;

import unnamed.DevConditionCreateListPresenter;
import unnamed.DevConditionListPresenter;

/**
 * 创建智能功能
 */
public class DevConditionCreateListActivity extends DevConditionListActivity implements IFuncListView {
    @Override
    protected String getPageName() {
        return "DevConditionCreateListActivity";
    }

    @Override
    protected DevConditionListPresenter initPresenter() {
        return new DevConditionCreateListPresenter(this, this);
    }
}
