/*
 * Fills the shared empty-list tip. One overload resolves an icon from the activity's theme and
 * hides it when the theme has none; the other hides the icon outright. Both set the text.
 */
package unnamed;

import android.app.Activity;
import android.content.res.TypedArray;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syteno.stencil.R;

/**
 * Fills a list's empty tip (the layout list_background_tip: an icon and a text).
 */
public class EmptyViewHelper {

    /** Sets the tip's text and its icon from the theme attribute iconAttr; no icon when unset. */
    public static void setup(Activity activity, View tip, int iconAttr, String text) {
        TypedArray typedArray = activity.obtainStyledAttributes(new int[]{iconAttr});
        // A theme without the attribute yields resource id 0.
        int iconRes = typedArray.getResourceId(0, 0);
        // The TypedArray is recycled as soon as the id is read.
        typedArray.recycle();
        ImageView icon = tip.findViewById(R.id.iv_tip_icon);
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        }
        // GONE rather than INVISIBLE, so a missing icon takes no space.
        icon.setVisibility(iconRes != 0 ? View.VISIBLE : View.GONE);
        ((TextView) tip.findViewById(R.id.tv_tip_text)).setText(text);
    }

    /** Sets the tip's text; the tip shows no icon. */
    public static void setup(Activity activity, View tip, String text) {
        tip.findViewById(R.id.iv_tip_icon).setVisibility(View.GONE);
        ((TextView) tip.findViewById(R.id.tv_tip_text)).setText(text);
    }

    public static DisplayMetrics getScreenMetrics(Activity activity) {
        return activity.getResources().getDisplayMetrics();
    }
}
