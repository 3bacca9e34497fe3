/*
 * Wraps a ListView so a SideIndexView, built in the constructor, receives every draw, touch, size
 * change and adapter the list gets; the list otherwise behaves normally, apart from touches the
 * index takes.
 */
package com.tuya.smart.widget.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import unnamed.SideIndexView;

/**
 * A ListView with a side index of its entries' sections over its right edge: drawing, touches,
 * size changes and the adapter are handed on to the index.
 */
public class ContactListView extends ListView {

    protected SideIndexView mScroller;
    /** Whether the side index fades out when it is not touched. */
    protected boolean autoHide = false;

    public ContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs inside the constructor, before any subclass's field initialisers and constructor
        // body, so a subclass that sets autoHide there is too late for the index, and an override
        // of createScroller sees its own fields unset.
        createScroller();
    }

    /** Creates the side index; subclasses style it. */
    public void createScroller() {
        mScroller = new SideIndexView(getContext(), this);
        mScroller.setAutoHide(autoHide);
        mScroller.show();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        mScroller.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The index sees each touch first; a touch it consumes never scrolls the list.
        return mScroller.onTouchEvent(ev) || super.onTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mScroller.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        mScroller.setAdapter(adapter);
    }
}
