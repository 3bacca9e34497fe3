/*
 * Uses SharedMemberAddActivity as is, except that initPresenter installs a
 * GroupSharedMemberAddPresenter.
 */
package com.syteno.stencil.activity.personalCenter.shared;

import unnamed.GroupSharedMemberAddPresenter;

public class GroupSharedMemberAddActivity extends SharedMemberAddActivity {

    @Override
    protected void initPresenter() {
        mPresenter = new GroupSharedMemberAddPresenter(this, this);
    }
}
