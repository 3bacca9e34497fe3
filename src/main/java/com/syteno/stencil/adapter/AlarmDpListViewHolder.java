/*
 * Holds one alarm data point row's title and content views and reports a tap anywhere on the row
 * to the listener with getAdapterPosition. That position may be RecyclerView.NO_POSITION; this
 * holder passes it on unchecked and the adapter's listener discards it.
 */
package com.syteno.stencil.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.widget.recyclerView.OnItemClickListener;
import com.syteno.stencil.R;

public class AlarmDpListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private OnItemClickListener mListener;
    public TextView settingTitle;
    public TextView settingContent;

    public AlarmDpListViewHolder(View itemView, OnItemClickListener listener) {
        super(itemView);
        mListener = listener;
        settingTitle = itemView.findViewById(R.id.setting_item_title);
        settingContent = itemView.findViewById(R.id.setting_item_content);
        // The whole row is the click target, not only the text views.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onItemClick(v, getAdapterPosition());
        }
    }

    public TextView getSettingTitle() {
        return settingTitle;
    }

    public void setSettingTitle(TextView settingTitle) {
        this.settingTitle = settingTitle;
    }

    public TextView getSettingContent() {
        return settingContent;
    }

    public void setSettingContent(TextView settingContent) {
        this.settingContent = settingContent;
    }
}
