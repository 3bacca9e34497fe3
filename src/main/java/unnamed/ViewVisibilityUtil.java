/*
 * Static view helpers: show and hide switch between VISIBLE and GONE, so a hidden view takes no
 * layout space, and setTipIcon puts the drawable above the tip's text.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * Shows and hides views, and puts an icon above a list's empty tip.
 */
public class ViewVisibilityUtil {

    public static void setTipIcon(Activity activity, TextView tip, int iconResId) {
        tip.setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0);
    }

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }
}
