/*
 * Binds menu rows for a ListView from a shared list of MenuBean. getView reuses or inflates the
 * same row layout, then fills the title, divider, switch and subtitle for that position. Rows
 * whose data is a Boolean get a switch, and a toggle writes the new state back into the bean
 * before the outside switch listener runs. The divider, first-divider and title-colour settings
 * are plain fields read on every bind, so a change shows once the list redraws its rows.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * A ListView's menu rows: each row shows its title and, when it has one, its subtitle. A row
 * whose data is a Boolean shows a switch in that state, tagged with the row's target.
 */
public class MenuListAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    /**
     * Held as given, not copied: the switches write their new state into these beans, and setData
     * swaps the list without notifying the view.
     */
    private ArrayList<MenuBean> mData;
    private CompoundButton.OnCheckedChangeListener mSwitchListener;
    private boolean mDividerOpen;
    private boolean mFirstDividerShow = true;
    /** The titles' colour; -1 keeps the layout's. */
    private int mTitleColor = -1;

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
        // A recycled row is refilled field by field below. A new row is inflated against the
        // parent for its layout params but not attached, because the ListView attaches it itself.
        View view = convertView != null ? convertView : mInflater.inflate(R.layout.list_item_menu, parent, false);
        MenuBean bean = getItem(position);
        TextView title = view.findViewById(R.id.tv_menu_title);
        title.setText(bean.getTitle());
        // -1 leaves the title colour alone, so the layout's colour stays in place.
        if (mTitleColor != -1) {
            title.setTextColor(mTitleColor);
        }
        // For example, with lines on and the first line off, row 0 hides its line and rows 1 and
        // up show theirs; with lines off every row hides it.
        view.findViewById(R.id.v_menu_divider).setVisibility(
                mDividerOpen && (position > 0 || mFirstDividerShow) ? View.VISIBLE : View.GONE);
        SwitchButton switchButton = view.findViewById(R.id.sb_menu_switch);
        // The old listener is removed before the state is set, so filling a recycled row does not
        // report the previous row's switch as toggled.
        switchButton.setOnCheckedChangeListener(null);
        switchButton.setVisibility(bean.getData() instanceof Boolean ? View.VISIBLE : View.GONE);
        if (bean.getData() instanceof Boolean) {
            // The tag lets the outside listener tell which row's switch changed.
            switchButton.setTag(bean.getTarget());
            switchButton.setCheckedImmediately((Boolean) bean.getData());
            // The new state goes into the bean first, so the row shows the right state when it is
            // rebound after scrolling; then the change goes to the outside listener, if one is
            // set.
            switchButton.setOnCheckedChangeListener((button, checked) -> {
                bean.setData(checked);
                if (mSwitchListener != null) {
                    mSwitchListener.onCheckedChanged(button, checked);
                }
            });
        }
        TextView subTitle = view.findViewById(R.id.tv_menu_subtitle);
        subTitle.setText(bean.getSubTitle());
        // Only null hides the subtitle; an empty string still leaves its view visible.
        subTitle.setVisibility(bean.getSubTitle() == null ? View.GONE : View.VISIBLE);
        return view;
    }

    public void setSwitchCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mSwitchListener = listener;
    }

    /** Whether a line is drawn above each row. */
    public void setDividerOpen(boolean dividerOpen) {
        mDividerOpen = dividerOpen;
    }

    /** Whether the first row has its line too (when lines are drawn). */
    public void setFirstDividerShow(boolean firstDividerShow) {
        mFirstDividerShow = firstDividerShow;
    }

    /** @param titleColor the titles' colour, or -1 for the layout's */
    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }
}
