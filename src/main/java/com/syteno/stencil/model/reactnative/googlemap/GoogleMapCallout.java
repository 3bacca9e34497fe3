package com.syteno.stencil.model.reactnative.googlemap;

import android.content.Context;

import com.facebook.react.views.view.ReactViewGroup;

/**
 * React view group for a map callout. tooltip defaults to false, and width and height start at 0.
 */
public class GoogleMapCallout extends ReactViewGroup {
    public int height, width;

    public GoogleMapCallout(Context context) {
        super(context);

    }

    private boolean tooltip = false;
    public void setTooltip(boolean tooltip){
        this.tooltip = tooltip;
    }
    /** Named isTooltip: View already has a getTooltip() that returns the tooltip's text. */
    public boolean isTooltip(){
        return this.tooltip;
    }

}
