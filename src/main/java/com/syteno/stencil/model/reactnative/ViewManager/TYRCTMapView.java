/*
 * A map view whose only constructor passes the Context to its parent and adds no behavior.
 */
package com.syteno.stencil.model.reactnative.ViewManager;

import android.content.Context;

import com.amap.api.maps2d.MapView;

public class TYRCTMapView extends MapView {
    public TYRCTMapView(Context context) {
        super(context);
    }
}
