/*
 * Adds nothing to LinearLayoutManager; its single constructor gives the default vertical,
 * top-to-bottom layout.
 */
package com.tuya.smart.widget.recyclerView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical list layout for lists that wrap their content (the support library's layout
 * measures such a list to its rows).
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }
}
