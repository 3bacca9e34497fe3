package com.syteno.stencil.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * A ListView's menu rows: each row shows its title and, when it has one, its subtitle.
 */
public class MenuListAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private ArrayList<MenuBean> mData;

    public MenuListAdapter(Context context, ArrayList<MenuBean> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    public void setData(ArrayList<MenuBean> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public MenuBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : mInflater.inflate(R.layout.list_item_menu, parent, false);
        MenuBean bean = getItem(position);
        ((TextView) view.findViewById(R.id.tv_menu_title)).setText(bean.getTitle());
        TextView subTitle = (TextView) view.findViewById(R.id.tv_menu_subtitle);
        subTitle.setText(bean.getSubTitle());
        subTitle.setVisibility(bean.getSubTitle() == null ? View.GONE : View.VISIBLE);
        return view;
    }
}
