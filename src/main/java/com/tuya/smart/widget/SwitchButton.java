/*
 * Subclasses kyleduo's SwitchButton to add initChecked, which sets a state from data without
 * firing the change listener as a user's tap would.
 */
package com.tuya.smart.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's switch: kyleduo's SwitchButton that can take its first state without telling its
 * listener.
 */
public class SwitchButton extends com.kyleduo.switchbutton.SwitchButton {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the state at once, without animation and without calling the listener. */
    public void initChecked(boolean checked) {
        setCheckedImmediatelyNoEvent(checked);
    }
}
