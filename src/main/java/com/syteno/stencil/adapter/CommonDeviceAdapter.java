/*
 * Adapts a mixed list of GroupBean and DeviceBean objects for a ListView. getView reuses a
 * recycled row or inflates one. It then reads the name, icon URL and a status string according to
 * the item's type, and loads the icon through ImageLoader.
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

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.R;

import java.util.ArrayList;

import unnamed.ImageLoader;

/**
 * Rows of groups (GroupBean) and devices (DeviceBean): icon, name, and "group" or whether the
 * device is online.
 */
public class CommonDeviceAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Holds groups and devices in one list. Any item that is not a GroupBean is cast to
     * DeviceBean, so an item of another type throws in getView. setData does not notify the view.
     */
    private ArrayList<Object> mData;

    public CommonDeviceAdapter(Context context, ArrayList<Object> data) {
        mContext = context;
        mData = data;
    }

    public void setData(ArrayList<Object> data) {
        mData = data;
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
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.list_item_device, parent, false);
        Object item = mData.get(position);
        String name;
        String iconUrl;
        int status;
        if (item instanceof GroupBean) {
            name = ((GroupBean) item).getName();
            iconUrl = ((GroupBean) item).getIconUrl();
            // A group has no online state, so its status line shows the group string.
            status = R.string.group;
        } else {
            DeviceBean device = (DeviceBean) item;
            name = device.getName();
            iconUrl = device.getIconUrl();
            status = device.getIsOnline() ? R.string.online : R.string.offline;
        }
        ((TextView) view.findViewById(R.id.tv_device_name)).setText(name);
        ((TextView) view.findViewById(R.id.tv_device_status)).setText(status);
        ImageView icon = view.findViewById(R.id.iv_device_icon);
        // An empty or null URL skips the load, so a recycled row's icon view keeps whatever image
        // it had before.
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.getInstance().load(iconUrl).into(icon);
        }
        return view;
    }
}
