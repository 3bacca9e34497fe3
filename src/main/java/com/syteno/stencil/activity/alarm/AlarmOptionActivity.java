/*
 * Lets the user pick one alarm option from a list, with the behaviour set by the intent's
 * EXTRA_MODE: a day-choice presenter or an on/off presenter. The current value from
 * EXTRA_ITEM_VALUE seeds both the presenter and the AlarmOptionAdapter, and list taps are
 * forwarded to the presenter. The toolbar's up button and the hardware back key both call the
 * presenter's onBackPressed, so the presenter decides how the screen closes.
 */
package com.syteno.stencil.activity.alarm;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.adapter.AlarmOptionAdapter;

import unnamed.AlarmOptionDayPresenter;
import unnamed.AlarmOptionOnOffPresenter;
import unnamed.AlarmOptionPresenter;
import unnamed.LogUtil;

public class AlarmOptionActivity extends BaseActivity {


    private static final String TAG = "AlarmOptionActivity";
    public static final String EXTRA_TITLE_BACKGROUND_COLOR = "extra_title_background_color";

    private ListView mChooseClockDayListView;
    private String mItemOption;
    private AlarmOptionPresenter mAlarmOptionPresenter;
    public static final String EXTRA_ITEM_VALUE = "extra_choose_day_mode";
    public static final String MODE_ON_OFF = "mode_on_off";
    public static final String MODE_CHOOSE_DAY = "mode_choose_day";
    public static final String EXTRA_MODE = "mode";
    private int mTitleColor = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_option);
        // initPresenter must run before initData, which hands the presenter its item option and
        // adapter. initData must run before initTitle, which reads mTitleColor.
        initView();
        initPresenter();
        initData();
        initToolbar();
        initMenu();
        initOnClick();
        initTitle();
    }

    private void initPresenter() {
        String mode = getIntent().getStringExtra(EXTRA_MODE);
        // EXTRA_MODE must be present and equal to one of the two mode constants. initData,
        // initTitle and the click and back handlers all call the presenter set here.
        if (mode.equals(MODE_CHOOSE_DAY)) {
            mAlarmOptionPresenter = new AlarmOptionDayPresenter(this);
        } else if (mode.equals(MODE_ON_OFF)) {
            mAlarmOptionPresenter = new AlarmOptionOnOffPresenter(this);
        }
    }

    private void initTitle() {
        mAlarmOptionPresenter.setToolbar(mToolBar);
        if (mTitleColor != 0) {
            mToolBar.setBackgroundColor(mTitleColor);
        }
    }

    private void initView() {
        mChooseClockDayListView = findViewById(R.id.lv_choose_clock_day);
    }

    private void initData() {
        mItemOption = getIntent().getStringExtra(EXTRA_ITEM_VALUE);
        mAlarmOptionPresenter.setItemOption(mItemOption);
        mTitleColor = getIntent().getIntExtra(EXTRA_TITLE_BACKGROUND_COLOR, 0);
        // The list view and the presenter share this one adapter instance.
        AlarmOptionAdapter alarmOptionAdapter = new AlarmOptionAdapter(this, mItemOption);
        mChooseClockDayListView.setAdapter(alarmOptionAdapter);
        mAlarmOptionPresenter.setAdapter(alarmOptionAdapter);
    }

    private void initOnClick() {
        mChooseClockDayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAlarmOptionPresenter.onItemClick(view, position);
            }
        });
    }

    private void initMenu() {
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d(TAG, "initToorBar");
                // The up button goes to the same presenter call as the hardware back key.
                mAlarmOptionPresenter.onBackPressed();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            // Returning true without calling super stops the default back handling; the
            // presenter's onBackPressed runs instead.
            case KeyEvent.KEYCODE_BACK:
                mAlarmOptionPresenter.onBackPressed();
                result = true;
                break;

            default:
                // Every other key keeps the activity's normal handling.
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

}
