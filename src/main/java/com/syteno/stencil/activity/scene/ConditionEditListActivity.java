/*
 * Edit-mode variant of the condition-type list; it builds the edit presenter instead of the create
 * one and reports its own page name.
 */
package com.syteno.stencil.activity.scene;

import com.syteno.stencil.view.scene.IFuncListView;

import unnamed.ConditionEditListPresenter;
import unnamed.ConditionListPresenter;

public class ConditionEditListActivity extends ConditionListActivity implements IFuncListView {


    @Override
    protected String getPageName() {
        return "ConditionEditListActivity";
    }

    @Override
    protected ConditionListPresenter initPresenter() {
        return new ConditionEditListPresenter(this, this);
    }
}
