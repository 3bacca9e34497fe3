/*
 * Converts dp to pixels, rounding to the nearest pixel; e.g. 10 dp at density 2.75 gives 27.5, and
 * adding 0.5 then truncating gives 28.
 */
package unnamed;

import android.content.Context;

/**
 * Converts between density-independent pixels and the screen's pixels.
 */
public class DensityHelper {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
