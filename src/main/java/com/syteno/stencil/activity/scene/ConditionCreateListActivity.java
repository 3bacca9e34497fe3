/*
 * Opens the condition-type list in create mode by building the create presenter, with this
 * activity as both arguments, and reports its page name.
 */
package com.syteno.stencil.activity.scene;

import com.syteno.stencil.view.scene.IFuncListView;

import unnamed.ConditionCreateListPresenter;
import unnamed.ConditionListPresenter;

/**
 * 创建智能功能
 */
public class ConditionCreateListActivity extends ConditionListActivity implements IFuncListView {
    @Override
    protected String getPageName() {
        return "ConditionCreateListActivity";
    }

    @Override
    protected ConditionListPresenter initPresenter() {
        return new ConditionCreateListPresenter(this, this);
    }
}
