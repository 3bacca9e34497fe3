/*
 * Stand-in for the device-cloud SDK's screen-unit helper.
 */
package com.tuya.smart.android.common.utils;

import android.content.Context;

public class TyCommonUtil {

    /** Density-independent pixels in pixels on the context's screen, rounded. */
    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
