/*
 * Shows the feedback threads in a ListView using the shared feedback row layout, with each
 * thread's title, content and time. getView reuses a recycled row or inflates one, then fills all
 * three text views from the FeedbackTalkBean at that position.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.bean.FeedbackTalkBean;

import java.util.ArrayList;

/**
 * Lists the feedback threads: the type's name, the last message and its time.
 */
public class FeedbackTalkAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Not copied, so changes to the caller's list show after the next redraw.
     */
    private ArrayList<FeedbackTalkBean> mData;

    public FeedbackTalkAdapter(Context context, ArrayList<FeedbackTalkBean> data) {
        mContext = context;
        mData = data;
    }

    /**
     * Swaps the list that is held; the caller calls notifyDataSetChanged to redraw.
     */
    public void setData(ArrayList<FeedbackTalkBean> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public FeedbackTalkBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Unlike in FeedbackAdapter, the title view stays visible here, since every thread row
            // fills it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_feedback, parent, false);
        }
        FeedbackTalkBean talk = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_feedback_title)).setText(talk.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_feedback_content)).setText(talk.getContent());
        ((TextView) convertView.findViewById(R.id.tv_feedback_time)).setText(talk.getDateTime());
        return convertView;
    }
}
