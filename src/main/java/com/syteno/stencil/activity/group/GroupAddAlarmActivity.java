/*
 * Reuses the alarm setting screen, overriding only presenter creation to build an
 * AddAlarmPresenter from the inherited timer wrapper bean.
 */
package com.syteno.stencil.activity.group;

import com.syteno.stencil.activity.alarm.AlarmSettingActivity;

import unnamed.AddAlarmPresenter;

public class GroupAddAlarmActivity extends AlarmSettingActivity {

    @Override
    public void initPresenter() {
        mAddAlarmPresenter = new AddAlarmPresenter(this, this, mAlarmTimerWrapperBean,"");
    }
}
