/*
 * Supplies the action-list screen with a create-mode presenter, passing itself as both arguments,
 * and reports its own page name to the base activity.
 */
package com.syteno.stencil.activity.scene;

import com.syteno.stencil.view.scene.IFuncListView;

import unnamed.ActionCreateListPresenter;
import unnamed.ActionListPresenter;

/**
 * 创建智能功能
 */
public class ActionCreateListActivity extends ActionListActivity implements IFuncListView {
    @Override
    protected String getPageName() {
        return "ActionCreateListActivity";
    }

    @Override
    protected ActionListPresenter initPresenter() {
        return new ActionCreateListPresenter(this, this);
    }
}
