/*
 * Country list built on ContactListView. Its createScroller replaces the side index with one that
 * always shows its index container and paints index text white. The autoHide setting then decides
 * whether the index starts hidden or shown.
 */
package com.tuya.smart.widget.contact;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import unnamed.SideIndexView;

/**
 * 国家地区列表
 */
public class CountryListView extends ContactListView {

    public CountryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void createScroller() {
        mScroller = new SideIndexView(getContext(), this);
        mScroller.setAutoHide(autoHide);
        mScroller.setShowIndexContainer(true);
        mScroller.setIndexPaintColor(Color.WHITE);
        if (autoHide)
            mScroller.hide();
        else
            mScroller.show();
    }
}
