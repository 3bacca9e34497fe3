package com.tuya.smart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * The app's number picker: the platform's wheel, whose values can be chosen by scrolling only
 * once typing is turned off.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns off typing a value; the wheel still scrolls. */
    public void disableInput() {
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }
}
