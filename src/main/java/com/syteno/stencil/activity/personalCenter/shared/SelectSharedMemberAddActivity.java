/*
 * Reuses SharedMemberAddActivity unchanged except that SelectSharedMemberAddPresenter is installed
 * as its presenter; the constants are intent extra keys for this flow.
 */
package com.syteno.stencil.activity.personalCenter.shared;

import unnamed.SelectSharedMemberAddPresenter;

public class SelectSharedMemberAddActivity extends SharedMemberAddActivity {

    public static String INTENT_SELECT_ADD = "intent_select_add";
    public static final String INTENT_DEVIDS = "intent_devids";
    public static final String INTENT_GROUPIDS = "intent_groupids";
    public static final String INTENT_SHARE_FUTURE = "intent_share_future";


    @Override
    protected void initPresenter() {
        mPresenter = new SelectSharedMemberAddPresenter(this, this);
    }


}
