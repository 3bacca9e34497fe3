/*
 * Extends the alarm screen with a group id read from the launching intent, passing it with the
 * inherited mGwId, mDevId and mAlarmDpBeanList to a GroupAlarmPresenter.
 */
package com.syteno.stencil.activity.group;

import android.os.Bundle;

import com.syteno.stencil.activity.alarm.AlarmActivity;

import unnamed.GroupAlarmPresenter;

public class GroupAlarmActivity extends AlarmActivity {
    private long mGroupId;
    public static final String EXTRA_GROUP_ID = "extra_group_id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void getExtraData() {
        super.getExtraData();
        // If the intent lacks EXTRA_GROUP_ID, mGroupId becomes -1.
        mGroupId = getIntent().getLongExtra(EXTRA_GROUP_ID, -1);
    }

    @Override
    public void initPresenter() {
        // mGroupId is still 0 here unless getExtraData has already run.
        mAlarmPresenter = new GroupAlarmPresenter(this, this, mGwId, mDevId,mGroupId, mAlarmDpBeanList);
    }
}
