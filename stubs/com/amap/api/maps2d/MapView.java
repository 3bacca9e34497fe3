/*
 * Stand-in for AMap's 2D map view (a map renderer, not rebuilt): an empty frame.
 */
package com.amap.api.maps2d;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    public MapView(Context context) {
        super(context);
    }
}
