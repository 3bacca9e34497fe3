/*
 * Binds one alarm row: time, day and data point description texts, an on/off switch, and a mask
 * view over the row. The holder listens for all three gestures itself and passes each on with the
 * adapter position to listeners given by the adapter. setOpen controls the mask, and a switch
 * change is forwarded even when the row has no position.
 */
package com.syteno.stencil.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tuya.smart.widget.SwitchButton;
import com.tuya.smart.widget.recyclerView.OnItemClickListener;
import com.tuya.smart.widget.recyclerView.OnItemLongClickListener;
import com.syteno.stencil.R;

/**
 * Row holder for one alarm. Row clicks, long presses and switch toggles are each forwarded with
 * the adapter position; a click or long press on a row being removed or laid out (no position) is
 * dropped.
 */
public class AlarmListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {
    public TextView openOffTime;
    public TextView openDay;
    public TextView descDp;
    public SwitchButton switchButton;
    private OnItemClickListener mListener;
    private OnItemLongClickListener mLongListener;
    private View mVCloseMask;
    /**
     * Receives switch changes together with the row position; may be null, in which case changes
     * are not reported.
     */
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public AlarmListViewHolder(View itemView, OnItemClickListener listener, OnItemLongClickListener longListener, OnCheckedChangeListener onCheckedChangeListener) {
        super(itemView);
        mListener = listener;
        mLongListener = longListener;
        mOnCheckedChangeListener = onCheckedChangeListener;
        openOffTime = itemView.findViewById(R.id.tv_show_open_off_time);
        openDay = itemView.findViewById(R.id.tv_day_time);
        descDp = itemView.findViewById(R.id.tv_desc_dp);
        switchButton = itemView.findViewById(R.id.sb_open_clock_time);
        mVCloseMask = itemView.findViewById(R.id.v_offline);
        // Starts hidden, so a new row looks open until setOpen(false) is called.
        mVCloseMask.setVisibility(View.INVISIBLE);

        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        switchButton.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Position is checked and then read again, both on the main thread, so the value passed
        // matches the one checked.
        if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
            mListener.onItemClick(v, getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mLongListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
            mLongListener.onItemLongClick(v, getAdapterPosition());
        }
        // The long press is consumed, so lifting the finger does not also deliver onClick.
        return true;
    }

    public TextView getOpenOffTime() {
        return openOffTime;
    }

    public void setOpenOffTime(TextView openOffTime) {
        this.openOffTime = openOffTime;
    }

    public TextView getOpenDay() {
        return openDay;
    }

    public void setOpenDay(TextView openDay) {
        this.openDay = openDay;
    }

    public TextView getDescDp() {
        return descDp;
    }

    public void setDescDp(TextView descDp) {
        this.descDp = descDp;
    }

    public SwitchButton getSwitchButton() {
        return switchButton;
    }

    public void setSwitchButton(SwitchButton switchButton) {
        this.switchButton = switchButton;
    }

    /**
     * true hides the mask with INVISIBLE, keeping its layout space; false shows it over the row.
     */
    public void setOpen(boolean open) {
        mVCloseMask.setVisibility(open ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // No NO_POSITION check here, so the listener can receive -1 for a row being removed or
        // laid out and must handle it.
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onItemCheckedChanged(buttonView, isChecked, getAdapterPosition());
        }
    }

    /**
     * Row-level switch callback: the button, its new state and the row's adapter position.
     */
    public interface OnCheckedChangeListener {
        void onItemCheckedChanged(CompoundButton buttonView, boolean isChecked, int position);
    }
}
