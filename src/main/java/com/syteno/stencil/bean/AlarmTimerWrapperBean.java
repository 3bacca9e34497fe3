/*
 * Carries a timer between screens as a Parcelable. writeToParcel writes the mode, then the timer
 * and the data-point list as fastjson JSON strings, and the parcel constructor reads them back in
 * that same order. The public constructor sets the defaults for a new timer, and the parcel
 * constructor skips them and takes every value from the parcel.
 */
package com.syteno.stencil.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.AlarmTimerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A timer on its way to or from the add/edit screen: the timer, whether it is new (mode 0) or
 * edited (mode 1), and the data points it may set. A new one fires at 08:00 on no day.
 */
public class AlarmTimerWrapperBean implements Parcelable {
    private int mode;
    private AlarmTimerBean alarmTimerBean;
    /**
     * The list starts empty, so a new wrapper that is never given data points still writes an
     * empty JSON array.
     */
    private List<AlarmDpBean> dpList = new ArrayList<>();

    public AlarmTimerWrapperBean() {
        alarmTimerBean = new AlarmTimerBean();
        alarmTimerBean.setTime("08:00");
        // Seven characters, one for each day, all set to 0 here.
        alarmTimerBean.setLoops("0000000");
    }

    /**
     * The reads must match writeToParcel's order exactly: the int first, then the two strings.
     */
    private AlarmTimerWrapperBean(Parcel in) {
        mode = in.readInt();
        alarmTimerBean = JSON.parseObject(in.readString(), AlarmTimerBean.class);
        dpList = JSON.parseArray(in.readString(), AlarmDpBean.class);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public AlarmTimerBean getAlarmTimerBean() {
        return alarmTimerBean;
    }

    public void setAlarmTimerBean(AlarmTimerBean alarmTimerBean) {
        this.alarmTimerBean = alarmTimerBean;
    }

    public List<AlarmDpBean> getDpList() {
        return dpList;
    }

    public void setDpList(List<AlarmDpBean> dpList) {
        this.dpList = dpList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode);
        // Each field goes in as a JSON string, so a field's parcel form is whatever fastjson makes
        // of its getters.
        dest.writeString(JSON.toJSONString(alarmTimerBean));
        dest.writeString(JSON.toJSONString(dpList));
    }

    public static final Creator<AlarmTimerWrapperBean> CREATOR = new Creator<AlarmTimerWrapperBean>() {
        @Override
        public AlarmTimerWrapperBean createFromParcel(Parcel in) {
            return new AlarmTimerWrapperBean(in);
        }

        @Override
        public AlarmTimerWrapperBean[] newArray(int size) {
            return new AlarmTimerWrapperBean[size];
        }
    };
}
