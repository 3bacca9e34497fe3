/*
 * Lets the user add or edit one alarm timer with hour, minute and AM/PM pickers, a repeat row and
 * a list of dp settings; the toolbar menu triggers saving. The timer arrives as a parcelable
 * AlarmTimerWrapperBean. Without one, a new bean with mode 0 is created, and the mode picks the
 * add or edit title. onCreate reads the intent, then builds views and toolbar, then creates the
 * AddAlarmPresenter. The presenter drives the screen through IAddAlarmView: updateTimeMode sets up
 * the pickers and loads the timer's time, update fills the dp list, and getHour/getMinute return
 * the chosen time in 24-hour form.
 */
package com.syteno.stencil.activity.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.widget.NumberPicker;
import com.tuya.smart.widget.recyclerView.decorator.HorizontalDividerItemDecoration;
import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.adapter.AlarmDpListAdapter;
import com.syteno.stencil.bean.AlarmDpBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;
import com.syteno.stencil.view.IAddAlarmView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import unnamed.AlarmUtils;
import unnamed.AddAlarmPresenter;

public class AlarmSettingActivity extends BaseActivity implements IAddAlarmView {

    private static final String TAG = "AddAlarmActivity";

    public static final String EXTRA_REPEAT_MODE = "extra_repeat_mode";
    public static final String GWTIMER = "GWTIMER";
    /**
     * The key string differs from AlarmActivity.EXTRA_TASK_NAME, so callers must use this
     * constant.
     */
    public static final String EXTRA_TASK_NAME = "extro_task_name";
    public static final String EXTRA_TITLE_BACKGROUND_COLOR = "extra_title_background_color";

    /**
     * Picker ranges: the hour runs 1 to 12 in 12-hour mode and 0 to 23 in 24-hour mode, and
     * minutes run 0 to 59. NORMAL_HOUR and NORMAL_MINUTE are the 08:00 default set before the
     * timer's own time is applied.
     */
    private static final int MIN_MINUTE = 0;
    private static final int MAX_MINUTE = 59;
    private static final int MAX_HOUR_12 = 12;
    private static final int MIN_HOUR_12 = 1;
    private static final int MAX_HOUR_24 = 23;
    private static final int MIN_HOUR_24 = 0;
    private static final int NORMAL_HOUR = 8;
    private static final int NORMAL_MINUTE = 0;


    public AddAlarmPresenter mAddAlarmPresenter;
    private NumberPicker mHourNumberPickerOpen;
    private NumberPicker mMinuteNumberPickerOpen;
    private NumberPicker mNumberPickerOpenMeridiem;
    public TextView mRepeatTextView;
    public RecyclerView mRecyclerView;
    private AlarmDpListAdapter mAlarmDpListAdapter;
    public AlarmTimerWrapperBean mAlarmTimerWrapperBean;

