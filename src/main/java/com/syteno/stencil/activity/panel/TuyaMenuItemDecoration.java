/*
 * Draws a horizontal divider under each row of a menu RecyclerView, picking the divider style from
 * the row's border data in the adapter. getItemOffsets reserves space under a row equal to the
 * intrinsic height of the chosen drawable, and onDraw paints that same drawable into the gap, so
 * both methods must choose the style the same way. A row with no border data or a thin-middle
 * border gets the inset thin divider, and a middle border gets the full-width one. Any other
 * border gets no extra space and no divider.
 */
package com.syteno.stencil.activity.panel;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.R;
import com.syteno.stencil.adapter.MenuRecyclerAdapter;
import com.syteno.stencil.bean.BorderBean;
import com.syteno.stencil.bean.MenuBean;

import unnamed.DrawableUtils;

/**
 * 菜单类型为2的菜单列表分隔线Decoration
 */
public class TuyaMenuItemDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "TuyaMenuItemDecoration gg";
    private final RecyclerView mRecyclerView;
    private final LinearLayoutManager layoutManager;
    /**
     * Read once in the constructor, so a later change of layout direction is not picked up.
     */
    private final int layoutDirection;
    private final MenuRecyclerAdapter mAdapter;

    private final Drawable mThinMiddleDivider;
    private final Drawable mMiddleDivider;
    /**
     * Start inset of 15dp turned into pixels; on a screen with density 2.0 it is 30 px.
     */
    private int mMarginStart = TyCommonUtil.dip2px(TuyaSdk.getApplication(), 15);
    /**
     * No end inset, so the thin divider runs to the row's right edge.
     */
    private int mMarginEnd = 0;

    public TuyaMenuItemDecoration(RecyclerView recyclerView, LinearLayoutManager layoutManager, MenuRecyclerAdapter adapter) {
        this.mRecyclerView = recyclerView;
        this.layoutManager = layoutManager;
        // Taken from the RecyclerView's own layout manager, not from the layoutManager argument.
        layoutDirection = this.mRecyclerView.getLayoutManager().getLayoutDirection();
        this.mAdapter = adapter;
        mThinMiddleDivider = DrawableUtils.getDrawable(R.drawable.menu_list_thin_middle);
        mMiddleDivider = DrawableUtils.getDrawable(R.drawable.menu_list_middle);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int childAdapterPosition = mRecyclerView.getChildAdapterPosition(view);
        // A row being removed or not yet bound has no position, and so no border yet.
        if (childAdapterPosition == RecyclerView.NO_POSITION) {
            return;
        }
        MenuBean menuItem = mAdapter.getItem(childAdapterPosition);
        BorderBean border = menuItem.getBorderBean();
        // Same style choice as onDraw; a gap reserved here that onDraw does not fill would show as
        // empty space.
        if (border == null || border.isThinMiddle()) {
            outRect.set(0, 0, 0, mThinMiddleDivider.getIntrinsicHeight());
        } else if (border.isMiddle()) {//DIVIDER_FRAME_MIDDLE边框
            outRect.set(0, 0, 0, mMiddleDivider.getIntrinsicHeight());
        }
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Walks the visible rows by adapter position, from the first visible one for as many
        // children as are attached; an empty list has no children, so the loop does not run.
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int size = layoutManager.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = mRecyclerView.getLayoutManager().findViewByPosition(firstItem + i);
            if (child != null) {//只支持ltr
                if (layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                    MenuBean item = mAdapter.getItem(firstItem + i);
                    BorderBean border = item.getBorderBean();
                    if (border == null || border.isThinMiddle()) {
                        drawDrawableThinMiddle(c, child);
                    } else if (border.isMiddle()) {//DIVIDER_FRAME_MIDDLE边框
                        drawDrawableMiddle(c, child);
                    }
                }
            }
        }
    }

    private void drawDrawableMiddle(Canvas c, View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Spans the full row width and starts just below the row's bottom margin, for the
        // drawable's intrinsic height.
        mMiddleDivider.setBounds(child.getLeft(),
                child.getBottom() + params.bottomMargin,
                child.getRight(),
                child.getBottom() + params.bottomMargin + mMiddleDivider.getIntrinsicHeight());
        drawDrawable(c, mMiddleDivider);
    }

    private void drawDrawableThinMiddle(Canvas c, View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Inset by the start margin only. Example: a row from 0 to 1080 px with a 30 px start
        // margin gets a divider from 30 to 1080.
        mThinMiddleDivider.setBounds(child.getLeft() + mMarginStart,
                child.getBottom() + params.bottomMargin,
                child.getRight()-mMarginEnd,
                child.getBottom() + params.bottomMargin + mThinMiddleDivider.getIntrinsicHeight());
        drawDrawable(c, mThinMiddleDivider);
    }

    private void drawDrawable(Canvas c, Drawable divider) {
        divider.draw(c);
    }



}
