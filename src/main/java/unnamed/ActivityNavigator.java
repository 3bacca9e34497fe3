/*
 * Wraps the platform's start and finish calls so any start can also set an enter animation and
 * close the current screen; afterStart applies both right after the start, in that order.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syteno.stencil.activity.base.BrowserActivity;

/**
 * Starts and closes the app's screens.
 */
public class ActivityNavigator {

    /**
     * @param anim   0 for the platform's default transition, or an enter animation resource
     * @param finish whether the starting screen closes
     */
    public static void startActivity(Activity activity, Intent intent, int anim, boolean finish) {
        activity.startActivity(intent);
        // A transition override only takes effect right after a start or finish, so it must follow
        // startActivity.
        afterStart(activity, anim, finish);
    }

    public static void startActivity(Activity activity, Class<? extends Activity> target, int anim, boolean finish) {
        startActivity(activity, new Intent(activity, target), anim, finish);
    }

    public static void startForResult(Activity activity, Intent intent, int requestCode, boolean finish) {
        startForResult(activity, intent, requestCode, 0, finish);
    }

    /** A screen that closes as it starts the next hands that one its own caller's result. */
    public static void startForResult(Activity activity, Intent intent, int requestCode, int anim, boolean finish) {
        if (finish) {
            // Forwarding closes this screen and lets the new screen's result go to this screen's
            // caller; the platform refuses the forward flag on a start for result, so requestCode
            // goes unused here.
            startActivity(activity, intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT), anim, true);
            return;
        }
        activity.startActivityForResult(intent, requestCode);
        afterStart(activity, anim, false);
    }

    private static void afterStart(Activity activity, int anim, boolean finish) {
        if (anim != 0) {
            // An exit animation of 0 means none.
            activity.overridePendingTransition(anim, 0);
        }
        if (finish) {
            activity.finish();
        }
    }

    /** Closes the screen with the given result code. */
    public static void closeWithCode(Activity activity, int resultCode) {
        // The result must be set before finish for it to reach the caller.
        activity.setResult(resultCode);
        activity.finish();
    }

    /** Closes the screen as the back key would. */
    public static void navigateBack(Activity activity) {
        activity.finish();
    }

    /** Opens the web page in the app's browser screen under the given title. */
    public static void openUrl(Context context, String title, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(BrowserActivity.EXTRA_URI, url);
        intent.putExtra(BrowserActivity.EXTRA_TITLE, title);
        if (!(context instanceof Activity)) {
            // A context that is not a screen has no task to start into, so the platform needs a
            // new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
