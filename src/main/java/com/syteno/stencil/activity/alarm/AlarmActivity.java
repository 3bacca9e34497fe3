/*
 * Shows the alarm timers of one device as a vertical list and sends every user action to an
 * AlarmPresenter. onCreate reads the intent extras first, then builds the toolbar, views,
 * presenter and adapter in that order: view setup needs the title colour, and the adapter's
 * listeners need the presenter. The presenter reports back through the IAlarmListView callbacks
 * update, delete and updateListSwitchButton. These refresh the adapter and switch between the list
 * and the empty-state tip.
 */
package com.syteno.stencil.activity.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.widget.recyclerView.OnItemClickListener;
import com.tuya.smart.widget.recyclerView.OnItemLongClickListener;
import com.tuya.smart.widget.recyclerView.decorator.HorizontalDividerItemDecoration;
import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.adapter.AlarmListAdapter;
import com.syteno.stencil.bean.AlarmDpBean;
import com.syteno.stencil.view.IAlarmListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlarmUtils;
import unnamed.EmptyViewHelper;
import unnamed.AlarmPresenter;

public class AlarmActivity extends BaseActivity implements IAlarmListView {

    private static final String TAG = "AlarmActivity";
    public static final String EXTRA_DP = "extra_dp";
    public static final String EXTRA_REPEAT_MODE = "extra_repeat_mode";
    public static final String EXTRA_GWID = "extra_gwid";
    public static final String EXTRA_DEVID = "extra_devid";
    public static final String EXTRA_TASK_NAME = "extra_task_name";
    public static final String EXTRA_TITLE_BACKGROUND_COLOR = "extra_title_background_color";
    /**
     * Created in initPresenter from the ids, task name and dp list read from the intent. The
     * adapter's listeners and the add button call it, so it must exist before initAdapter runs.
     */
    public AlarmPresenter mAlarmPresenter;

    public String mGwId;
    public String mDevId;
    /**
     * Parsed from the EXTRA_DP JSON array. The same list object is handed to both the presenter
     * and the adapter.
     */
    public List<AlarmDpBean> mAlarmDpBeanList;

    protected String mTaskName;
    private TextView mTVTipView;
    protected RecyclerView mRecyclerView;
    protected View mNoneDataTip;
    private AlarmListAdapter mAlarmListAdapter;
    /**
     * Toolbar background colour from the intent; 0 keeps the default toolbar colour.
     */
    private int mTitleColor = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        getExtraData();
        initToolbar();
        initView();
        initPresenter();
        initAdapter();
    }

    public void getExtraData() {
        mGwId = getIntent().getStringExtra(EXTRA_GWID);
        mDevId = getIntent().getStringExtra(EXTRA_DEVID);
        mTaskName = getIntent().getStringExtra(EXTRA_TASK_NAME);
        // A null parse result is replaced with an empty list, so the presenter and adapter always
        // receive a list.
        mAlarmDpBeanList = JSONObject.parseArray(getIntent().getStringExtra(EXTRA_DP), AlarmDpBean.class);
        if (mAlarmDpBeanList == null) {
            mAlarmDpBeanList = new ArrayList<>();
        }
        mTitleColor = getIntent().getIntExtra(EXTRA_TITLE_BACKGROUND_COLOR, 0);
    }

    private void initAdapter() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .color(getResources().getColor(R.color.line_color))
                        .sizeResId(R.dimen.single_pix)
                        .build());

        // The 12/24-hour choice is read once, when the adapter is built.
        boolean isTimeMode12 = AlarmUtils.is12HourFormat(getApplicationContext());
        // The adapter starts with no timers; rows appear only once the presenter calls update().
        mAlarmListAdapter = new AlarmListAdapter(this, R.layout.list_device_detail_time, new ArrayList<AlarmTimerBean>(), isTimeMode12);
        mAlarmListAdapter.setDpBean(mAlarmDpBeanList);
        mAlarmListAdapter.setGwId(mGwId);
        mAlarmListAdapter.setDevId(mDevId);

        mAlarmListAdapter.setOnModifyTimerListener(mAlarmPresenter);

        mAlarmListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The position indexes the adapter's current data. A tap asks the presenter to
                // edit that timer, and a long press (below) asks it to delete the timer.
                mAlarmPresenter.editAlarm(mAlarmListAdapter.getData().get(position));
            }
        });
        mAlarmListAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                mAlarmPresenter.deleteAlarm(mAlarmListAdapter.getData().get(position));
            }
        });
        mRecyclerView.setAdapter(mAlarmListAdapter);
    }

    public void addAlarm() {
        mAlarmPresenter.openAddAlarm();
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.lv_clock_time);
        mNoneDataTip = findViewById(R.id.list_background_tip);
        findViewById(R.id.tv_add_clock_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAlarm();
            }
        });
        mTVTipView = findViewById(R.id.tv_timer_tip);
        setTitle(getString(R.string.add_alarm_timer));
        setDisplayHomeAsUpEnabled();
        // mTitleColor is already set because getExtraData runs before initView in onCreate.
        if (mTitleColor != 0) {
            mToolBar.setBackgroundColor(mTitleColor);
        }
        EmptyViewHelper.setup(this,
                mNoneDataTip,
                R.attr.icon_none_content,
                getString(R.string.no_timer_data));
    }

    public void initPresenter() {
        mAlarmPresenter = new AlarmPresenter(this, this, mGwId, mDevId, mTaskName, mAlarmDpBeanList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The add/edit screen hands its timer back; the presenter saves it and reloads the list.
        mAlarmPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAlarmPresenter.onDestroy();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void update(ArrayList<AlarmTimerBean> list) {
        // A null or empty list shows the empty-state tip and hides the list and the tip text. The
        // adapter's previous rows are left in place, only hidden.
        if (list != null && list.size() > 0) {
            if (mAlarmListAdapter != null) {
                mAlarmListAdapter.setData(list);
                mAlarmListAdapter.notifyDataSetChanged();
            }
            mNoneDataTip.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mTVTipView.setVisibility(View.VISIBLE);
        } else {
            mNoneDataTip.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mTVTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateListSwitchButton(AlarmTimerBean alarmTimerBean) {
        // Only the row for this timer has its switch state refreshed; the rest of the list is
        // untouched.
        mAlarmListAdapter.setSwitchButtonChecked(alarmTimerBean);
    }

    @Override
    public void delete(AlarmTimerBean alarmTimerBean) {
        if (mAlarmListAdapter != null) {
            mAlarmListAdapter.deleteData(alarmTimerBean);
            // Removing the last row switches to the same empty state that update() uses for an
            // empty list.
            if (mAlarmListAdapter.getItemCount() < 1) {
                mNoneDataTip.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                mTVTipView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getTitleColorSegment() {
        return mTitleColor;
    }
}
