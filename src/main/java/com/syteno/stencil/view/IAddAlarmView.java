/*
 * Lets the timer editor's presenter read the chosen time, and fill in the repeat text, data point
 * list, clock mode and title colour.
 */
package com.syteno.stencil.view;

import com.syteno.stencil.bean.AlarmDpBean;

import java.util.List;

/**
 * The screen that adds or edits a timer: its time, repeat days and data points.
 */
public interface IAddAlarmView {
    enum TIME_MODE {
        MODE_12, MODE_24
    }

    void setRepeatShowTime(String repeatString);

    void update(List<AlarmDpBean> list);

    /** The chosen hour, 0-23. */
    int getHour();

    int getMinute();

    void updateTimeMode(TIME_MODE timeMode);

    int getTitleSegmentColor();
}
