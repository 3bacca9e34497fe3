/*
 * Callbacks that redraw a timer list: replace the whole list, reset one timer's switch, or drop
 * one timer; the view also reports a toolbar colour.
 */
package com.syteno.stencil.view;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

import java.util.ArrayList;

/**
 * The timer list of a device or group.
 */
public interface IAlarmListView {
    void update(ArrayList<AlarmTimerBean> list);

    /** Shows the timer's switch as its status says. */
    void updateListSwitchButton(AlarmTimerBean alarmTimerBean);

    void delete(AlarmTimerBean alarmTimerBean);

    /** The toolbar colour the screens it opens take; 0 for the theme's. */
    int getTitleColorSegment();
}
