/*
 * Wraps Toast.makeText with LENGTH_SHORT; the resource-id overload resolves the string through the
 * context and then uses the text overload.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts.
 */
public class ToastHelper {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }
}
