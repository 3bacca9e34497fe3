/*
 * Same screen as DevShareEditActivity, with a GroupShareEditPresenter installed in place of the
 * device presenter.
 */
package com.syteno.stencil.activity.personalCenter.shared;

import unnamed.GroupShareEditPresenter;

/**
 * 分组分享设备编辑页面
 */
public class GroupShareEditActivity extends DevShareEditActivity {

    @Override
    protected void initPresenter() {
        mPresenter = new GroupShareEditPresenter(this, this);
    }

}
