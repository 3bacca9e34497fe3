/*
 * Draws the nine circles of the gesture pad and works out where they sit. The largest square that
 * fits the view is cut into three by three cells, and each point is centred in its cell. The Drawl
 * made here asks pointAt which circle a finger is in. In turn, onDraw asks the Drawl which points
 * are joined and what colour to fill them.
 */
package com.syteno.stencil.gesturePassword.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syteno.stencil.R;

/**
 * The grid of nine points a gesture is drawn over, drawn in code. The {@link Drawl} laid over it
 * takes the touches and draws the path; the points it has joined are filled in its colour.
 */
public class ContentView extends View {
    private final Drawl mDrawl;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ContentView(Context context, Drawl.GestureCallBack callBack) {
        super(context);
        mDrawl = new Drawl(context, this, callBack);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** Puts the grid and the path over it into the parent, both filling it. */
    public void setParentView(FrameLayout parent) {
        parent.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(mDrawl, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Wipes the drawn pattern. */
    public void clearScreen() {
        mDrawl.clear();
    }

    /** Shows the drawn pattern in the error colour until the screen is cleared. */
    public void setInputError() {
        mDrawl.setError();
    }

    /** The side of one of the nine square cells, the grid being as large as fits. */
    private float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    float centerX(int point) {
        // Centres the square across the view, then steps by whole cells. In a 900 by 1200 view a
        // cell is 300, so point 4 lies at 0 + 1.5 × 300 = 450 across.
        return (getWidth() - 3 * cell()) / 2 + (point % 3 + 0.5f) * cell();
    }

    float centerY(int point) {
        // Half the spare height comes first. In that same view point 4 lies at 150 + 1.5 × 300 =
        // 600 down.
        return (getHeight() - 3 * cell()) / 2 + (point / 3 + 0.5f) * cell();
    }

    float radius() {
        return cell() * 0.3f;
    }

    /** The point (0 to 8, row by row) whose circle holds (x, y), or -1. */
    int pointAt(float x, float y) {
        // Circles of 0.3 cell radius sit a whole cell apart and never overlap, so at most one
        // point can match.
        for (int i = 0; i < 9; i++) {
            if (Math.hypot(x - centerX(i), y - centerY(i)) <= radius()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < 9; i++) {
            // Style and colour are reset on every pass, because a joined point leaves the shared
            // paint filled in the path colour.
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(getResources().getColor(R.color.line_color));
            canvas.drawCircle(centerX(i), centerY(i), radius(), mPaint);
            if (mDrawl.isSelected(i)) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(mDrawl.pathColor());
                canvas.drawCircle(centerX(i), centerY(i), radius() / 3, mPaint);
            }
        }
    }
}