    private String mTaskName;
    /**
     * A nonzero value hides the repeat row in initView.
     */
    private int mRepeatMode = 0;
    private int mTitleColor = 0;
    /**
     * Stays 24-hour until the presenter calls updateTimeMode. getHour and setNumberPicker convert
     * hours according to this mode.
     */
    private IAddAlarmView.TIME_MODE mTimeMode = IAddAlarmView.TIME_MODE.MODE_24;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_alarm);
        // initData must come first because initView reads mRepeatMode, mTitleColor and the
        // wrapper's loops. The presenter is created last; the repeat-row click and the save menu
        // reach it only when tapped.
        initData();
        initView();
        initPresenter();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    private void initData() {
        mAlarmTimerWrapperBean = getIntent().getParcelableExtra(GWTIMER);
        if (mAlarmTimerWrapperBean == null) {
            mAlarmTimerWrapperBean = new AlarmTimerWrapperBean();
            // Mode 0 marks a new alarm. initTitle shows the add title for mode 0 and the edit
            // title for any other mode.
            mAlarmTimerWrapperBean.setMode(0);
        }
        mTaskName = getIntent().getStringExtra(EXTRA_TASK_NAME);
        mRepeatMode = getIntent().getIntExtra(EXTRA_REPEAT_MODE, 0);
        mTitleColor = getIntent().getIntExtra(EXTRA_TITLE_BACKGROUND_COLOR, 0);
    }

    public void initPresenter() {
        mAddAlarmPresenter = new AddAlarmPresenter(this, this, mAlarmTimerWrapperBean, mTaskName);
    }

    private void initTitle() {
        if (mAlarmTimerWrapperBean.getMode() == 0) {
            // 添加闹钟
            setTitle(getString(R.string.add_alarm_timer));
        } else {
            // 编辑闹钟
            setTitle(getString(R.string.edit_alarm));
        }

        setMenu(R.menu.toolbar_top_add_alarm, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int menuId = item.getItemId();
                if (menuId == R.id.action_menu_save) {
                    mAddAlarmPresenter.save();
                }
                // Returning false after save leaves the menu event marked as not consumed.
                return false;
            }
        });
        setDisplayHomeAsUpEnabled();
        if (mTitleColor != 0) {
            mToolBar.setBackgroundColor(mTitleColor);
        }
    }

    private void initView() {
        mRepeatTextView = findViewById(R.id.add_alarm_repeat_setting);
        if (mRepeatMode != 0) {
            findViewById(R.id.add_alarm_repeat_layout).setVisibility(View.GONE);
        }
        mRecyclerView = findViewById(R.id.add_alarm_list);
        findViewById(R.id.add_alarm_repeat_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the timer's current loops, so the repeat choice starts from what is
                // already set.
                mAddAlarmPresenter.selectRepeat(mAlarmTimerWrapperBean.getAlarmTimerBean().getLoops());
            }
        });
        initToolbar();
        initTitle();
        mHourNumberPickerOpen = findViewById(R.id.np_hour);
        mMinuteNumberPickerOpen = findViewById(R.id.np_minute);
        mNumberPickerOpenMeridiem = findViewById(R.id.np_meridiem);
        // Two values, 0 for AM and 1 for PM, shown as text by the formatter below; typing into it
        // is disabled.
        mNumberPickerOpenMeridiem.setMaxValue(1);
        mNumberPickerOpenMeridiem.setMinValue(0);
        mNumberPickerOpenMeridiem.setValue(0);
        mNumberPickerOpenMeridiem.disableInput();
        mNumberPickerOpenMeridiem.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value == 0
                        ? getString(R.string.timer_am)
                        : getString(R.string.timer_pm);
            }
        });
        // Shows the timer's current repeat days before the presenter exists.
        setRepeatShowTime(mAlarmTimerWrapperBean.getAlarmTimerBean().getLoops());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.line_color))
                .sizeResId(R.dimen.single_pix)
                .build());
        // Starts empty; the presenter fills it through update().
        mAlarmDpListAdapter = new AlarmDpListAdapter(this, R.layout.list_item_setting, new ArrayList<AlarmDpBean>());
        mRecyclerView.setAdapter(mAlarmDpListAdapter);
    }


    @Override
    public void setRepeatShowTime(String repeatString) {
        // loops is a seven-character string of 0/1 day flags. The weekday pattern sets the middle
        // five positions and the weekend pattern sets the first and last. Any other string,
        // including null because StringUtils.equals is null-safe, is spelled out by
        // AlarmUtils.getRepeatText.
        if (StringUtils.equals(repeatString, "0111110")) {
            mRepeatTextView.setText(R.string.weekday);
        } else if (StringUtils.equals(repeatString, "1000001")) {
            mRepeatTextView.setText(R.string.weekend);
        } else if (StringUtils.equals(repeatString, "1111111")) {
            mRepeatTextView.setText(R.string.everyday);
        } else if (StringUtils.equals(repeatString, "0000000")) {
            mRepeatTextView.setText(R.string.nerver);
        } else {
            mRepeatTextView.setText(AlarmUtils.getRepeatText(this, repeatString));
        }
    }

    @Override
    public void update(List<AlarmDpBean> list) {
        if (mAlarmDpListAdapter != null) {
            mAlarmDpListAdapter.setData(list);
            mAlarmDpListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getHour() {
        // Converts the picker back to 24-hour. PM adds 12 except at 12 (12 PM gives 12, 3 PM gives
        // 15); AM maps 12 to 0 (12 AM gives 0, 7 AM gives 7). In 24-hour mode the value passes
        // through unchanged.
        int hours = mHourNumberPickerOpen.getValue();
        if (mTimeMode == TIME_MODE.MODE_12) {
            if (mNumberPickerOpenMeridiem.getValue() == 1) {
                hours = hours == MAX_HOUR_12 ? MAX_HOUR_12 : hours + MAX_HOUR_12;
            } else {
                hours = hours == MAX_HOUR_12 ? MIN_HOUR_24 : hours;
            }
        }
        return hours;
    }

    @Override
    public int getMinute() {
        return mMinuteNumberPickerOpen.getValue();
    }

    @Override
    public void updateTimeMode(TIME_MODE timeMode) {
        mTimeMode = timeMode;
        if (mTimeMode == TIME_MODE.MODE_24) {
            mHourNumberPickerOpen.setMaxValue(MAX_HOUR_24);
            mHourNumberPickerOpen.setMinValue(MIN_HOUR_24);
        } else {
            mHourNumberPickerOpen.setMaxValue(MAX_HOUR_12);
            mHourNumberPickerOpen.setMinValue(MIN_HOUR_12);
        }
        // Each mode change first resets the pickers to 08:00. setNumberPicker then loads the
        // timer's own time, so the bean's time wins.
        mHourNumberPickerOpen.setValue(NORMAL_HOUR);
        mHourNumberPickerOpen.setFormatter(new NumberPicker.Formatter() {

            @Override
            public String format(int value) {
                return String.format("%02d", value);
            }
        });
        mMinuteNumberPickerOpen.setMinValue(MIN_MINUTE);
        mMinuteNumberPickerOpen.setMaxValue(MAX_MINUTE);
        mMinuteNumberPickerOpen.setValue(NORMAL_MINUTE);
        mMinuteNumberPickerOpen.setFormatter(new NumberPicker.Formatter() {

            @Override
            public String format(int value) {
                return String.format("%02d", value);
            }
        });
        setNumberPicker(mAlarmTimerWrapperBean.getAlarmTimerBean().getTime());
    }

    private void setNumberPicker(String time) {
        // time must be in "H:mm" form with two numeric parts. The minute goes straight to its
        // picker.
        String[] strs = time.split(":");
        mMinuteNumberPickerOpen.setValue(Integer.valueOf(strs[1]));
        int hour = Integer.valueOf(strs[0]);
        if (mTimeMode == TIME_MODE.MODE_12) {
            mNumberPickerOpenMeridiem.setVisibility(View.VISIBLE);
            // 24-hour to 12-hour: 15:30 becomes 3 PM, 12:10 becomes 12 PM, 00:05 becomes 12 AM,
            // and 09:00 becomes 9 AM.
            if (hour >= MAX_HOUR_12) {
                if (hour != MAX_HOUR_12) {
                    hour -= MAX_HOUR_12;
                }
                mNumberPickerOpenMeridiem.setValue(1);
            } else {
                if (hour == MIN_HOUR_24) {
                    hour = MAX_HOUR_12;
                }
                mNumberPickerOpenMeridiem.setValue(0);
            }
        } else {
            // In 24-hour mode the meridiem picker is hidden and the hour is used as is.
            mNumberPickerOpenMeridiem.setVisibility(View.GONE);
        }
        mHourNumberPickerOpen.setValue(hour);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from screens opened here, such as the repeat choice, are handled by the
        // presenter.
        mAddAlarmPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getTitleSegmentColor() {
        return mTitleColor;
    }
}
