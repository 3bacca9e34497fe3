/*
 * Shows the messages of one feedback thread in a ListView, using the feedback row layout with its
 * title hidden. Each row shows one message's content and time, in the order of the list given.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.bean.FeedbackMsgBean;

import java.util.ArrayList;

/**
 * Lists one thread's messages with their times, oldest first.
 */
public class FeedbackAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Must not be null, since getCount reads its size.
     */
    private ArrayList<FeedbackMsgBean> mData;

    public FeedbackAdapter(Context context, ArrayList<FeedbackMsgBean> data) {
        mContext = context;
        mData = data;
    }

    /**
     * Replaces the list without notifying, so the caller must call notifyDataSetChanged to redraw.
     */
    public void setData(ArrayList<FeedbackMsgBean> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public FeedbackMsgBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_feedback, parent, false);
            // The title is hidden only when a row is inflated; rows this adapter recycles already
            // have it hidden.
            convertView.findViewById(R.id.tv_feedback_title).setVisibility(View.GONE);
        }
        FeedbackMsgBean msg = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_feedback_content)).setText(msg.getContent());
        ((TextView) convertView.findViewById(R.id.tv_feedback_time)).setText(msg.getDateTime());
        return convertView;
    }
}
