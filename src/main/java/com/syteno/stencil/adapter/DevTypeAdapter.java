/*
 * Shows device types in a ListView, each row with the icon and name of the DeviceTypeBean held in
 * a DeviceTypeBeanWrapper. setData copies the given list into the adapter's own list and redraws.
 * getView reuses or inflates a row and loads the icon through ImageLoader when a URL is present.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.bean.DeviceTypeBean;
import com.syteno.stencil.bean.DeviceTypeBeanWrapper;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;

/**
 * The device type list's rows: each type's icon and name.
 */
public class DevTypeAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    /**
     * Final and owned by the adapter. setData copies into it, so later changes to the caller's
     * list do not affect the rows.
     */
    private final List<DeviceTypeBeanWrapper> mData = new ArrayList<>();

    public DevTypeAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The old rows are cleared first, so a null list throws at addAll and leaves the adapter
     * empty.
     */
    public void setData(List<DeviceTypeBeanWrapper> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : mInflater.inflate(R.layout.list_item_dev_type, parent, false);
        DeviceTypeBean bean = mData.get(position).getTypeBean();
        ((TextView) view.findViewById(R.id.tv_type_name)).setText(bean.getName());
        ImageView icon = view.findViewById(R.id.iv_type_icon);
        // No URL means no load, so a recycled row keeps its previous icon.
        if (!TextUtils.isEmpty(bean.getIconUrl())) {
            ImageLoader.getInstance().load(bean.getIconUrl()).into(icon);
        }
        return view;
    }
}
