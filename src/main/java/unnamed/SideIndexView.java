/*
 * Draws a section index strip down the right side of a ListView. While a finger is on the strip,
 * it also draws a large centered preview of the touched section and scrolls the list to that
 * section's first row. The host view must forward onSizeChanged, draw and onTouchEvent to this
 * class, and onSizeChanged sets the indexBounds that drawing and hit tests read. Visibility moves
 * through four states: show and hide start fades that animationHandler steps every 10 ms,
 * invalidating the list each step, and a touch on the strip jumps straight to shown. Sections and
 * row positions come from the adapter's SectionIndexer.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.tuya.smart.widget.contact.ContactListAdapter;

public class SideIndexView {

    private float density;
    private float scaledDensity;
    private int viewWidth;

    private int viewHeight;

    /**
     * Index strip rectangle in view pixels. It is null until onSizeChanged runs, yet drawing in
     * any visible state and touch handling both read it.
     */
    private RectF indexBounds;

    private float touchDownX = -1, touchDownY = -1;
    /**
     * When true, the strip starts hiding after a touch ends or after the show animation completes,
     * with the 3 s delay that STATE_HIDING brings.
     */
    private boolean autoHide = false;

    private Paint containerPaint = new Paint();
    private Paint indexTextPaint = new Paint();
    private boolean showIndexContainer = false;

    private int containerColor = Color.BLACK;
    private int indexColor = Color.BLACK;

    /**
     * Strip width, margin from the view edges, and preview box padding, all in pixels once the
     * constructor scales them.
     */
    private float indexWidth, indexPadding, previewPadding;

    // state
    private final static int STATE_HIDDEN   = 0;
    private final static int STATE_SHOWING  = 1;
    private final static int STATE_SHOWN    = 2;
    private final static int STATE_HIDING   = 3;

    /**
     * Only setState writes this; animationHandler reads it to pick the next step.
     */
    private int state = STATE_HIDDEN;
    /**
     * Fade level, stepped from 0 toward 1 while showing and from 1 toward 0 while hiding.
     */
    private float animationProgress;

    /**
     * Section under the finger, or -1 for none; drawPreview draws only when it is 0 or more.
     */
    private int selectedIndex = -1;

    /**
     * True from an ACTION_DOWN inside the strip until ACTION_UP; while it is set, isTouchInIndex
     * accepts any point.
     */
    private boolean touching = false;

    private ListView listView = null;
    private SectionIndexer sectionIndexer = null;
    private String[] sections = null;

    public SideIndexView(Context context, ListView listView) {
        density = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        this.listView = listView;
        // Sections are read from the list's current adapter, so the ListView needs its adapter
        // before this object is built.
        setAdapter(this.listView.getAdapter());

        // Example at density 2: a 40 px strip, a 20 px margin and 2 px preview padding.
        indexWidth = 20 * density;
        indexPadding = 10 * density;
        previewPadding = 1 * density;

        containerPaint.setAntiAlias(true);
        indexTextPaint.setAntiAlias(true);
        indexTextPaint.setTextSize(16 * scaledDensity);
    }

    public void drawContainer (Canvas canvas)
    {
        containerPaint.setColor(containerColor);
        // Alpha 25 of 255 turns the container color into a faint backdrop behind the letters.
        containerPaint.setAlpha(25);
        canvas.drawRoundRect(indexBounds, 5 * density, 5 * density, containerPaint);
    }

    public void drawSections (Canvas canvas)
    {
        indexTextPaint.setColor(indexColor);
        // Height minus top and bottom padding is split evenly across sections. For example, 560 px
        // with 20 px padding and 26 sections gives (560 - 40) / 26 = 20 px rows, and
        // getSectionForY divides the same way.
        float sectionHeight = (indexBounds.height() - 2 * indexPadding) / sections.length;
        // Offset that centers one text line (descent minus ascent) inside its row.
        float paddingTop = (sectionHeight - (indexTextPaint.descent() - indexTextPaint.ascent())) / 2;
        for (int i = 0; i < sections.length; i++)
        {
            float paddingLeft = (indexWidth - indexTextPaint.measureText(sections[i])) / 2;
            // ascent is negative, so subtracting it moves from the row's top edge down to the
            // baseline.
            canvas.drawText(sections[i], indexBounds.left + paddingLeft,
                    indexBounds.top + indexPadding + i * sectionHeight + paddingTop - indexTextPaint.ascent(),
                    indexTextPaint);
        }
    }

    public void drawPreview(Canvas canvas)
    {
        if (selectedIndex >= 0)
        {
            Paint previewPaint = new Paint();
            previewPaint.setColor(Color.BLACK);
            previewPaint.setAlpha(96);
            previewPaint.setAntiAlias(true);
            previewPaint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));

            Paint previewTextPaint = new Paint();
            previewTextPaint.setColor(Color.WHITE);
            previewTextPaint.setAntiAlias(true);
            previewTextPaint.setTextSize(50 * scaledDensity);

            float previewTextWidth = previewTextPaint.measureText(sections[selectedIndex]);
            // The preview is a square: 50 sp text height plus padding on both sides, centered in
            // the view.
            float previewSize = 2 * previewPadding + previewTextPaint.descent() - previewTextPaint.ascent();
            RectF previewRect = new RectF((viewWidth - previewSize) / 2,
                    (viewHeight - previewSize) / 2,
                    (viewWidth - previewSize) / 2 + previewSize,
                    (viewHeight - previewSize) / 2 + previewSize);

            canvas.drawRoundRect(previewRect, 5 * density, 5 * density, previewPaint);
            // Centers the label in the square, with its baseline one ascent below the top padding;
            // the -1 and +1 nudge it by a pixel.
            canvas.drawText(sections[selectedIndex], previewRect.left + (previewSize - previewTextWidth) / 2 - 1,
                    previewRect.top + previewPadding - previewTextPaint.ascent () + 1, previewTextPaint);
        }
    }

    public void draw (Canvas canvas)
    {
        if (state != STATE_HIDDEN)
        {
            if (this.showIndexContainer)
            {
                drawContainer(canvas);
            }
            if (sections != null && sections.length > 0)
            {
                // The letters are drawn after the preview, so they sit on top wherever the two
                // overlap.
                drawPreview(canvas);
                drawSections(canvas);
            }
        }
    }

    public boolean onTouchEvent (MotionEvent ev)
    {
        // getAction is not masked, so pointer-down and pointer-up events from extra fingers match
        // no case and return false.
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                this.touchDownX = ev.getX();
                this.touchDownY = ev.getY();

                // A drag starts only while the strip is visible and the touch lands in it. Setting
                // STATE_SHOWN drops any pending fade step.
                if (state != STATE_HIDDEN && isTouchInIndex(ev.getX(), ev.getY()))
                {
                    setState(STATE_SHOWN);
                    touching = true;
                    selectedIndex = getSectionForY(ev.getY());
                    // sectionIndexer must have been found by setAdapter, or this call fails.
                    listView.setSelection(sectionIndexer.getPositionForSection(selectedIndex));
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touching)
                {
                    // isTouchInIndex is always true while touching, so every move reselects;
                    // getSectionForY clamps points past the strip ends.
                    if (isTouchInIndex(ev.getX(), ev.getY()))
                    {
                        selectedIndex = getSectionForY(ev.getY());
                        listView.setSelection(sectionIndexer.getPositionForSection(selectedIndex));
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touching)
                {
                    touching = false;
                    selectedIndex  = -1;
                }
                // With autoHide on, lifting the finger schedules the fade after setState's 3000 ms
                // wait.
                if (autoHide && state == STATE_SHOWN)
                {
                    setState(STATE_HIDING);
                }
                break;
        }
        return false;
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.viewWidth = w;
        this.viewHeight = h;

        // The strip sits indexPadding in from the right, top and bottom edges and is indexWidth
        // wide.
        this.indexBounds = new RectF (w - indexPadding - indexWidth, indexPadding, w - indexPadding, h - indexPadding);
    }

    public void show ()
    {
        if (state == STATE_HIDDEN)
        {
            setState(STATE_SHOWING);
        }
        else if (state == STATE_HIDING)
        {
            setState(STATE_HIDING);
        }
    }

    public void hide ()
    {
        // Acts only on a fully shown strip; the fade itself begins 3 s later.
        if (state == STATE_SHOWN)
        {
            setState(STATE_HIDING);
        }
    }


    public void setAdapter (Adapter adapter)
    {
        // A SectionIndexer adapter is used first, then a ContactListAdapter's indexer. getSections
        // must return a String array or the cast throws. For any other adapter the previous
        // indexer and sections stay.
        if (adapter instanceof SectionIndexer)
        {
            sectionIndexer = (SectionIndexer) adapter;
            sections = (String[]) sectionIndexer.getSections();
        }
        else if (adapter instanceof ContactListAdapter)
        {
            ContactListAdapter contactAdapter = (ContactListAdapter) adapter;
            sectionIndexer = contactAdapter.getIndexer();
            sections = (String[]) sectionIndexer.getSections();
        }

    }


    private void setState(int state)
    {
        // Values outside 0..3 are ignored.
        if (state < STATE_HIDDEN || state > STATE_HIDING) {
            return;
        }
        this.state = state;
        switch (this.state) {
            case STATE_HIDDEN:
                // Hidden and shown are resting states, so any queued step is dropped.
                animationHandler.removeMessages(0);
                break;
            case STATE_SHOWING:
                animationProgress = 0.0f;
                postAnimationStep(0);
                break;
            case STATE_HIDING:
                animationProgress = 1.0f;
                // Hiding keeps the strip fully visible for 3000 ms before the first fade step.
                postAnimationStep(3000);
                break;
            case STATE_SHOWN:
                animationHandler.removeMessages(0);
                break;
        }
    }

    private boolean isTouchInIndex (float x, float y)
    {
        // Only the left edge and vertical extent are checked, so any x right of the strip's left
        // edge counts, margin included.
        return (touching || (x >= indexBounds.left && y >= indexBounds.top && y <= indexBounds.top + indexBounds.height()));
    }

    private int getSectionForY (float y)
    {
        if (sections == null || sections.length == 0)
        {
            return 0;
        }

        // Touches in the top or bottom padding clamp to the first or last section. Example with
        // top 20, padding 20 and 20 px rows: y = 100 gives (100 - 20 - 20) / 20 = 3.
        if (y < this.indexBounds.top + this.indexPadding)
        {
            return 0;
        }
        else if (y >= this.indexBounds.top + this.indexBounds.height() - this.indexPadding)
        {
            return sections.length - 1;
        }
        else
        {
            return (int) ((y - this.indexBounds.top - this.indexPadding) / ((this.indexBounds.height() - 2 * indexPadding) / sections.length));
        }
    }

    /**
     * new Handler() binds to the looper of the thread that builds this object, so it must be
     * created on a looper thread such as the main thread. Every message uses what 0.
     */
    private Handler animationHandler = new Handler()
    {
        @Override
        public void handleMessage (Message msg)
        {
            super.handleMessage(msg);
            switch (state)
            {
                case STATE_SHOWING:
                    // Each step covers a fifth of the remaining distance (0.2, 0.36, 0.49 ...) and
                    // passes 0.9 on the eleventh step at 0.914, which snaps to 1.
                    animationProgress += (1.0f - animationProgress) * 0.2;
                    if (animationProgress > 0.9)
                    {
                        animationProgress = 1.0f;
                        // setState clears the queue, but the post below adds one more step; that
                        // step finds SHOWN and, with autoHide on, starts hiding.
                        setState (STATE_SHOWN);
                    }
                    listView.invalidate (); // TODO: update the invalidated area only
                    postAnimationStep(10);
                    break;
                case STATE_SHOWN:
                    if (autoHide)
                    {
                        setState(STATE_HIDING);
                    }
                    break;
                case STATE_HIDING:
                    // Progress shrinks by a fifth per step (0.8, 0.64 ...) and drops under 0.1 on
                    // the eleventh step at 0.086.
                    animationProgress -= animationProgress * 0.2;
                    if (animationProgress < 0.1)
                    {
                        animationProgress = 0.0f;
                        setState (STATE_HIDDEN);
                    }
                    listView.invalidate ();
                    // After STATE_HIDDEN, one more step runs, matches no case and posts nothing,
                    // ending the loop.
                    postAnimationStep(10);
                    break;
            }
        }
    };

    private void postAnimationStep(long delay)
    {
        // Removing first keeps at most one step queued, however often states change.
        animationHandler.removeMessages(0);
        animationHandler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + delay);
    }

    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    public void setShowIndexContainer (boolean showIndexContainer)
    {
        this.showIndexContainer = showIndexContainer;
    }

    public void setIndexPaintColor (int indexPaintColor)
    {
        this.indexColor = indexPaintColor;
    }
}
