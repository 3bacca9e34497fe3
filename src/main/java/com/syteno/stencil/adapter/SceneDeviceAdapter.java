/*
 * Fills an ArrayAdapter's rows from its list of SceneDevBean using a layout the caller passes in.
 * The layout must hold the name and icon views looked up here. An icon comes from its URL through
 * ImageLoader; a device with no URL gets the built-in device icon.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.bean.SceneDevBean;

import java.util.List;

import unnamed.ImageLoader;

/**
 * The devices to choose from for a scene: each row shows the device's icon and name.
 */
public class SceneDeviceAdapter extends ArrayAdapter<SceneDevBean> {
    private final int mLayoutId;

    public SceneDeviceAdapter(Context context, int layoutId, List<SceneDevBean> data) {
        super(context, layoutId, data);
        mLayoutId = layoutId;
    }

    /** Replaces the rows. */
    public void setData(List<SceneDevBean> data) {
        // Notifying is switched off, so clear and addAll do not each refresh the list. Nothing is
        // redrawn until the caller calls notifyDataSetChanged.
        setNotifyOnChange(false);
        clear();
        addAll(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(mLayoutId, parent, false);
        SceneDevBean bean = getItem(position);
        ((TextView) view.findViewById(R.id.tv_device_name)).setText(bean.getName());
        ImageView icon = view.findViewById(R.id.iv_device_icon);
        // A null or empty URL gets the built-in icon. Each bind sets one icon or the other, so a
        // recycled row never keeps the last device's picture.
        if (TextUtils.isEmpty(bean.getIconUrl())) {
            icon.setImageResource(R.drawable.ty_device_icon);
        } else {
            ImageLoader.getInstance().load(bean.getIconUrl()).into(icon);
        }
        return view;
    }
}
