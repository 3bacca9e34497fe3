/*
 * Wraps the platform's NumberPicker so a screen can make it scroll-only; disableInput acts on the
 * picker's own EditText children, which hold the value being typed.
 */
package com.tuya.smart.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * The app's number picker: the platform's wheel, whose values can be chosen by scrolling only
 * once typing is turned off.
 */
public class NumberPicker extends android.widget.NumberPicker {

    /**
     * The only constructor takes attributes, so the picker is built from a layout rather than from
     * a context alone.
     */
    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Turns off typing a value; the wheel still scrolls. The typed-number filter goes too, which
     * would otherwise blank a formatted value above the wheel's highest index.
     */
    public void disableInput() {
        // Keeps focus from reaching the text field, so no keyboard opens on it.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                ((EditText) getChildAt(i)).setFilters(new InputFilter[0]);
            }
        }
    }
}
