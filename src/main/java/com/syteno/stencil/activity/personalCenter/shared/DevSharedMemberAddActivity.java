/*
 * Uses SharedMemberAddActivity as is, except that initPresenter installs a
 * DevSharedMemberAddPresenter.
 */
package com.syteno.stencil.activity.personalCenter.shared;

import unnamed.DevSharedMemberAddPresenter;

public class DevSharedMemberAddActivity extends SharedMemberAddActivity {

    @Override
    protected void initPresenter() {
        mPresenter = new DevSharedMemberAddPresenter(this,this);
    }
}
