/*
 * Lists feedback types by name in a ListView. Each row is the platform's one-line text item,
 * filled from the FeedbackTypeViewBean at that position.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syteno.stencil.bean.FeedbackTypeViewBean;

import java.util.ArrayList;

/**
 * Lists the feedback types by name.
 */
public class FeedbackTypeAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Must not be null, since getCount reads its size.
     */
    private ArrayList<FeedbackTypeViewBean> mData;

    public FeedbackTypeAdapter(Context context, ArrayList<FeedbackTypeViewBean> data) {
        mContext = context;
        mData = data;
    }

    public void setData(ArrayList<FeedbackTypeViewBean> data) {
        // Takes the list as given, without copying or notifying; the caller redraws afterwards.
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public FeedbackTypeViewBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The platform's simple_list_item_1 layout holds a single TextView whose id is
            // android.R.id.text1.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getName());
        return convertView;
    }
}
