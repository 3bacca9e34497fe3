/*
 * Loads a drawable resource by id through the application context, so no activity is needed.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.syteno.stencil.app.StencilApp;

/**
 * Reads the app's drawables.
 */
public class DrawableUtils {

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(StencilApp.context, resId);
    }
}
