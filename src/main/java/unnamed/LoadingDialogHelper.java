/*
 * Holds at most one progress dialog, in a static field. Every show first dismisses the previous
 * dialog, and dismiss clears the field, so a later dismiss does nothing.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one loading dialog the app shows at a time.
 */
public class LoadingDialogHelper {
    /**
     * Keeps the shown dialog, and with it its context, until dismiss is called.
     */
    private static ProgressDialog sDialog;

    public static void show(Context context, int messageResId) {
        show(context, null, context.getString(messageResId));
    }

    /** Shows the loading dialog with a title (may be null) and message, replacing any shown. */
    public static void show(Context context, String title, String message) {
        dismiss();
        sDialog = new ProgressDialog(context);
        sDialog.setTitle(title);
        sDialog.setMessage(message);
        // The user can't cancel it; only dismiss closes it.
        sDialog.setCancelable(false);
        sDialog.show();
    }

    public static void dismiss() {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                sDialog.dismiss();
            }
            // Cleared even when the dialog was no longer showing, so the next show starts clean.
            sDialog = null;
        }
    }
}
