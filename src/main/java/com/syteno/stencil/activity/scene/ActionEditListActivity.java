/*
 * Runs the shared action-list screen in edit mode; it differs from the base only in the edit
 * presenter it builds and its page name.
 */
package com.syteno.stencil.activity.scene;

import com.syteno.stencil.view.scene.IFuncListView;

import unnamed.ActionEditListPresenter;
import unnamed.ActionListPresenter;

public class ActionEditListActivity extends ActionListActivity implements IFuncListView {

    @Override
    protected String getPageName() {
        return "ActionEditListActivity";
    }

    @Override
    protected ActionListPresenter initPresenter() {
        return new ActionEditListPresenter(this, this);
    }
}
