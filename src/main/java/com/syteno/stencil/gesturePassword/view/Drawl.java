/*
 * Follows one finger over the grid and draws the path through the points it passes. A down event
 * clears the old pattern and starts a stroke, and each down or move joins the point under the
 * finger once. The up event hands the joined points to the callback as digits. The joined list,
 * the error flag and the last touch stay in fields between events and are read by both this view's
 * and the grid's onDraw, so each change invalidates both views.
 */
package com.syteno.stencil.gesturePassword.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.syteno.stencil.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The path a finger draws over a {@link ContentView}'s grid: it joins each point the finger
 * passes, once, and when the finger is lifted hands the pattern on. The path stays shown until
 * the screen is cleared.
 */
@SuppressLint("ViewConstructor")
public class Drawl extends View {

    /** Receives each finished drawing. */
    public interface GestureCallBack {
        /**
         * @param password       the joined points' numbers (1 to 9, row by row) in drawing order;
         *                       empty when the finger joined none
         * @param passwordLength how many points were joined
         */
        void onGestureInput(String password, int passwordLength);
    }

    private final ContentView mGrid;
    private final GestureCallBack mCallBack;
    /** The joined points (0 to 8), in drawing order. */
    private final List<Integer> mSelected = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * True from a down event until up, cancel or clear. Only while it is set do moves join points
     * and the path trail to the finger.
     */
    private boolean mDrawing;
    /**
     * Set by setError and reset by clear; pathColor reads it to choose the error colour.
     */
    private boolean mError;
    private float mTouchX;
    private float mTouchY;

    Drawl(Context context, ContentView grid, GestureCallBack callBack) {
        super(context);
        mGrid = grid;
        mCallBack = callBack;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mTouchX = event.getX();
        mTouchY = event.getY();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Clearing first drops any earlier pattern and error colour, so every down event
            // begins a fresh stroke.
            clear();
            mDrawing = true;
        }
        if (mDrawing && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)) {
            int point = mGrid.pointAt(mTouchX, mTouchY);
            // Passing a joined point again adds nothing, so the list never holds duplicates.
            if (point >= 0 && !mSelected.contains(point)) {
                mSelected.add(point);
            }
        } else if (mDrawing && action == MotionEvent.ACTION_UP) {
            mDrawing = false;
            StringBuilder password = new StringBuilder();
            for (int point : mSelected) {
                // Points are stored as 0 to 8 but reported as 1 to 9, one digit each: points 4, 0,
                // 8 become "519".
                password.append(point + 1);
            }
            mCallBack.onGestureInput(password.toString(), mSelected.size());
        } else if (action == MotionEvent.ACTION_CANCEL) {
            clear();
        }
        // Both views redraw after every event: this one for the path, the grid for its filled
        // dots.
        invalidate();
        mGrid.invalidate();
        return true;
    }

    void clear() {
        mSelected.clear();
        mDrawing = false;
        mError = false;
        invalidate();
        mGrid.invalidate();
    }

    void setError() {
        mError = true;
        invalidate();
        mGrid.invalidate();
    }

    boolean isSelected(int point) {
        return mSelected.contains(point);
    }

    int pathColor() {
        return getResources().getColor(mError ? R.color.gesture_password_error_text : R.color.primary);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mSelected.isEmpty()) {
            return;
        }
        Path path = new Path();
        path.moveTo(mGrid.centerX(mSelected.get(0)), mGrid.centerY(mSelected.get(0)));
        for (int point : mSelected) {
            path.lineTo(mGrid.centerX(point), mGrid.centerY(point));
        }
        if (mDrawing) {
            // While the finger is down, the path runs on from the last joined point to where the
            // finger is now.
            path.lineTo(mTouchX, mTouchY);
        }
        mPaint.setColor(pathColor());
        canvas.drawPath(path, mPaint);
    }
}
