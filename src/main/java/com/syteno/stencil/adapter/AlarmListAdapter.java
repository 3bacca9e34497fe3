/*
 * Binds a device or group's timers to recycler view rows. Each row takes its time from timeText,
 * its repeat days from AlarmUtils, its text from describe and its switch from the status. describe
 * matches the timer's data points against the AlarmDpBean list given through setDpBean. Switch
 * turns come back through a listener made for each holder and go to OnModifyTimerListener along
 * with the timer at that position. setSwitchButtonChecked and deleteData each touch a single row,
 * found by looking the bean up in the list.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.AlarmDpBean;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.widget.recyclerView.BaseArrayAdapter;
import com.tuya.smart.widget.recyclerView.OnItemClickListener;
import com.tuya.smart.widget.recyclerView.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AlarmUtils;

/**
 * The timers of a device or group: each row shows the time (with AM/PM in 12-hour mode), the
 * repeat days, what the timer sets and an on/off switch.
 */
public class AlarmListAdapter extends BaseArrayAdapter<AlarmTimerBean, AlarmListViewHolder> {
    /**
     * Fixed at construction. When true, the stored 24-hour time is shown as 12-hour text with an
     * AM or PM label.
     */
    private final boolean mIsTimeMode12;
    /**
     * Starts empty, so describe yields an empty string until setDpBean is called.
     */
    private List<AlarmDpBean> mDpBeans = new ArrayList<>();
    private String mGwId;
    private String mDevId;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnModifyTimerListener mOnModifyTimerListener;

    /** A row's switch turned by the user: the timer and its new state. */
    public interface OnModifyTimerListener {
        void onModifyTimer(AlarmTimerBean bean, boolean open);
    }

    public AlarmListAdapter(Context context, int resource, List<AlarmTimerBean> data, boolean isTimeMode12) {
        super(context, resource, data);
        mIsTimeMode12 = isTimeMode12;
    }

    public void setDpBean(List<AlarmDpBean> dpBeans) {
        mDpBeans = dpBeans;
    }

    public void setGwId(String gwId) {
        mGwId = gwId;
    }

    public void setDevId(String devId) {
        mDevId = devId;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnModifyTimerListener(OnModifyTimerListener listener) {
        mOnModifyTimerListener = listener;
    }

    @Override
    public AlarmListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlarmListViewHolder(mInflater.inflate(mResource, parent, false), mOnItemClickListener,
                mOnItemLongClickListener, new AlarmListViewHolder.OnCheckedChangeListener() {
            @Override
            public void onItemCheckedChanged(CompoundButton buttonView, boolean isChecked, int position) {
                // A negative position is skipped so that mData.get is never called with it. A turn
                // with no listener set does nothing.
                if (position >= 0 && mOnModifyTimerListener != null) {
                    mOnModifyTimerListener.onModifyTimer(mData.get(position), isChecked);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(AlarmListViewHolder holder, int position) {
        AlarmTimerBean bean = mData.get(position);
        holder.getOpenOffTime().setText(timeText(bean.getTime()));
        holder.getOpenDay().setText(AlarmUtils.getRepeatText(mContext, bean.getLoops()));
        holder.getDescDp().setText(describe(bean));
        // Status 1 means on; the switch and the holder's open state are both set from it.
        holder.getSwitchButton().initChecked(bean.getStatus() == 1);
        holder.setOpen(bean.getStatus() == 1);
    }

    private String timeText(String time) {
        if (!mIsTimeMode12) {
            return time;
        }
        // Expects the hour as the first two characters. For example, "00:30" gives hour 0, shown
        // as 12 with AM, so "12:30 AM"; "13:05" gives 1 with PM, so "01:05 PM". Non-digit hours
        // throw NumberFormatException.
        int hour = Integer.parseInt(time.substring(0, 2));
        return String.format(Locale.US, "%02d%s %s", hour % 12 == 0 ? 12 : hour % 12, time.substring(2),
                mContext.getString(hour < 12 ? R.string.timer_am : R.string.timer_pm));
    }

    /** "Name: label" of each data point the timer sets. */
    private String describe(AlarmTimerBean bean) {
        JSONObject dps = JSON.parseObject(bean.getDps());
        StringBuilder text = new StringBuilder();
        for (AlarmDpBean dp : mDpBeans) {
            // For each known data point, the timer's value is looked up among that point's range
            // keys, and a value not found adds nothing. For example, value true at index 0 of keys
            // [true, false] with values [On, Off] appends "Name: On". Null dps makes every index
            // -1, so the text is empty.
            int index = dps == null ? -1 : dp.getRangeKeys().indexOf(dps.get(dp.getDpId()));
            if (index >= 0) {
                text.append(text.length() > 0 ? ", " : "").append(dp.getDpName()).append(": ")
                        .append(dp.getRangeValues().get(index));
            }
        }
        return text.toString();
    }

    /** Shows the timer's switch as its status now says. */
    public void setSwitchButtonChecked(AlarmTimerBean bean) {
        // Rebinds only the row whose bean equals the given one, so onBindViewHolder reads its
        // status again.
        notifyItemChanged(mData.indexOf(bean));
    }

    public void deleteData(AlarmTimerBean bean) {
        // A bean not in the list is ignored. Otherwise only that row is removed and animated out.
        int position = mData.indexOf(bean);
        if (position >= 0) {
            mData.remove(position);
            notifyItemRemoved(position);
        }
    }
}
